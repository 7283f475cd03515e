package com.cytera.citydefence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = ShadowBitmapSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CityDefenceViewTest {
	
	private CityDefence mActivity;
	private CityDefenceView.CityDefenceThread mThread;
	
	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(CityDefence.class).setup().get();
		mThread = mActivity.mCityDefenceView.mThread;
	}
	
	/** Sizes the surface and runs the first frame, which sets up the title, on a canvas of ours. */
	private void firstFrame() {
		mThread.setSurfaceSize(800, 480);
		mThread.doFrame(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
	}
	
	@Test
	public void startsAndItsThreadDrawsTheTitle() throws Exception {
		FrameLayout frame = (FrameLayout)mActivity.findViewById(R.id.frame_layout);
		assertSame(mActivity.mCityDefenceView, frame.getChildAt(0));
		
		ShadowBitmapSurfaceView.BitmapHolder holder = ShadowBitmapSurfaceView.holderOf(mActivity.mCityDefenceView);
		holder.create(800, 480);
		// The START button's left edge, in its own green, once the thread has drawn the title
		int pixel = 0;
		for(int i=0;i<500 && pixel != 0xFF207020;i++) {
			Thread.sleep(20);
			pixel = holder.snapshot().getPixel(325, 264);
		}
		holder.destroy();
		
		assertEquals(0, CityDefence.mState);
		assertEquals(0xFF207020, pixel);
	}
	
	@Test
	public void aBlastOnTheGroundTakesAShieldBeforeTheLives() {
		firstFrame();
		int ground = mThread.getHeight() - mThread.getGroundHeight();
		int city = mThread.getCityCenter(1);
		CityDefence.mCityShields[1] = 1;
		
		// High in the sky nothing is hit
		mThread.testForImpact(city, ground / 2, 10, 1.0);
		assertEquals(1, CityDefence.mCityShields[1], 0);
		
		mThread.testForImpact(city, ground, 10, 1.0);
		assertEquals(0, CityDefence.mCityShields[1], 0);
		assertEquals(3, CityDefence.mCityLives[1], 0);
		
		mThread.testForImpact(city, ground, 10, 0.5);
		assertEquals(2.5, CityDefence.mCityLives[1], 0);
		// Its neighbours are out of reach
		assertEquals(3, CityDefence.mCityLives[0], 0);
		assertEquals(3, CityDefence.mCityLives[2], 0);
	}
	
	@Test
	public void aBlastOnABaseDestroysItAndLeavesACrater() {
		firstFrame();
		int ground = mThread.getHeight() - mThread.getGroundHeight();
		
		mThread.testForImpact(mThread.getBaseCenter(2), ground, 10, 1.0);
		
		assertFalse(CityDefence.mActiveBases[2]);
		assertEquals(0, mThread.getBaseMissiles(2));
		assertEquals(1, CityDefence.mCraters.size());
		assertTrue(CityDefence.mActiveBases[1]);
	}
	
	@Test
	public void theLastMissileLocksItsBase() {
		firstFrame();
		CityDefence.mBaseMissiles[0] = 1;
		
		// A target on the left fires from base 0, then from base 1 once base 0 is empty
		new FriendlyMissile(mThread, 50, 100);
		assertEquals(0, mThread.getBaseMissiles(0));
		assertTrue(CityDefence.mBaseLocks[0]);
		assertEquals(1, CityDefence.mTextObjects.size());
		
		new FriendlyMissile(mThread, 50, 100);
		assertEquals(9, mThread.getBaseMissiles(1));
		assertFalse(CityDefence.mBaseLocks[1]);
		assertEquals(1, CityDefence.mTextObjects.size());
	}
}
