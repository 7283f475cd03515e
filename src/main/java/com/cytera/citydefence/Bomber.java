/*
 * Flies a bomber sprite across the screen along its ScreenObject path and drops salvos of bombs as
 * it passes chosen ground targets. The constructor picks one target per bomb, plain bombs first
 * and smart bombs after, and stores each target's x as a drop point. Each frame, draw moves the
 * bomber, refreshes its immunity, and releases a salvo of four bombs through the thread's dropBomb
 * once the bomber crosses a pending point. hit starts a one-second immune window, which draw reads
 * back through mHitTime and mSafeTime.
 */
package com.cytera.citydefence;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Bomber extends ScreenObject {
	
	private float mLeft;
	private float mTop;
	private int mHalfImageWidth;
	private int mHalfImageHeight;
	/**
	 * Time of the last counted hit; it is also set at construction, so a new bomber draws at half
	 * alpha for its first 0.2 s.
	 */
	private double mHitTime;
	private double mSafeTime;
	public boolean mIsSafe;
	private double mTime;
	public int mLives;
	public int mBombCount;
	private double mDropTime;
	
	/**
	 * These three arrays are parallel and indexed by drop: the x at which to release (-1 once
	 * spent), the target index passed to dropBomb, and the bomb type.
	 */
	private int[] mDropPoints;
	private int[] mDropTargets;
	private int[] mBombType;
	
	private int mAlpha;
	
	public Bomber(CityDefenceView.CityDefenceThread ct, int sx, int sy, int gx, int gy, double speed)
	{
		super(ct, sx, sy, gx, gy, speed);
		
		// Half the image size, for centring the bomber.
		mHalfImageWidth = ( ct.mBomberImg.getWidth()/2 );
		mHalfImageHeight = ( ct.mBomberImg.getHeight()/2 );
		
		// Track when the bomber was last hit.
		mHitTime = mCityThread.getTime();
		
		// Track how long the bomber has immunity from being hit.
		mSafeTime = 0;
		mIsSafe = false;

		// Give the bomber some lives.
		mLives = 3;
		
		// The bomber can do multipule drops
		mBombCount = (mCityThread.getBombCount() + mCityThread.getSmartBombCount());
		mDropTime = 0;
		mDropPoints = new int[mBombCount];
		mDropTargets = new int[mBombCount];
		mBombType = new int[mBombCount];
						
		// Pick the drop points (bomb type 0 = normal, 1 = smart)
		for(int m=0;m<mBombCount;m++) {
			if(m<mCityThread.getBombCount())
				mBombType[m] = 0;
			else
				mBombType[m] = 1;
			
			// Target is 0 to 8; as in Bomb's target switch, 0, 8 and the default (which 4 falls
			// into) pick bases 0, 2 and 1, while 1-3 and 5-7 pick cities 0 to 5.
			mDropTargets[m] = (int)(9*(Math.random()));
			
			switch(mDropTargets[m])
			{
			case 0:
				mDropPoints[m] = mCityThread.getBaseCenter(0);
				break;
			case 1:
				mDropPoints[m] = mCityThread.getCityCenter(0);
				break;
			case 2:
				mDropPoints[m] = mCityThread.getCityCenter(1);
				break;
			case 3:
				mDropPoints[m] = mCityThread.getCityCenter(2);
				break;
			case 5:
				mDropPoints[m] = mCityThread.getCityCenter(3);
				break;
			case 6:
				mDropPoints[m] = mCityThread.getCityCenter(4);
				break;	
			case 7:
				mDropPoints[m] = mCityThread.getCityCenter(5);
				break;
			case 8:
				mDropPoints[m] = mCityThread.getBaseCenter(2);
				break;
			default:
				mDropPoints[m] = mCityThread.getBaseCenter(1);
			}
		}
	}
	
	/**
	 * Returns true only when the bomber is not immune, and then starts one second of immunity; a
	 * second hit within that second returns false.
	 */
	public boolean hit() {
		
		boolean killed = false;
		
		if(mIsSafe == false) {
			mHitTime = mCityThread.getTime();
			mSafeTime = 1;
			mIsSafe = true;
			killed = true;
		}

		return killed;
	}
	
	@Override
	public void draw(Canvas c, Paint p) {
		
		// Calculate the position and advance it if required
		super.draw(c, p);
		
		// Fade level over the immunity period
		mAlpha = (int) ( ( (mCityThread.getTime() - mHitTime ) / mSafeTime) * 128);
		if(mAlpha<0) {
			mAlpha = 0;
		}
		if(mAlpha>128) {
			mAlpha = 128;
		}

		// Set immune flag
		if( (mCityThread.getTime() - mHitTime) < mSafeTime) {
			mIsSafe = true;
		} else {
			mIsSafe = false;
		}		
		
		mTime = mCityThread.getTime() - mStartTime;		
				
		// Drop a bomb if over the city
		if(mTime < mTotalTime) {
			mCx = (int) (mStartX + (mTime/mTotalTime)*mDx);
			mCy = (int) (mStartY + (mTime/mTotalTime)*mDy);
						
			// Drop a bomb
			if( (mBombCount > 0) && ( (mTime - mDropTime) > 0.1 ) ) {
				for(int m=0;m<mDropPoints.length;m++) {
	
					// Only positive points are pending; a spent point is set to -1, so each drop
					// fires once and mBombCount counts down to 0.
					if(mDropPoints[m]>0) {
	
						// Direction decides when a point counts as passed: flying right, once mCx
						// exceeds it; flying left, once mCx is below it. Several points passed in
						// one frame all fire.
						if(mStartX<mGoalX) {
	
							// Check postion
							if(mCx>mDropPoints[m]) {
	
								// A salvo is four bombs stepped down and to the right by GetDip(3)
								// each, at offsets 0, 1, 2 and 3 times that step from the bomber
								// centre.
								int offset = mCityThread.GetDip(3);
	
								mCityThread.dropBomb(mCx, mCy, mDropTargets[m], mBombType[m]);
								mCityThread.dropBomb(mCx+offset, mCy+offset, mDropTargets[m], mBombType[m]);
								mCityThread.dropBomb(mCx+offset*2, mCy+offset*2, mDropTargets[m], mBombType[m]);
								mCityThread.dropBomb(mCx+offset*3, mCy+offset*3, mDropTargets[m], mBombType[m]);
	
								mDropPoints[m] = -1;
								mBombCount--;														
							}
	
						} else {						
	
							// Check postion
							if(mCx<mDropPoints[m]) {
	
								int offset = mCityThread.GetDip(3);
	
								mCityThread.dropBomb(mCx, mCy, mDropTargets[m], mBombType[m]);
								mCityThread.dropBomb(mCx+offset, mCy+offset, mDropTargets[m], mBombType[m]);
								mCityThread.dropBomb(mCx+offset*2, mCy+offset*2, mDropTargets[m], mBombType[m]);
								mCityThread.dropBomb(mCx+offset*3, mCy+offset*3, mDropTargets[m], mBombType[m]);
	
								mDropPoints[m] = -1;
								mBombCount--;											
							}
						}
					}
				}
	
				mDropTime = mTime;
			}
			
			mLeft = mCx - mHalfImageWidth;
			mTop = mCy - mHalfImageHeight;
						
			// The paint's alpha tints the bitmap draw, so the bomber flashes half transparent for
			// 0.2 s after a hit; the paint keeps this colour after the draw.
			if( (mCityThread.getTime() - mHitTime) < 0.2) {
				p.setColor(Color.argb(128, 0, 0, 0));
			} else {
				p.setColor(Color.argb(255, 0, 0, 0));
			}
			
			if(mStartX<mGoalX) {				
				// Bomber flying right
				c.drawBitmap(mCityThread.mBomberImg, mLeft, mTop, p);				
			} else {				
				// Bomber flying left				
				c.drawBitmap(mCityThread.mBomberRevImg, mLeft, mTop, p);
			}			
		}		
	}	
}
