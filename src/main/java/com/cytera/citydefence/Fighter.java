/*
 * Flies a fighter in a straight line across the screen over time and drops its bombs along the
 * way. The constructor gives each bomb a type and a random target, storing the x coordinate of
 * that target's base or city as its drop point. Each draw moves the fighter, releases any bomb
 * whose drop point it has passed, and draws the sprite facing its direction of travel.
 */
package com.cytera.citydefence;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Fighter extends ScreenObject
{
    private double mTime;
    private double mDropTime;
    public int mBombCount;
    private float mLeft;
    private float mTop;
    private int mHalfImageWidth;
    private int mHalfImageHeight;
    private int[] mDropPoints;
    private int[] mDropTargets;
    private int[] mBombType;

    public Fighter(CityDefenceView.CityDefenceThread ct, int sx, int sy, int gx, int gy, double speed) //constructor
    {
        super(ct, sx, sy, gx, gy, speed);

        mHalfImageWidth = ct.mFighterImg.getWidth()/2;
        mHalfImageHeight = ct.mFighterImg.getHeight()/2;

        // The total is read once here, so the array sizes and bomb types stay fixed for this
        // fighter's life.
        mBombCount = mCityThread.getBombCount() + mCityThread.getSmartBombCount();
        mDropTime = 0;
        mDropPoints = new int[mBombCount];
        mDropTargets = new int[mBombCount];
        mBombType = new int[mBombCount];

        for (int i=0; i<mBombCount; i++)
        {
            //normal bombs first, then smart bombs
            if(i < mCityThread.getBombCount()) mBombType[i] = 0;
            else mBombType[i] = 1;

            //select a target
            mDropTargets[i] = (int)(Math.random() * 9);
            // Targets 1 to 3 aim at cities 0 to 2, 5 to 7 at cities 3 to 5, 0 at base 0 and 8 at
            // base 2; target 4 falls to the default and so aims at base 1.
            switch (mDropTargets[i])
            {
                case 0: mDropPoints[i] = mCityThread.getBaseCenter(0); break;
                case 1: mDropPoints[i] = mCityThread.getCityCenter(0); break;
                case 2: mDropPoints[i] = mCityThread.getCityCenter(1); break;
                case 3: mDropPoints[i] = mCityThread.getCityCenter(2); break;
                case 5: mDropPoints[i] = mCityThread.getCityCenter(3); break;
                case 6: mDropPoints[i] = mCityThread.getCityCenter(4); break;
                case 7: mDropPoints[i] = mCityThread.getCityCenter(5); break;
                case 8: mDropPoints[i] = mCityThread.getBaseCenter(2); break;
                default: mDropPoints[i] = mCityThread.getBaseCenter(1); break;
            }
        }
    }

    public void draw(Canvas canvas, Paint paint)    //draw with given paint and canvas
    {
        super.draw(canvas, paint);

        mTime = mCityThread.getTime() - mStartTime;
        // Once flight time reaches mTotalTime nothing more is moved, dropped or drawn.
        if (mTime < mTotalTime)
        {
            //calculate position
            mCx = (int)(mStartX + (mTime/mTotalTime) * mDx);
            // Linear interpolation: start 0, mDx 800, mTotalTime 4 and 1 second elapsed put the
            // fighter at x 200.
            mCy = (int)(mStartY + (mTime/mTotalTime) * mDy);

            //if bomb remaining then drop when in position
            if (mBombCount > 0 && mTime - mDropTime > 0.1)
            {
                // Drops are checked at most once every 0.1 seconds of flight time, and one pass
                // may release several bombs whose points were crossed.
                for (int i = 0; i<mDropPoints.length; i++)
                {
                    if (mDropPoints[i] > 0)
                    {
                        // Moving right, a bomb drops once the fighter is past its point; moving
                        // left, once it is before it.
                        if (mStartX < mGoalX)
                        {
                            if (mCx > mDropPoints[i])
                            {
                                mCityThread.dropBomb(mCx, mCy, mDropTargets[i], mBombType[i]);
                                // Marking -1 makes the > 0 test skip this bomb on later passes.
                                mDropPoints[i] = -1;
                                mBombCount--;
                            }
                        }
                        else
                        {
                            if (mCx < mDropPoints[i])
                            {
                                mCityThread.dropBomb(mCx, mCy, mDropTargets[i], mBombType[i]);
                                mDropPoints[i] = -1;
                                mBombCount--;
                            }
                        }
                    }
                }
                mDropTime = mTime;
            }

            mLeft = mCx - mHalfImageWidth;
            mTop = mCy - mHalfImageHeight;

            paint.setColor(Color.argb(255, 0, 0, 0));
            if (mStartX < mGoalX)
            {
                canvas.drawBitmap(mCityThread.mFighterImg, mLeft, mTop, paint);
            }
            else
            {
                canvas.drawBitmap(mCityThread.mFighterRevImg, mLeft, mTop, paint);
            }
        }
    }
}
