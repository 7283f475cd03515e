/*
 * Draws a missile as a trail line from its launch point to its current position, with a point
 * marking the head. The position is the elapsed share of the travel time that
 * ScreenObject.recalculate sets, and super.draw triggers that on the first draw.
 */
package com.cytera.citydefence;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Missile extends ScreenObject {
	
	private double mTime;
	private int mTrailColour = Color.RED;
	private int mHeadColour = Color.WHITE;
	private int mTrailWidth = 0;
	
	public Missile(CityDefenceView.CityDefenceThread ct, int sx, int sy, int gx, int gy, double s) {
		super(ct,sx,sy,gx,gy,s);
		mTrailWidth = mCityThread.GetDip(1);
	}
	
	public void setTrailColor(int _Colour) {
		mTrailColour = _Colour;
	}
	
	public int getTrailColor() {
		return mTrailColour;
	}
	
	public void setHeadColor(int _Colour) {
		mHeadColour = _Colour;
	}
	
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		
		mTime = mCityThread.getTime() - mStartTime;
		
		// Once the travel time is used up, nothing is drawn, and ScreenObject.isFinished reports
		// the arrival.
		if(mTime < mTotalTime)
		{
			// For example, at half the total time with mDx 100, mCx is mStartX plus 50.
			mCx = (int)(mStartX + ((mTime/mTotalTime) * mDx));
			mCy = (int)(mStartY + ((mTime/mTotalTime) * mDy));
			
			paint.setAntiAlias(true);
			paint.setStrokeWidth(mTrailWidth);
			paint.setColor(mTrailColour);
			canvas.drawLine(mStartX,mStartY,mCx,mCy,paint);
			paint.setColor(mHeadColour);
			canvas.drawPoint(mCx,mCy,paint);
			// Puts the stroke width back to hairline so later users of the shared paint are not
			// affected.
			paint.setStrokeWidth(0);
		}
	}
}
