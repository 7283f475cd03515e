/*
 * Scrolls the about image up the screen as two copies a quarter of the screen height apart,
 * looping them so the credits repeat. Each draw derives the vertical position from elapsed time.
 * Once the first copy has gone fully off the top, the motion restarts from where the second copy
 * was drawn.
 */
package com.cytera.citydefence;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class Credits extends ScreenObject
{
    private double mTime;
    private int mWidth;
    private int mHeight;

    RectF mBounds = new RectF();

    public Credits(CityDefenceView.CityDefenceThread ct, int xpos, int width, double speed) //constructor
    {
        super(ct, xpos, 0, xpos, ct.getHeight(), speed);

        mWidth = ct.mAboutImg.getWidth();
        mHeight = ct.mAboutImg.getHeight();
        mCx = xpos;
        mGoalY = -mHeight;
    }

    public void draw(Canvas canvas, Paint paint)
    {
        super.draw(canvas, paint);

        mTime = mCityThread.getTime() - mStartTime;
        mCy = (int) (mStartY + (mTime / mTotalTime) * mDy);

        if (mCy + mHeight <= 0)
        {
            // Example: screen 800 and image 100; when mCy reaches -100 the new start is 200, the
            // second copy's top, and the goal is 100; recalculate() then runs with these values.
            mStartY = mCy + mHeight + mCityThread.getHeight()/4;
            mGoalY = mStartY - mHeight;
            recalculate();
        }

        //Draw first line of credits
        mBounds.top = mCy;
        mBounds.bottom = mBounds.top + mHeight;
        mBounds.left = mCx;
        mBounds.right = mBounds.left + mWidth;

        paint.setColor(Color.argb(255, 0, 0, 0));
        canvas.drawBitmap(mCityThread.mAboutImg, null, mBounds, paint);

        //Draw second line of credits
        mBounds.top = mBounds.bottom + mCityThread.getHeight()/4;
        mBounds.bottom = mBounds.top + mHeight;
        mBounds.left = mCx;
        mBounds.right = mBounds.left + mWidth;

        paint.setColor(Color.argb(255, 0, 0, 0));
        canvas.drawBitmap(mCityThread.mAboutImg, null, mBounds, paint);
    }
}
