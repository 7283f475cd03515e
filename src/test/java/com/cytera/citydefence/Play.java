package com.cytera.citydefence;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the game under Robolectric on an 800x480 landscape screen and plays it by the touches of
 * -Dplay.taps="SECONDS:X,Y ..." (SECONDS:home pauses and resumes, SECONDS:back presses back),
 * writing the surface every second to target/play/NNN.png for -Dplay.seconds seconds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = ShadowBitmapSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	
	@Test
	public void play() throws Exception {
		int seconds = Integer.getInteger("play.seconds", 10);
		String[] taps = System.getProperty("play.taps", "").trim().split("\\s+");
		File dir = new File("target/play");
		dir.mkdirs();
		
		ActivityController<CityDefence> controller = Robolectric.buildActivity(CityDefence.class).setup();
		CityDefence activity = controller.get();
		ShadowBitmapSurfaceView.BitmapHolder holder = ShadowBitmapSurfaceView.holderOf(activity.mCityDefenceView);
		holder.create(800, 480);
		
		long start = System.currentTimeMillis();
		int next = 0;
		int shot = 0;
		boolean running = true;
		while(running && shot <= seconds) {
			long elapsed = System.currentTimeMillis() - start;
			for(; next < taps.length && taps[next].contains(":")
					&& Double.parseDouble(taps[next].split(":")[0]) * 1000 <= elapsed; next++) {
				String what = taps[next].split(":")[1];
				if(what.equals("home")) {
					controller.pause();
					holder.destroy();
					controller.stop().restart().resume();
					holder.create(800, 480);
				} else if(what.equals("back")) {
					activity.onBackPressed();
					running = false;
				} else {
					String[] xy = what.split(",");
					long t = SystemClock.uptimeMillis();
					MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0);
					activity.mCityDefenceView.dispatchTouchEvent(down);
					down.recycle();
				}
			}
			if(elapsed >= shot * 1000L) {
				Bitmap frame = holder.snapshot();
				try(FileOutputStream out = new FileOutputStream(new File(dir, String.format("%03d.png", shot)))) {
					frame.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				shot++;
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		controller.pause();
		holder.destroy();
		controller.stop().destroy();
	}
}
