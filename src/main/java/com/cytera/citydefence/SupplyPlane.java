/*
 * Flies a supply plane in a straight line across the screen and drops supply pods as it passes
 * randomly chosen x positions. The constructor takes at most one pod of each of four kinds from
 * the game thread's stock, removing it there, and records a drop x for each. draw then moves the
 * plane by elapsed time and, at most every 0.1 s, hands a pod to the thread's dropPod for each
 * drop point it has crossed.
 */
package com.cytera.citydefence;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class SupplyPlane extends ScreenObject
{
	private float mTop;
	private float mLeft;
	
	public int mPodCount;
	private int[] mDropPoints;
	private int[] mPodType;
	private double mDropTime;
	
	private int mHalfImageWidth;
	private int mHalfImageHeight;
	
	public static boolean	mInAir;
	
	private double mTime;
	
	public SupplyPlane(CityDefenceView.CityDefenceThread thread, int fromx, int fromy, int tox, int toy, double speed)
	{
		super(thread, fromx, fromy, tox, toy, speed);
	
		mHalfImageWidth = thread.mSupplyPlaneImg.getWidth() / 2;
		mHalfImageHeight = thread.mSupplyPlaneImg.getHeight() / 2;
		
		
		// The arrays are sized by the thread's total pod count, while the checks below fill one
		// slot per kind in stock; h is the next free slot.
		mPodCount = mCityThread.getPodCount();
		mDropTime = 0;
		int h = 0;
		mDropPoints = new int[mPodCount];
		mPodType = new int[mPodCount];
		
		if ( mCityThread.getMedicalPodCount() != 0 )
		{
			mPodType[h] = SupplyPod.CONTENTS_MEDICAL;
			// The drop x lies between 20% and 80% of the view width: for a width of 800 it is 160
			// plus up to 479, so 160 to 639.
			mDropPoints[h] = (int)(thread.getWidth() * 0.2) + (int)(thread.getWidth() * 0.6 * Math.random()); 
			mCityThread.removeMedicalPod();
			h++;
		}
		if ( mCityThread.getAmmoPodCount() != 0 )
		{
			mPodType[h] = SupplyPod.CONTENTS_SAMS;
			mDropPoints[h] = (int)(thread.getWidth() * 0.2) + (int)(thread.getWidth() * 0.6 * Math.random()); 
			mCityThread.removeAmmoPod();
			h++;
		}
		if ( mCityThread.getNukePodCount() != 0 )
		{
			mPodType[h] = SupplyPod.CONTENTS_NUKE;
			mDropPoints[h] = (int)(thread.getWidth() * 0.2) + (int)(thread.getWidth() * 0.6 * Math.random()); 
			mCityThread.removeNukePod();
			h++;
		}
		if ( mCityThread.getShieldPodCount() != 0 )
		{
			mPodType[h] = SupplyPod.CONTENTS_SHIELDS;
			mDropPoints[h] = (int)(thread.getWidth() * 0.2) + (int)(thread.getWidth() * 0.6 * Math.random()); 
			mCityThread.removeShieldPod();
			h++;
		}
	}
	
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
    	
    	// Position is a linear interpolation over mTotalTime: when mTime is half of mTotalTime,
    	// the plane is at the start plus half of mDx and mDy. Once mTime reaches mTotalTime,
    	// nothing is drawn.
    	mTime = mCityThread.getTime() - mStartTime;
		
    	if ( mTime < mTotalTime )
		{
			mCx = (int)(mStartX + (mTime / mTotalTime) * mDx);
			mCy = (int)(mStartY + (mTime / mTotalTime) * mDy);
			// Pods are released half a pod image height below the plane's centre.
			int podY = mCy + (mCityThread.mDropPodImg.getHeight()/2);
			
			if ( mPodCount > 0 && mTime - mDropTime > 0.1 )
			{
				for ( int n=0; n<mDropPoints.length; n++ )
				{
					if ( mDropPoints[n] > 0 )
					{
						// Crossing depends on direction: moving right, a point counts as passed
						// once mCx exceeds it; moving left, once mCx falls below it. Setting it to
						// -1 marks it dropped, so later passes skip it.
						if ( mStartX < mGoalX )
						{
							if ( mCx > mDropPoints[n] )
							{
								mCityThread.dropPod(mCx, podY, mPodType[n]);
								mDropPoints[n] = -1;
								mPodCount--;
							}
						}
						else
						{
							if ( mCx < mDropPoints[n] )
							{
								mCityThread.dropPod(mCx, podY, mPodType[n]);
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
			
			paint.setColor(Color.argb(255,255,255,255));
			
			// The sprite is chosen by travel direction, with the reversed image for leftward
			// flight.
			if ( mStartX < mGoalX )
			{
				canvas.drawBitmap(mCityThread.mSupplyPlaneImg, mLeft, mTop, paint);
			}
			else
			{
				canvas.drawBitmap(mCityThread.mSupplyPlaneRevImg, mLeft, mTop, paint);
			}
			
		}
	}

}
