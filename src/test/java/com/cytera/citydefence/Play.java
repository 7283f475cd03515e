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
 * -Dplay.taps="SECONDS:X,Y ..." (SECONDS:aim touches a falling pod, else ahead of the lowest
 * falling asteroid, bomb or aircraft, and the monitor in a briefing,
 * SECONDS:home pauses and resumes, SECONDS:back presses back),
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
				} else if(what.equals("aim")) {
					aim(activity, holder);
				} else if(what.equals("back")) {
					activity.onBackPressed();
					running = false;
				} else {
					String[] xy = what.split(",");
					touch(activity, Double.parseDouble(xy[0]), Double.parseDouble(xy[1]));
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
	
	/**
	 * Touches a falling pod, else where the lowest falling asteroid, bomb or aircraft will be when
	 * a missile gets there; in a briefing, the monitor.
	 */
	private static void aim(CityDefence activity, ShadowBitmapSurfaceView.BitmapHolder holder) {
		ScreenObject target = null;
		synchronized(holder) {
			if(CityDefence.mState == 1) {
				touch(activity, 400, 240);
				return;
			}
			for(Object o : CityDefence.mScreenObjects) {
				ScreenObject s = (ScreenObject)o;
				if(s instanceof SupplyPod && s.getY() > 0) {
					touch(activity, s.getX(), s.getY());
					return;
				}
				if((s instanceof Asteroid || s instanceof Bomb || s instanceof Bomber || s instanceof Fighter)
						&& s.getY() > 0 && (target == null || s.getY() > target.getY())) {
					target = s;
				}
			}
			if(target != null) {
				double lead = (480 - target.getY()) / 500.0 + 0.1;
				touch(activity, target.getX() + target.mDx * lead / target.mTotalTime, target.getY() + target.mDy * lead / target.mTotalTime);
			}
		}
	}
	
	private static void touch(CityDefence activity, double x, double y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (float)x, (float)y, 0);
		activity.mCityDefenceView.dispatchTouchEvent(down);
		down.recycle();
	}
}
