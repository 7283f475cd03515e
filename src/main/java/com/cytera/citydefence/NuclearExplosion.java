/*
 * Fades a full-screen flash for mDuration time units after detonate. As alpha falls, green and
 * blue fall with it while red stays at 255, so the colour goes from white toward translucent red.
 */
package com.cytera.citydefence;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class NuclearExplosion {
	
	private double mStartTime;
	public double mDuration = 3.5;
	private int mAlpha;
	private boolean mFinished = true;
	
	/**
	 * Static and not set by the constructor, so it must be assigned before detonate or draw is
	 * called.
	 */
	public static CityDefenceView.CityDefenceThread mCityThread = null;

	public NuclearExplosion() {
	}
	
	public void detonate() {
		mStartTime = mCityThread.getTime();
		mFinished = false;
	}
	
	public boolean isFinished() {
		return mFinished;
	}
	
	public void draw(Canvas canvas, Paint paint) {
		
		// A clock reading earlier than the start time ends the flash at once.
		if(mStartTime > mCityThread.getTime()) {
			mFinished = true;
		}
		
		if(!mFinished) {
			// For example, 1.75 into a 3.5 duration gives an alpha of 127.
			mAlpha = (int)(255.0 * (((mStartTime + mDuration) - mCityThread.getTime()) / mDuration));
			
			if(mAlpha < 0) {
				mAlpha = 0;
				mFinished = true;
			}
			
			paint.setColor(Color.argb(mAlpha, 255, mAlpha, mAlpha));
			canvas.drawRect(0, 0, mCityThread.getWidth(), mCityThread.getHeight(), paint);
		}
	}
}
