package com.cytera.citydefence;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Vector;

/**
 * Falling asteroid that leaves a smoke trail and can split into a smaller asteroid plus one new
 * sibling of the same smaller size.
 */
public class Asteroid extends ScreenObject {
	
	/**
	 * Each sprite sheet holds FRAME_COLS frames side by side, so one frame is the sheet width
	 * divided by this; draw only ever picks the first four.
	 */
	public static final int FRAME_COLS = 6;
	
	public static final int SIZE_BOSS = 3;
	public static final int SIZE_LARGE = 2;
	public static final int SIZE_MEDIUM = 1;
	public static final int SIZE_SMALL = 0;
	
	public static final int MIN_ANGLE = 15;
	public static final int MAX_ANGLE = 30;
	
	public int mSize;
	private int mFrameWidth;
	private int mFrameHeight;
	private Rect mFrameRect = new Rect();
	private RectF mAsteroidRect = new RectF();
	private double mTime;
	private double mSafeTime = 0;
	public boolean mIsSafe = false;
	private double mSplitTime;
	private Vector mTrail = new Vector();
	private int mLastCx = -1;
	private int mLastCy = -1;
	private int mTrailGap = 3;
	public int mTarget;
	
	// -----------------------------------------------
	// Constructor
	// -----------------------------------------------
	public Asteroid(CityDefenceView.CityDefenceThread ct, int size) {
		super(ct, 0, 0, 0, 0, 0);
		
		setSize(size);
		
		// Set the starting coordinates
		// across the top
		int sx;
		int sy;
		
		sx = (int)(Math.random()*ct.getWidth());
		sy = 0;
		
		// Set the goal coordinates
		// anywhere on the ground
		int gx;
		int gy;
		
		gx = (int)(mCityThread.getWidth() * Math.random());
		// The goal puts the asteroid's centre half a frame above the ground line, so setSize must
		// run before this to set mFrameHeight.
		gy = mCityThread.getHeight() - mCityThread.getGroundHeight() - (mFrameHeight / 2);
		
		// Set the origin and destination
		setOrigin(sx,sy);
		setDestination(gx, gy);

		// Set a random speed
		setSpeed( ( (Math.random() * mCityThread.getAsteroidSpeed()) + mCityThread.getAsteroidSpeedMin()) );	
	}
	
	// -----------------------------------------------
	// Constructor
	// -----------------------------------------------
	public Asteroid(CityDefenceView.CityDefenceThread ct, int sx, int sy, int size, double angle, double speed, double safetime) {	
		super(ct, 0, 0, 0, 0, 0);
		
		// Calculate a random offset
		double offset_angle = MIN_ANGLE + (Math.random() * (MAX_ANGLE - MIN_ANGLE));
		
		// Start immune for the given time
		mSplitTime = mCityThread.getTime();
		mSafeTime = safetime;
		mIsSafe = true;
		mTrail = new Vector();
		mLastCx = -1;
		mLastCy = -1;
		mTrailGap = 5;		
		
		setSize(size);
		
		double new_angle;
		
		// Headings up to 90 degrees gain the offset and larger ones lose it, so the child never
		// follows the parent's exact line.
		if(angle<=90)
			new_angle = angle + offset_angle;
		else
			new_angle = angle - offset_angle;

		// Aim at the ground along the new angle (degrees to radians)
		int sy_dest = mCityThread.getHeight() - mCityThread.getGroundHeight() - (mFrameHeight / 2);
		// 0.01745329 converts degrees to radians; the sideways run is the vertical drop times the
		// cosine, e.g. a 200 px drop at 60 degrees gives gx = sx + 100.
		int gx = sx + (int)( (sy_dest-sy) * Math.cos( (new_angle*0.01745329) ));
		
		// Off either edge, the run is mirrored to the other side of the start.
		if(gx < 0 || gx > mCityThread.getWidth() )
			gx = sx - (int)( (sy_dest-sy) * Math.cos( (new_angle*0.01745329) ));
		
		setOrigin(sx, sy);
		setDestination(gx, sy_dest);
				
		// Pick a random speed
		setSpeed(speed + (Math.random() * (speed / 10)) );		
	}
	
	/**
	 * Takes the frame size from the sheet for the given size; a value outside 0-3 leaves the
	 * previous frame size in place.
	 */
	public void setSize(int size) {
		
		// Set the size
		mSize = size;
		
		// Override the frame image based on the new size and the frame properties
		switch(mSize) {
		
		case SIZE_SMALL:
			mFrameWidth = mCityThread.mAsteroidSmallImg.getWidth()/FRAME_COLS;
			mFrameHeight = mCityThread.mAsteroidSmallImg.getHeight();
			break;
		case SIZE_MEDIUM:
			mFrameWidth = mCityThread.mAsteroidMediumImg.getWidth()/FRAME_COLS;
			mFrameHeight = mCityThread.mAsteroidMediumImg.getHeight();
			break;
		case SIZE_LARGE:
			mFrameWidth = mCityThread.mAsteroidLargeImg.getWidth()/FRAME_COLS;
			mFrameHeight = mCityThread.mAsteroidLargeImg.getHeight();
			break;
		case SIZE_BOSS:
			mFrameWidth = mCityThread.mAsteroidBossImg.getWidth()/FRAME_COLS;
			mFrameHeight = mCityThread.mAsteroidBossImg.getHeight();
			break;
		}
	}
	
