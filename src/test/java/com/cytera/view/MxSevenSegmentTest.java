package com.cytera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MxSevenSegmentTest {
	
	/** One figure 40 px tall, 20 px wide, at the left of a 100 x 40 bitmap. */
	private Bitmap figure(String text) {
		Bitmap b = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
		new MxSevenSegment().DrawText(new Canvas(b), text, new Rect(0, 0, 100, 40), MxSevenSegment.ALIGN_LEFT, 1, 0);
		return b;
	}
	
	@Test
	public void digitsLightTheirOwnSegments() {
		Bitmap one = figure("1");
		Bitmap eight = figure("8");
		
		// Right-hand segment b is lit in both
		assertEquals(one.getPixel(19, 10), eight.getPixel(19, 10));
		// The top (a) and the middle (g) only in 8
		assertNotEquals(one.getPixel(10, 1), eight.getPixel(10, 1));
		assertNotEquals(one.getPixel(10, 20), eight.getPixel(10, 20));
		assertEquals(eight.getPixel(10, 1), eight.getPixel(19, 10));
	}
}
