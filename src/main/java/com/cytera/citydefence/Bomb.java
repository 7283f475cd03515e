package com.cytera.citydefence;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;

/**
 * Bomb that falls from its release point toward a base or city chosen by target.
 */
public class Bomb extends ScreenObject {
	
	public int mTarget;
	private double mTime;
	private int[] firecolours = 
	{Color.rgb(255, 255, 255),	// White
	 Color.rgb(255, 200, 128),	// Orange
	 Color.rgb(255, 228, 0),
	 Color.rgb(255, 255, 255),	// White
	 Color.rgb(255, 228, 0),
	 Color.rgb(255, 255, 255),	// White
	};
	
	protected int mColour = Color.CYAN;
	/**
	 * Field initialisers run after super(), so this relies on ScreenObject's constructor having
	 * set mCityThread.
	 */
	protected int mRadius = mCityThread.GetDip(2);
	private MaskFilter mBlur = new BlurMaskFilter(mRadius, BlurMaskFilter.Blur.NORMAL);
	
	public Bomb(CityDefenceView.CityDefenceThread ct, int sx, int sy, int target) {
		super(ct, 0, 0, 0, 0, 0);
		
		int gx;
		
		// Targets 0 and 8 are bases 0 and 2, and 1-3 and 5-7 are cities 0-5; any other value,
		// including 4, goes to base 1.
		switch(target)
		{		
		case 0:
			gx = mCityThread.getBaseCenter(0);
			break;
		case 1:
			gx = mCityThread.getCityCenter(0);
			break;
		case 2:
			gx = mCityThread.getCityCenter(1);
			break;
		case 3:
			gx = mCityThread.getCityCenter(2);
			break;
		case 5:
			gx = mCityThread.getCityCenter(3);
			break;	
		case 6:
			gx = mCityThread.getCityCenter(4);
			break;
		case 7:
			gx = mCityThread.getCityCenter(5);
			break;
		case 8:
			gx = mCityThread.getBaseCenter(2);
			break;
		default:
			gx = mCityThread.getBaseCenter(1);
		}
		
		// Introduce an error
		int error;
		// The error runs from -14 to 15 and is scaled by GetDip into a pixel miss distance.
		error = 15-((int)(Math.random()*30));
		gx += mCityThread.GetDip(error); 
				
		// Aims so the bomb's edge, not its centre, meets the ground.
		int gy = mCityThread.getHeight() - mCityThread.getGroundHeight() - mRadius;
		

		// Set the origin and destination
		setOrigin(sx,sy);
		setDestination(gx, gy);

		// Set a constant speed
		setSpeed(70);
	}	

	@Override
	public void draw(Canvas c, Paint p) {
		// Calculate the position
		super.draw(c, p);
		
		mTime = mCityThread.getTime() - mStartTime;
		
		// Animate the bomb
		if(mTime < mTotalTime) {
			mCx = (int) (mStartX + (mTime/mTotalTime)*mDx);
			mCy = (int) (mStartY + (mTime/mTotalTime)*mDy);

			// Re-apply colours to the paint
			// This will invalidate the colours cache and allow us to use a mask filter (slow!)
			p.setAntiAlias(true);
			p.setStrokeWidth(mRadius);
			p.setMaskFilter(mBlur);
					
			int colour = firecolours[(int)(Math.random()*firecolours.length)];	
			p.setColor(colour);
				
			c.drawCircle(mCx, mCy, mRadius*2, p);
				
			// Re-apply original colours to the paint (restore back to its default state)
			p.setStrokeWidth(0);
			p.setMaskFilter(null);
			p.setColor(mColour);					

			// Draw the bomb
			c.drawCircle(mCx, mCy, mRadius, p);				
		}
	}
	
}
