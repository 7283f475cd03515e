/*
 * Moves a transporter sprite in a straight line across the screen, using the reversed image when
 * it travels left. It keeps drop-point bookkeeping like the supply plane's, but here the pod count
 * is fixed at zero. Its arrays are therefore empty, and neither the setup loop nor the drop checks
 * in draw have any effect.
 */
package com.cytera.citydefence;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Transporter extends ScreenObject
{
	private float mTop;
	private float mLeft;
	
	public int mPodCount;
	private int[] mDropPoints;
	private int[] mPodType;
	private int[] mDropTargets;
	private double mDropTime;
	
	private int mHalfImageWidth;
	private int mHalfImageHeight;
	
	private double mTime;
	
	public Transporter(CityDefenceView.CityDefenceThread thread, int fromx, int fromy, int tox, int toy, double speed)
	{
		super(thread, fromx, fromy, tox, toy, speed);
	
		mHalfImageWidth = thread.mTransporterImg.getWidth() / 2;
		mHalfImageHeight = thread.mTransporterImg.getHeight() / 2;
		
		// Set Random Drop Points
		mPodCount = 0;
		
		mDropTime = 0;
		mDropPoints = new int[mPodCount];
		mDropTargets = new int[mPodCount];
		mPodType = new int[mPodCount];
		
		for ( int n=0; n<mPodCount; n++ )
		{	
			// A random integer from 0 to 8 selects the target: 0 picks base 0, 8 picks base 2, 1
			// to 3 and 5 to 7 pick city centres 0 to 5, and 4 falls to the default, base 1.
			mDropTargets[n] = (int) (9.0 * Math.random());
			switch ( mDropTargets[n] )
			{
			case 0:
				mDropPoints[n] = thread.getBaseCenter(0);
				break;
			case 1:
				mDropPoints[n] = thread.getCityCenter(0);
				break;
			case 2:
				mDropPoints[n] = thread.getCityCenter(1);
				break;
			case 3:
				mDropPoints[n] = thread.getCityCenter(2);
				break;
			case 5:
				mDropPoints[n] = thread.getCityCenter(3);
				break;
			case 6:
				mDropPoints[n] = thread.getCityCenter(4);
				break;
			case 7:
				mDropPoints[n] = thread.getCityCenter(5);
				break;
			case 8:
				mDropPoints[n] = thread.getBaseCenter(2);
				break;
			default:
				// middle base
				mDropPoints[n] = thread.getBaseCenter(1);
				break;
			}
		}
		
	}
	
	public void draw(Canvas canvas, Paint paint) 
	{
		super.draw(canvas, paint);
    	
    	mTime = mCityThread.getTime() - mStartTime;
		
    	if ( mTime < mTotalTime )
		{
			// Position interpolates linearly from start to goal over mTotalTime, and nothing is
			// drawn once that time has elapsed.
			mCx = (int)(mStartX + (mTime / mTotalTime) * mDx);
			mCy = (int)(mStartY + (mTime / mTotalTime) * mDy);
			
			if ( mPodCount > 0 && mTime - mDropTime > 0.1 )
			{
				for ( int n=0; n<mDropPoints.length; n++ )
				{
					if ( mDropPoints[n] > 0 )
					{
						// Passing a drop point only marks it -1 and lowers the count; no pod is
						// released.
						if ( mStartX < mGoalX )
						{
							if ( mCx > mDropPoints[n] )
							{
								mDropPoints[n] = -1;
								mPodCount--;
							}
						}
						else
						{
							if ( mCx < mDropPoints[n] )
							{
								mDropPoints[n] = -1;
								mPodCount--;
							}
						}
					}
				}
				mDropTime = mTime;
			}
			
			mLeft = mCx - mHalfImageWidth;
			mTop = mCy - mHalfImageHeight;
			
			if ( mStartX < mGoalX )
			{
				canvas.drawBitmap(mCityThread.mTransporterImg, mLeft, mTop, paint);
			}
			else
			{
				canvas.drawBitmap(mCityThread.mTransporterRevImg, mLeft, mTop, paint);
			}	
		}
	}
}
