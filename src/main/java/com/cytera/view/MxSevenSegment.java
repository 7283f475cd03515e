package com.cytera.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;

/**
 * Draws the digits of a string as seven-segment figures, lit segments bright over dim unlit
 * ones. Any character other than a digit leaves its figure cell unlit.
 */
public class MxSevenSegment {
	
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTRE = 1;
	public static final int ALIGN_RIGHT = 2;
	
	/**
	 * Lit segments of 0-9, bit 0 to 6 being a (top), b, c (right, top to bottom), d (bottom),
	 * e, f (left, bottom to top) and g (middle).
	 */
	private static final int[] DIGIT_SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
	
	private static final int LIT_COLOUR = Color.rgb(255, 48, 32);
	private static final int UNLIT_COLOUR = Color.argb(48, 255, 48, 32);
	
	private Paint mPaint = new Paint();
	
	public MxSevenSegment() {
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
	}
	
	/**
	 * Draws at least minDigits figure cells, as tall as bounds but never under minHeight, with
	 * the figures ending on the right of the cells when text is shorter than minDigits.
	 */
	public void DrawText(Canvas c, String text, Rect bounds, int alignment, int minDigits, int minHeight) {
		
		int height = Math.max(bounds.bottom - bounds.top, minHeight);
		int cells = Math.max(text.length(), minDigits);
		int cellWidth = height / 2;
		int gap = height / 8;
		int width = cells * cellWidth + (cells - 1) * gap;
		
		int left;
		switch(alignment) {
		case ALIGN_CENTRE:
			left = bounds.left + ((bounds.right - bounds.left) - width) / 2;
			break;
		case ALIGN_RIGHT:
			left = bounds.right - width;
			break;
		default:
			left = bounds.left;
		}
		
		// Clear what the last figures left behind
		c.save();
		c.clipRect(Math.min(bounds.left, left), bounds.top, Math.max(bounds.right, left + width), bounds.top + height);
		c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		c.restore();
		
		int blank = cells - text.length();
		for(int i=0;i<cells;i++) {
			int segments = 0;
			if(i >= blank) {
				char ch = text.charAt(i - blank);
				if(ch >= '0' && ch <= '9')
					segments = DIGIT_SEGMENTS[ch - '0'];
			}
			drawFigure(c, left + i * (cellWidth + gap), bounds.top, cellWidth, height, segments);
		}
	}
	
	private void drawFigure(Canvas c, int x, int y, int w, int h, int segments) {
		
		int t = Math.max(1, h / 10);
		int mid = y + h / 2;
		
		drawSegment(c, segments, 0, x + t, y, x + w - t, y + t);
		drawSegment(c, segments, 1, x + w - t, y + t, x + w, mid);
		drawSegment(c, segments, 2, x + w - t, mid, x + w, y + h - t);
		drawSegment(c, segments, 3, x + t, y + h - t, x + w - t, y + h);
		drawSegment(c, segments, 4, x, mid, x + t, y + h - t);
		drawSegment(c, segments, 5, x, y + t, x + t, mid);
		drawSegment(c, segments, 6, x + t, mid - t / 2, x + w - t, mid + t - t / 2);
	}
	
	private void drawSegment(Canvas c, int segments, int bit, int left, int top, int right, int bottom) {
		
		mPaint.setColor((segments & (1 << bit)) != 0 ? LIT_COLOUR : UNLIT_COLOUR);
		c.drawRect(left, top, right, bottom, mPaint);
	}
}
