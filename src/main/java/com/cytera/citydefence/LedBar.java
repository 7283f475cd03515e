/*
 * Draws a level gauge as one of five frames cut from a horizontal strip bitmap held by the game
 * thread, placed centred on a fixed point. The frame is chosen again only when setValue or
 * setMaxValue actually changes a value, so draw just copies the stored source rectangle.
 */
package com.cytera.citydefence;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class LedBar {
	
	public static final int FRAME_ROWS = 1;
	public static final int FRAME_COLS = 5;
	
	private int mFrameCol;
	private int mFrameWidth;
	private int mFrameHeight;
	
	private Rect mFrameRect = new Rect();
	private RectF mDestRect = new RectF();
	
	public double mValue;
	public double mMaxValue;
	
	/**
	 * Static, so every LedBar shares the thread passed to the most recent constructor.
	 */
	public static CityDefenceView.CityDefenceThread mCityThread = null;
	
	public LedBar(CityDefenceView.CityDefenceThread ct, int x, int y, double _Value, double _MaxValue) {
    	mCityThread = ct;
    	mValue = _Value;
    	mMaxValue = _MaxValue;
    	
    	// Each frame is one column of the strip; for example, a 200-pixel-wide strip gives
    	// 40-pixel frames.
    	mFrameWidth = ct.mLedBarImg.getWidth() / FRAME_COLS;
        mFrameHeight = ct.mLedBarImg.getHeight() / FRAME_ROWS;

        mDestRect.left = x - mFrameWidth / 2;
        mDestRect.right = x + mFrameWidth / 2;
        // Centres the frame on y and lifts it by one pixel.
        mDestRect.top = y - mFrameHeight / 2 - 1;
        mDestRect.bottom = mDestRect.top + mFrameHeight;
        
        setFrame();
	}
	
	public void setMaxValue(double _MaxValue) {
		if(_MaxValue != mMaxValue) {
			mMaxValue = _MaxValue;
			setFrame();
		}
	}
	
	public void setValue(double _Value) {
		if(_Value != mValue) {
			mValue = _Value;
			setFrame();
		}
	}
	
	private void setFrame() {
		// The ratio picks the column: a value of 30 against a max of 100 gives 0.3, which is above
		// 0.25, so column 2; zero or negative values fall through to column 4.
		if((mValue/mMaxValue) > 0.75)
			mFrameCol = 0;
		else if((mValue/mMaxValue) > 0.5)
			mFrameCol = 1;
		else if((mValue/mMaxValue) > 0.25)
			mFrameCol = 2;
		else if((mValue/mMaxValue) > 0.0)
			mFrameCol = 3;
		else
			mFrameCol = 4;
		
		mFrameRect.top = 0;
        mFrameRect.left = mFrameCol*mFrameWidth;
        mFrameRect.bottom = mFrameHeight;
        mFrameRect.right = mFrameRect.left + mFrameWidth;
	}
	
	public void draw(Canvas canvas, Paint paint) {
        // An opaque colour keeps the paint alpha at 255, so the bitmap draws fully opaque even if
        // an earlier draw left the shared paint translucent.
        paint.setColor(Color.argb(255, 255, 255, 255));
        canvas.drawBitmap(mCityThread.mLedBarImg, mFrameRect, mDestRect, paint);
        
	}
	

}
