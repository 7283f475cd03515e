package com.cytera.citydefence;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * An explosion animated from a 5x5 sprite sheet. Each frame has its own collision circle.
 */
public class Explosion
{
    public static final int FRAME_COUNT = 25;
    public static final int FRAME_COLS = 5;
    public static final int FRAME_ROWS = 5;

    public double mDuration = 1.5; //finishing time in seconds
    public double mScale = 1.0; //scale explosion
    public int mSource; //bullet source
    public int mHitCount; //hits
    /**
     * Static, so all explosions share the thread from the latest constructor.
     */
    public static CityDefenceView.CityDefenceThread mCityThread; //reference to Game engine thread
    private int mAlpha;
    private Rect mFrameRect = new Rect(); //rectangle to define sub image
    private RectF mExplosionRect = new RectF();
    /**
     * These are per-instance arrays because the constructor scales them in place. The last three
     * frames have radius 0 and never hit.
     */
    private int[] mBmpRadius = //bitmap collision radius per frame
    {
            15, 18, 18, 19, 18, 19, 18, 18, 18, 18,
            16, 16, 16, 16, 16, 16, 14, 12, 12, 11,
            10, 9, 0, 0, 0,
    };
    private int[] mBmpCx = //Collision x centre per frame
    {
            1,2,3,5,4,4,5,6,7,7,6,6,6,7,8,7,7,6,8,8,9,9,0,0,0,
    };
    private int[] mBmpCy = //Collision y centre per frame
    {
            -1,0,0,1,2,1,1,0,-1,-1,-1,-2,-1,-1,+1,0,-1,-1,0,0,-2,-1,0,0,0,
    };
    private int mCx;
    private int mCy;
    private int mFrameRow; //explosion image row
    private int mFrameCol; //explosion image column
    private int mFrameNo; //current frame
    private int mFrameWidth; //width of each explosion frame
    private int mFrameHeight; //height of each explosion frame
    private double mStartTime;
    private double mFrameDuration; //duration of each explosion frame
    /**
     * Stays true until the single impact test has run.
     */
    private boolean mImpact; //only let a bomb make contact once

    //Constructor
    public Explosion(CityDefenceView.CityDefenceThread ct, int x, int y, double scale, double duration, int source, int hitcount)
    {
        mCx = x;
        mCy = y;
        mDuration = duration;
        mCityThread = ct;
        mStartTime = ct.getTime();
        mScale = scale;
        mSource = source;
        mHitCount = hitcount;
        mFrameWidth = ct.mExplosionImg.getWidth() / FRAME_COLS;
        mFrameHeight = ct.mExplosionImg.getHeight() / FRAME_ROWS;
        // For example, 1.5 s / 25 = 0.06 s per frame.
        mFrameDuration = duration / FRAME_COUNT;
        if (scale == 1.0)
        {
            mExplosionRect.top = y - mFrameHeight/2;
            mExplosionRect.left = x - mFrameWidth/2;
            mExplosionRect.bottom = mExplosionRect.top + mFrameHeight;
            mExplosionRect.right = mExplosionRect.left + mFrameWidth;
        }
        else
        {
            mExplosionRect.top = y - (int) (mFrameHeight * scale/2);
            mExplosionRect.left = x - (int) (mFrameWidth * scale/2);
            mExplosionRect.bottom = (int) (mFrameHeight * scale/2) + y;
            mExplosionRect.right = (int) (mFrameWidth * scale/2) + x;
        }
        mFrameRow = 0;
        mFrameCol = 0;
        mFrameNo = 0;
        mImpact = true;

        //Initialise the frame rect to the first image in the spritesheet
        mFrameRect.top = 0;
        mFrameRect.left = 0;
        mFrameRect.bottom = mFrameHeight;
        mFrameRect.right = mFrameWidth;

        //scale bitmap collision circles
        for (int i = 0; i< FRAME_COUNT; i++)
        {
            // Values are truncated before GetDip. For example, radius 15 at scale 0.5 becomes 7.
            mBmpRadius[i] = mCityThread.GetDip((int)(mBmpRadius[i] * mScale));
            mBmpCx[i] = mCityThread.GetDip((int)(mBmpCx[i] * mScale));
            mBmpCy[i] = mCityThread.GetDip((int)(mBmpCy[i] * mScale));
        }
    }

    private void setFrameRect(double time) //animation Frame algorithm
    {
        // Advances at most one frame per call, so slow drawing makes the animation lag rather than
        // skip frames.
        if (time > mStartTime + ((mFrameRow * FRAME_COLS) + mFrameCol) * mFrameDuration)
        {
            mFrameNo++;
            // The clamp keeps mFrameNo a valid index into the per-frame arrays.
            if (mFrameNo > FRAME_COUNT -1) mFrameNo = FRAME_COUNT -1;

            mFrameCol++;
            if (mFrameCol == FRAME_COLS)
            {
                mFrameRow++;
                mFrameCol = 0;
            }

            mFrameRect.top = mFrameRow * mFrameHeight;
            mFrameRect.left = mFrameCol * mFrameWidth;
            mFrameRect.bottom = mFrameRect.top + mFrameHeight;
            mFrameRect.right = mFrameRect.left + mFrameWidth;
       }
    }

    public boolean hit(int qx, int qy, boolean incCount) //see if this explosion hit this point (return true or false)
    {
        boolean Hit = false;

        //test detect
        int xp = qx - (mCx + mBmpCx[mFrameNo]);
        int yp = qy - (mCy + mBmpCy[mFrameNo]);


        // Frames with zero radius never register a hit.
        if (mBmpRadius[mFrameNo] > 0)
        {
            // The point must be strictly inside the circle; a point on the edge is not a hit.
            if (Math.sqrt(xp * xp + yp * yp) - mBmpRadius[mFrameNo] < 0)
            {
                if (incCount) mHitCount++;
                Hit = true;
            }
        }
        return Hit;
    }

    public boolean isFinished()  // explosion done
    {
        return (mStartTime + mDuration < mCityThread.getTime());
    }

    public void draw(Canvas canvas, Paint paint) //draw with given paint and canvas
    {
        //draw explosion image
        setFrameRect(mCityThread.getTime());
        paint.setColor(Color.argb(255, 255, 255, 255));

        canvas.drawBitmap(mCityThread.mExplosionImg, mFrameRect, mExplosionRect, paint);

        //test for impact
        if (mCityThread.getTime() > mStartTime + mDuration / 4 && mImpact)
        {
            mCityThread.testForImpact(mCx + mBmpCx[mFrameNo], mCy + mBmpCy[mFrameNo],mBmpRadius[mFrameNo], mScale);
            mImpact = false;
        }
    }
}
