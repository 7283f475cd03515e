/*
 * Represents a supply pod holding one of the CONTENTS codes. It falls from where it was released
 * to the ground and reports whether a touch point is close enough to pick it up.
 */
package com.cytera.citydefence;

import android.graphics.Canvas;
import android.graphics.Paint;

public class SupplyPod extends ScreenObject
{
	private float mTop;
	private float mLeft;
	
	private int mHalfImageWidth;
	private int mHalfImageHeight;
	
	public int mTarget;
	public static final int CONTENTS_MEDICAL = 0;
	public static final int CONTENTS_SAMS = 1;
	public static final int CONTENTS_PROXI_MINES = 2;
	public static final int CONTENTS_AUTO_GATLIN = 3;
	public static final int CONTENTS_AUTO_MISSILE = 4;
	public static final int CONTENTS_TIME_WARP = 5;
	public static final int CONTENTS_NUKE = 6;
	public static final int CONTENTS_SHIELDS = 7;
	public int mContents;
	
	private double mTime;
	
	private int mPodSize;
	
	public SupplyPod(CityDefenceView.CityDefenceThread thread, int originx, int originy, int contents)
	{
		super(thread, 0, 0, 0, 0, 0);
	
		mHalfImageWidth = thread.mDropPodImg.getWidth() / 2;
		mHalfImageHeight = thread.mDropPodImg.getHeight() / 2;
		mPodSize = thread.mDropPodImg.getHeight();
		
		mContents = contents;
		
		int tox = originx;
		// The landing x drifts from the release x by 15 minus an integer from 0 to 29, so by -14
		// to 15, converted by GetDip. The landing y puts the pod's centre half its height above
		// the ground centre line.
		tox += mCityThread.GetDip((15 - (int) (Math.random() * 30)));
		int toy = mCityThread.getGroundCenter() - (mPodSize/2);
		
		setOrigin(originx,originy);
		setDestination(tox,toy);
		setSpeed(90);
	}
	
	public boolean pickedUp(int x, int y)
	{
		// The pickup area is a square reaching twice the pod image height from the centre in each
		// direction, with its edges excluded. A 20-pixel pod therefore accepts touches up to 40
		// pixels off in x and in y.
		return ((x > mCx - mPodSize*2) && (x < mCx + mPodSize*2) && (y > mCy - mPodSize*2) && (y < mCy + mPodSize*2)) ;
	}
	
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
    	
    	mTime = mCityThread.getTime() - mStartTime;
		
    	// After the fall time has elapsed the pod is no longer drawn, and mCx and mCy keep the
    	// last interpolated position.
    	if ( mTime < mTotalTime )
		{
			mCx = (int)(mStartX + (mTime / mTotalTime) * mDx);
			mCy = (int)(mStartY + (mTime / mTotalTime) * mDy);
			
			mLeft = mCx - mHalfImageWidth;
			mTop = mCy - mHalfImageHeight;
			
			canvas.drawBitmap(mCityThread.mDropPodImg, mLeft, mTop, paint);
		}
	}

}
