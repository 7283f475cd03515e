package com.cytera.citydefence;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The host's part of a SurfaceView under Robolectric: a holder whose surface is a Bitmap, made and
 * dropped as the window manager would, with frames paced at about 60 a second.
 */
@Implements(SurfaceView.class)
public class ShadowBitmapSurfaceView extends ShadowSurfaceView {
	
	private final BitmapHolder mHolder = new BitmapHolder();
	
	@Implementation
	protected SurfaceHolder getHolder() {
		return mHolder;
	}
	
	static BitmapHolder holderOf(SurfaceView view) {
		return ((ShadowBitmapSurfaceView)Shadow.extract(view)).mHolder;
	}
	
	static class BitmapHolder extends ShadowSurfaceView.FakeSurfaceHolder {
		
		private final ReentrantLock mLock = new ReentrantLock();
		private volatile Bitmap mSurface;
		
		/** Makes the surface and tells the callbacks, on the calling (main) thread. */
		void create(int width, int height) {
			mSurface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			for(SurfaceHolder.Callback cb : getCallbacks()) {
				cb.surfaceCreated(this);
				cb.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
			}
		}
		
		void destroy() {
			for(SurfaceHolder.Callback cb : getCallbacks()) {
				cb.surfaceDestroyed(this);
			}
			mSurface = null;
		}
		
		/** A copy of the last posted frame. */
		Bitmap snapshot() {
			mLock.lock();
			try {
				return mSurface.copy(Bitmap.Config.ARGB_8888, false);
			} finally {
				mLock.unlock();
			}
		}
		
		@Override
		public Canvas lockCanvas() {
			return lockCanvas(null);
		}
		
		@Override
		public Canvas lockCanvas(Rect dirty) {
			Bitmap surface = mSurface;
			if(surface == null) {
				return null;
			}
			mLock.lock();
			return new Canvas(surface);
		}
		
		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			mLock.unlock();
			try {
				Thread.sleep(16);
			} catch(InterruptedException e) {
			}
		}
		
		@Override
		public Rect getSurfaceFrame() {
			Bitmap surface = mSurface;
			return surface == null ? new Rect() : new Rect(0, 0, surface.getWidth(), surface.getHeight());
		}
	}
}
