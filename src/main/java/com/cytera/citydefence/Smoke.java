/*
 * Draws a smoke sprite at one of four sizes, each backed by its own bitmap on the game thread. The
 * top-left corner is computed once in the constructor so the image is centred on the given point.
 */
package com.cytera.citydefence;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Smoke {
	private int mSize;
	private float mTop;
	private float mLeft;
	
	public static final int SIZE_SMALL = 0;
	public static final int SIZE_MEDIUM = 1;
	public static final int SIZE_LARGE = 2;
	public static final int SIZE_HUGE = 3;
	
	/**
	 * Static, so all Smoke objects share the thread passed to the most recent constructor.
	 */
	public static CityDefenceView.CityDefenceThread mCityThread = null;
	
	public Smoke(CityDefenceView.CityDefenceThread ct, int x, int y, int size) {
		mCityThread = ct;
		mSize = size;
        
		int HalfImageWidth;
        int HalfImageHeight;
        
		// Any size value that is not medium, large or huge uses the small image to work out the
		// position.
		switch(mSize) {
		case SIZE_MEDIUM:
			HalfImageWidth = ct.mSmokeMediumImg.getWidth() / 2;
	        HalfImageHeight = ct.mSmokeMediumImg.getHeight() / 2;
	        break;
		case SIZE_LARGE:
			HalfImageWidth = ct.mSmokeLargeImg.getWidth() / 2;
	        HalfImageHeight = ct.mSmokeLargeImg.getHeight() / 2;
	        break;
		case SIZE_HUGE:
			HalfImageWidth = ct.mSmokeBossImg.getWidth() / 2;
	        HalfImageHeight = ct.mSmokeBossImg.getHeight() / 2;
	        break;
	    default:
	    	HalfImageWidth = ct.mSmokeSmallImg.getWidth() / 2;
	        HalfImageHeight = ct.mSmokeSmallImg.getHeight() / 2;
		}
		
        // For example, a 64x48 image at (100, 200) gives a left of 68 and a top of 176.
        mTop = y - HalfImageHeight;
        mLeft = x - HalfImageWidth;
    }
	
	public void draw(Canvas canvas, Paint paint) {		
		// Opaque colour keeps the paint alpha at 255 so the sprite is not drawn faded.
		paint.setColor(Color.argb(255, 0, 0, 0));
		// There is no default case here, so a size outside 0 to 3 draws nothing.
		switch(mSize) {
		case SIZE_SMALL:
			canvas.drawBitmap(mCityThread.mSmokeSmallImg, mLeft, mTop, paint);
			break;
		case SIZE_MEDIUM:
			canvas.drawBitmap(mCityThread.mSmokeMediumImg, mLeft, mTop, paint);
			break;
		case SIZE_LARGE:
			canvas.drawBitmap(mCityThread.mSmokeLargeImg, mLeft, mTop, paint);
			break;
		case SIZE_HUGE:
			canvas.drawBitmap(mCityThread.mSmokeBossImg, mLeft, mTop, paint);
			break;
		}
	}
}
