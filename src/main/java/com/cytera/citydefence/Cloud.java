/*
 * Draws a cloud that drifts along its ScreenObject path and, once it has gone past the right edge,
 * comes back in from just off the left edge.
 */
package com.cytera.citydefence;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Cloud extends ScreenObject {
	private float mLeft;
	private float mTop;
	private int mHalfImageWidth;
	private int mHalfImageHeight;
	private int mType;
	
	private double mTime;
	
	public Cloud(CityDefenceView.CityDefenceThread ct, int sx, int sy, int gx, int gy, double speed,int type)
	{
		super(ct, sx, sy, gx, gy, speed);
		
		mType = type;
		
		// Half the image size, for centring the cloud.
		if(mType==1) {
			mHalfImageWidth = ( ct.mCloudImg.getWidth()/2 );
			mHalfImageHeight = ( ct.mCloudImg.getHeight()/2 );
		} else {
			mHalfImageWidth = ( ct.mCloud2Img.getWidth()/2 );
			mHalfImageHeight = ( ct.mCloud2Img.getHeight()/2 );
		}		
	}
	
	@Override
	public void draw(Canvas c, Paint p) {
		
		// Calculate the position and advance it if required
		super.draw(c, p);

		mTime = mCityThread.getTime() - mStartTime;
		
		// Only x wraps: past the right edge plus half the image, the start moves to minus half the
		// width and recalculate() is called; a cloud moving left never wraps.
		mCx = (int) (mStartX + (mTime/mTotalTime)*mDx);
		
		// Wrap back to the left edge once off screen
		if(mCx > mCityThread.getWidth() + mHalfImageWidth) {
			mStartX = (-mHalfImageWidth);
			mCx = mStartX;
			recalculate();
		}

		mCy = (int) (mStartY + (mTime/mTotalTime)*mDy);
		mTop = mCy - mHalfImageHeight;		
		mLeft = mCx - mHalfImageWidth;
			
		// Type 1 uses mCloudImg and every other type uses mCloud2Img, matching the image sizes
		// chosen in the constructor.
		if(mType==1)
			c.drawBitmap(mCityThread.mCloudImg, mLeft, mTop, p);				
		else
			c.drawBitmap(mCityThread.mCloud2Img, mLeft, mTop, p);				
	}	
}
