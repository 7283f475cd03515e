/*
 * Renders a score as seven-segment digits into an off-screen bitmap and then copies that bitmap to
 * the canvas. The digits are redrawn only when the score changes or after ForceUpdate; otherwise
 * the cached bitmap is drawn again.
 */
package com.cytera.citydefence;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.cytera.view.MxSevenSegment;

public class ScoreDisplay extends MxSevenSegment {

	private int mAlignment;
	private int mScore;
	private int mMinDigits;
	private int mMinHeight;
	/**
	 * Starts true so the first Draw renders even a score of 0, which equals the default mScore.
	 */
	private boolean mUpdate = true;
	private Bitmap mImageBuffer = null;
	
	ScoreDisplay(int Alignment, int MinDigits, int MinHeight) {
		mAlignment = Alignment;
		mMinDigits = MinDigits;
		mMinHeight = MinHeight;
		mUpdate = true;
	}
	
	public void ForceUpdate() {
		mUpdate = true;
	}
	
	public void Draw(Canvas canvas, Paint paint, int score, Rect rcBounds) {
		
		if(score != mScore || mUpdate) {
			
			int top = rcBounds.top;
			int left = rcBounds.left;
			int width = rcBounds.right-rcBounds.left;
			int height = rcBounds.bottom-rcBounds.top;
			
			// The buffer is sized from the first bounds only, and later calls with other sizes
			// reuse it.
			if(mImageBuffer==null)
				mImageBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			
			Canvas c = new Canvas(mImageBuffer);
			
			// Pads to at least five digits, so 42 becomes "00042"; longer scores keep all their
			// digits.
			String strScore = String.format("%05d", score);
			// Rewrites the caller's Rect in place to buffer-local coordinates, which is why left
			// and top were saved beforehand for the copy.
			rcBounds.top = 0;
			rcBounds.left = 0;
			rcBounds.right = width;
			rcBounds.bottom = height;
			DrawText(c, strScore, rcBounds, mAlignment, mMinDigits, mMinHeight);
			
			canvas.drawBitmap(mImageBuffer, left, top, paint);
			
			mScore = score;
			mUpdate = false;
		}
		else
			canvas.drawBitmap(mImageBuffer, rcBounds.left, rcBounds.top, paint);
	}
}