	/**
	 * Shrinks this asteroid one size and spawns one sibling of that size at the current position,
	 * both immune for 1 second. Returns false for small or unknown sizes, though mSplitTime is
	 * reset either way.
	 */
	public boolean split() {
		
		boolean split = false;
		mSplitTime = mCityThread.getTime();
		double angle;
		double a, o;
		
		switch(mSize) {
		
		case SIZE_SMALL:
			// Small asteroids can't split
			break;
		case SIZE_MEDIUM:
			// Split into two small asteroids
			setSize(SIZE_SMALL);
			
			// Calculate the angle
			o = mGoalY - mStartY;
			a = mGoalX - mStartX;
			
			// 57.29578 converts radians to degrees; atan gives -90..90, and negatives get 180
			// added so the heading falls in 0..180, e.g. -30 becomes 150.
			angle = Math.atan(o/a) * 57.29578;
			
			if(angle<0)
				angle+=180;
			
			// Make it briefly immune
			mSafeTime = 1;
			mIsSafe = true;
			
			mCityThread.incomingAsteroid(mCx, mCy, SIZE_SMALL, angle, mSpeed, 1.0);
			
			split = true;
			break;
		case SIZE_LARGE:

			// Split into two medium asteroids
			setSize(SIZE_MEDIUM);
			
			// Calculate the angle
			o = mGoalY - mStartY;
			a = mGoalX - mStartX;
			
			angle = Math.atan(o/a) * 57.29578;
			
			if(angle<0)
				angle+=180;
			
			// Make it briefly immune
			mSafeTime = 1;
			mIsSafe = true;
	
			mCityThread.incomingAsteroid(mCx, mCy, SIZE_MEDIUM, angle, mSpeed, 1.0);
			
			split = true;
			break;
			
		case SIZE_BOSS:
			
			// Split into two large asteroids
			setSize(SIZE_LARGE);
			
			// Calculate the angle
			o = mGoalY - mStartY;
			a = mGoalX - mStartX;
			
			angle = Math.atan(o/a) * 57.29578;
			
			if(angle<0)
				angle+=180;
			
			// Make it briefly immune
			mSafeTime = 1;
			mIsSafe = true;
			
			mCityThread.incomingAsteroid(mCx, mCy, SIZE_LARGE, angle, mSpeed, 1.0);
			
			split = true;
			break;
		}
		
		return split;
	}

	// -----------------------------------------------
	// Draw the asteroid
	// -----------------------------------------------
	@Override
	public void draw(Canvas c, Paint p) {
		// Calculate the position
		super.draw(c, p);
		
		// Immunity is recomputed each frame from the latest split time, so mIsSafe only holds for
		// mSafeTime seconds after it.
		if(mCityThread.getTime() - mSplitTime < mSafeTime) {
			mIsSafe = true;
		} else {
			mIsSafe = false;
		}
		
		mTime = mCityThread.getTime() - mStartTime;
		
		// Animate the asteroid
		if(mTime < mTotalTime)
		{
			mCx = (int) (mStartX + (mTime/mTotalTime)*mDx);
			mCy = (int) (mStartY + (mTime/mTotalTime)*mDy);
			
			// Calculate a trail
			if( ( (mCx - mLastCx) > mTrailGap) || ( (mCy - mLastCy) > mTrailGap) ) {
				mTrailGap = ((int)(Math.random()*2)) + 1;
				
				// Offset ranges from -3 to 2 pixels, applied equally to x and y.
				int offset = (int) (Math.random() * 6) - 3;
				mTrail.addElement(new Smoke(mCityThread, mCx + offset, mCy + offset, mSize));
				mLastCx = mCx;
				mLastCy = mCy;
			}
			
			// Draw the tail
			for(int t=mTrail.size()-1;t>=0;t--) {				
				Smoke s = (Smoke)mTrail.elementAt(t);				
				s.draw(c,p);				
			}
			
			// Draw the asteroid
			int frame = (int)(Math.random()*4);
			
			mFrameRect.top = 0;
			mFrameRect.left = frame * mFrameWidth;
			mFrameRect.bottom = mFrameRect.top + mFrameHeight;
			mFrameRect.right = mFrameRect.left + mFrameWidth;
			
			// The destination rectangle is centred on (mCx, mCy).
			mAsteroidRect.top = mCy - (mFrameHeight / 2);
			mAsteroidRect.left = mCx - (mFrameWidth / 2);
			mAsteroidRect.bottom = mAsteroidRect.top + mFrameHeight;
			mAsteroidRect.right = mAsteroidRect.left + mFrameWidth;
			
			switch(mSize) {
			
			case SIZE_SMALL:
				c.drawBitmap(mCityThread.mAsteroidSmallImg, mFrameRect, mAsteroidRect, p);
				break;
			case SIZE_MEDIUM:
				c.drawBitmap(mCityThread.mAsteroidMediumImg, mFrameRect, mAsteroidRect, p);
				break;
			case SIZE_LARGE:
				c.drawBitmap(mCityThread.mAsteroidLargeImg, mFrameRect, mAsteroidRect, p);
				break;
			case SIZE_BOSS:
				c.drawBitmap(mCityThread.mAsteroidBossImg, mFrameRect, mAsteroidRect, p);
				break;
		
			}
		}
	}
}
