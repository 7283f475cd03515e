package com.cytera.citydefence;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = ShadowBitmapSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeletypeTest {
	
	/** Whether any pixel of the glyph at (line, col) is drawn. */
	private static boolean inked(Bitmap b, int line, int col) {
		// Only the top 16 rows of each 19 px line count; any non-zero pixel is ink, since a new
		// ARGB_8888 bitmap starts fully transparent.
		for(int y=line*19;y<line*19+16;y++) {
			for(int x=col*14;x<col*14+14;x++) {
				if(b.getPixel(x, y) != 0) {
					return true;
				}
			}
		}
		return false;
	}
	
	@Test
	public void aWordThatOverrunsTheLineWrapsAndATouchTypesTheRestAtOnce() {
		CityDefence activity = Robolectric.buildActivity(CityDefence.class).setup().get();
		Teletype teletype = new Teletype(activity.mCityDefenceView.mThread);
		teletype.setMessage("AAAA BBBB");
		// Five columns and three lines of glyphs
		teletype.setBounds(new Rect(0, 0, 5 * 14, 3 * 19));
		Bitmap screen = Bitmap.createBitmap(5 * 14, 3 * 19, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(screen);
		
		teletype.draw(c, new Paint());
		assertFalse(teletype.isFinished());
		
		teletype.mGotoEnd = true;
		teletype.draw(c, new Paint());
		assertTrue(teletype.isFinished());
		assertTrue(inked(screen, 0, 3));
		assertFalse(inked(screen, 0, 4));
		assertTrue(inked(screen, 1, 0));
		assertTrue(inked(screen, 1, 3));
	}
	
	@Test
	public void aCommandPrintsNothingAndTypingStopsAtTheEnd() {
		CityDefence activity = Robolectric.buildActivity(CityDefence.class).setup().get();
		Bitmap screen = Bitmap.createBitmap(5 * 14, 3 * 19, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(screen);
		
		Teletype teletype = new Teletype(activity.mCityDefenceView.mThread);
		// The |3| command prints nothing, so A lands in column 0, B in column 1, and column 2
		// stays blank.
		teletype.setMessage("|3|AB");
		teletype.setBounds(new Rect(0, 0, 5 * 14, 3 * 19));
		teletype.mGotoEnd = true;
		teletype.draw(c, new Paint());
		assertTrue(inked(screen, 0, 1));
		assertFalse(inked(screen, 0, 2));
		
		// An empty message is finished by the first tick
		Teletype empty = new Teletype(activity.mCityDefenceView.mThread);
		empty.setMessage("");
		empty.setBounds(new Rect(0, 0, 5 * 14, 3 * 19));
		// Moving the clock by 0.1 s gives the draw a tick to finish on.
		CityDefence.mSeconds += 0.1;
		empty.draw(c, new Paint());
		assertTrue(empty.isFinished());
	}
}
