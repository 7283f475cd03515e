/*
 * Base for objects that move in a straight line from a start point to a goal at a set speed, timed
 * by the game thread's clock. The first draw calls recalculate, which fixes the start time,
 * offsets and travel time and marks the object as moving. After that, the origin, destination and
 * speed setters are ignored, and isFinished moves the current position to the goal once the time
 * has passed.
 */
package com.cytera.citydefence;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ScreenObject {
	
	protected double mStartTime;
	protected double mTotalTime;
	protected int mDx;
	protected int mDy;
	protected int mCx;
	protected int mCy;
	protected double mLength;
	
	protected boolean mMoving = false;
	
	protected int mStartX;
	protected int mStartY;
	protected int mGoalX;
	protected int mGoalY;
	protected double mSpeed;
	
	/**
	 * Static, so all objects share the thread passed to the most recent constructor.
	 */
	public static CityDefenceView.CityDefenceThread mCityThread = null;
	
	public ScreenObject(CityDefenceView.CityDefenceThread ct, int sx, int sy, int gx, int gy, double s) {
		
		mCityThread = ct;
		
		mStartX = sx;
		mStartY = sy;
		mGoalX = gx;
		mGoalY = gy;
		mSpeed = s;
	}
	
	public void setOrigin(int _x, int _y) {
		if(!mMoving) {
			mStartX = _x;
			mStartY = _y;
		}
	}
	
	public void setDestination(int _x, int _y) {
		if(!mMoving) {
			mGoalX = _x;
			mGoalY = _y;
		}
	}
	
	public void setSpeed(double _s) {
		if(!mMoving) {
			mSpeed = _s;
		}
	}
	
	public int getX() {
		return mCx;
	}
	
	public int getY() {
		return mCy;
	}
	
	public boolean isFinished() {
		boolean bRet = false;
		
		// An object that has not yet been drawn is never reported as finished.
		if(mMoving) {
			if((mStartTime+mTotalTime) < mCityThread.getTime()) {
				bRet = true;
				mCx = mGoalX;
				mCy = mGoalY;
			}
		}
		
		return bRet;
	}
	
	public void setFinished() {
		// With zero travel time, the next isFinished check after the start time reports finished.
		mTotalTime = 0.0;
	}
	
	public void recalculate() {
		mStartTime = mCityThread.getTime();
		
		mDx = mGoalX - mStartX;
		mDy = mGoalY - mStartY;
		
		// For example, dx 30 and dy 40 give a length of 50, and a speed of 25 makes the travel
		// time 2.
		mLength = Math.abs(Math.sqrt((mDx*mDx)+(mDy*mDy)));
		// A zero length keeps the earlier mTotalTime, which is 0 by default, so the object
		// finishes almost at once.
		if(mLength > 0)
			mTotalTime = (mLength / mSpeed);
		
		mMoving = true;
	}
	
	public void draw(Canvas canvas, Paint paint) {
		if(!mMoving)
			recalculate();
	}
}
