/*
 * Positions and draws a crater sprite of one of four sizes. One constructor centres it
 * horizontally on an x coordinate and sets it just below the ground line with a small random
 * vertical offset; the other centres it on a given point. Both store a top-left corner, which draw
 * later passes to the bitmap matching the size.
 */
package com.cytera.citydefence;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Crater
{
    public static final int SIZE_SMALL = 0;
    public static final int SIZE_MEDIUM = 1;
    public static final int SIZE_LARGE = 2;
    public static final int SIZE_HUGE = 3;

    /**
     * Static, so every crater shares the thread passed to the most recent constructor call.
     */
    public static CityDefenceView.CityDefenceThread mCityThread;
    private int mSize;
    private float mLeft;
    private float mTop;

    public Crater(CityDefenceView.CityDefenceThread ct, int x, int size) //constructor - calculate location
    {
        mSize = size;
        mCityThread = ct;

        int HalfImageWidth;
        switch (mSize)
        {
            // Any size not matched by the cases below is measured as a small crater.
            default:
                HalfImageWidth = ct.mCraterSmallImg.getWidth()/2; break;
            case SIZE_MEDIUM:
                HalfImageWidth = ct.mCraterMediumImg.getWidth()/2; break;
            case SIZE_LARGE:
                HalfImageWidth = ct.mCraterLargeImg.getWidth()/2; break;
            case SIZE_HUGE:
                HalfImageWidth = ct.mCraterBossImg.getWidth()/2; break;
        }
        int offset = ct.mCraterSmallImg.getHeight()/2;
        // Places the top between half a small crater's height above the ground line and just above
        // it; e.g. height 800, ground 100 and small image height 40 give offset 20 and a top from
        // 680 to 699.
        mTop = ct.getHeight() - ct.getGroundHeight() - offset + (int)( Math.random()*offset);
        mLeft = x - HalfImageWidth;
    }

    public Crater(CityDefenceView.CityDefenceThread ct, int x, int y, int size) //constructor - centre on coords
    {
        mSize = size;
        mCityThread = ct;

        int HalfImageWidth, HalfImageHeight;
        switch (mSize)
        {
            default:
                HalfImageWidth = ct.mCraterSmallImg.getWidth()/2;
                HalfImageHeight = ct.mCraterSmallImg.getHeight()/2;
                break;
            case SIZE_MEDIUM:
                HalfImageWidth = ct.mCraterMediumImg.getWidth()/2;
                HalfImageHeight = ct.mCraterMediumImg.getHeight()/2;
                break;
            case SIZE_LARGE:
                HalfImageWidth = ct.mCraterLargeImg.getWidth()/2;
                HalfImageHeight = ct.mCraterLargeImg.getHeight()/2;
                break;
            case SIZE_HUGE:
                HalfImageWidth = ct.mCraterBossImg.getWidth()/2;
                HalfImageHeight = ct.mCraterBossImg.getHeight()/2;
                break;
        }
        mTop = y - HalfImageHeight;
        mLeft = x - HalfImageWidth;
    }

    public void draw(Canvas canvas, Paint paint)
    {
        // Only the paint's alpha affects drawBitmap, so this keeps the sprite fully opaque; a size
        // outside the four constants draws nothing.
        paint.setColor(Color.argb(255,0,0,0));
        switch (mSize)
        {
            case SIZE_SMALL: canvas.drawBitmap(mCityThread.mCraterSmallImg, mLeft, mTop, paint); break;
            case SIZE_MEDIUM: canvas.drawBitmap(mCityThread.mCraterMediumImg, mLeft, mTop, paint); break;
            case SIZE_LARGE: canvas.drawBitmap(mCityThread.mCraterLargeImg, mLeft, mTop, paint); break;
            case SIZE_HUGE: canvas.drawBitmap(mCityThread.mCraterBossImg, mLeft, mTop, paint); break;
        }
    }
}
