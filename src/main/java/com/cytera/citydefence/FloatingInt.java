/*
 * Floating label showing an integer, with speed fixed at 50, that re-renders its text only when
 * setValue gets a different value.
 */
package com.cytera.citydefence;

public class FloatingInt extends FloatingText
{
    private int mValue;

    public FloatingInt(CityDefenceView.CityDefenceThread ct, int ox, int oy, int value, int textSize, boolean fade, boolean drift) //constructor - draw string
    {
        super(ct, ox, oy, String.format("%d",value), textSize, 50, fade, drift);
        mValue = value;
    }

    public void setValue(int value)
    {
        if (value != mValue)
        {
            setText(String.format("%d",value));
            mValue = value;
        }
    }
}
