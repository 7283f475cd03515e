/*
 * Launches a player missile at a touched point from one of three bases and draws a flickering
 * cross on the target. The constructor picks the base by which third of the screen width the
 * target lies in. It falls back to another base when the preferred one is empty, sets the origin
 * at that base's launch height and takes one missile from it.
 */
package com.cytera.citydefence;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class FriendlyMissile extends Missile
{
    /**
     * Alternating blue and cyan; draw picks one at random each frame, so the cross flickers.
     */
    private int[] mCrossColours = {Color.rgb(0,0,255), Color.rgb(0,200,255), Color.rgb(0,0,255), Color.rgb(0,200,255), Color.rgb(0,0,255), Color.rgb(0,200,255)};

    public FriendlyMissile(CityDefenceView.CityDefenceThread ct, int dx, int dy) //constructor
    {
        super(ct, 0, 500, dx, dy, 500);
        //launch from the closest base that still has missiles
        if (dx <= ct.getWidth()/3)
        {
            // Left third prefers base 0, then 1, then 2; e.g. width 900 and dx 250, which is at
            // most 300, takes this branch.
            if (ct.getBaseMissiles(0) == 0)
            {
                if (ct.getBaseMissiles(1) == 0)
                {
                    setOrigin(ct.getBaseCenter(2), ct.getMissileLaunchY());
                    ct.reduceBaseMissiles(2);
                }
                else
                {
                    setOrigin(ct.getBaseCenter(1), ct.getMissileLaunchY());
                    ct.reduceBaseMissiles(1);
                }
            }
            else
            {
                setOrigin(ct.getBaseCenter(0), ct.getMissileLaunchY());
                ct.reduceBaseMissiles(0);
            }
        }
        else if (dx >= ct.getWidth()*2/3)
        {
            // Right third prefers base 2, then 1, then 0.
            if (ct.getBaseMissiles(2) == 0) {
                if (ct.getBaseMissiles(1) == 0) {
                    setOrigin(ct.getBaseCenter(0), ct.getMissileLaunchY());
                    ct.reduceBaseMissiles(0);
                } else {
                    setOrigin(ct.getBaseCenter(1), ct.getMissileLaunchY());
                    ct.reduceBaseMissiles(1);
                }
            } else {
                setOrigin(ct.getBaseCenter(2), ct.getMissileLaunchY());
                ct.reduceBaseMissiles(2);
            }
        }
        else
        {
            // Middle third prefers base 1, then 0, then 2.
            if (ct.getBaseMissiles(1) == 0)
            {
                if (ct.getBaseMissiles(0) == 0)
                {
                    setOrigin(ct.getBaseCenter(2), ct.getMissileLaunchY());
                    ct.reduceBaseMissiles(2);
                }
                else
                {
                    setOrigin(ct.getBaseCenter(0), ct.getMissileLaunchY());
                    ct.reduceBaseMissiles(0);
                }
            }
            else
            {
                setOrigin(ct.getBaseCenter(1), ct.getMissileLaunchY());
                ct.reduceBaseMissiles(1);
            }
        }
        setTrailColor(ct.COLOUR_ORANGE);
        setHeadColor(Color.WHITE);
    }

    public void draw(Canvas canvas, Paint paint) //draw with given paint and canvas
    {
        int colour;

        //Draw target cross
        colour = mCrossColours[(int)(Math.random()*mCrossColours.length)];
        paint.setColor(colour);
        paint.setStrokeWidth(mCityThread.GetDip(2));
        // Two diagonals with arms 4 dip to each side of the goal form an X.
        canvas.drawLine(mGoalX - mCityThread.GetDip(4), mGoalY - mCityThread.GetDip(4), mGoalX + mCityThread.GetDip(4), mGoalY + mCityThread.GetDip(4), paint);
       canvas.drawLine(mGoalX - mCityThread.GetDip(4), mGoalY + mCityThread.GetDip(4), mGoalX + mCityThread.GetDip(4), mGoalY - mCityThread.GetDip(4), paint);
        // Resets the stroke width so the 2 dip width is not carried into super.draw through the
        // same paint.
        paint.setStrokeWidth(0);

        super.draw(canvas, paint);
    }
}
