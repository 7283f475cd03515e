package com.cytera.citydefence;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cytera.view.MxSevenSegment;

import java.util.Vector;

/**
 * The game view. Its CityDefenceThread updates and draws the game onto the surface; touches are
 * handed on to the thread.
 */
public class CityDefenceView extends SurfaceView implements SurfaceHolder.Callback {
	
	private Context mContext;
	CityDefenceThread mThread;
	
	public CityDefenceView(Context context) {
		super(context);
		
		mContext = context;
		getHolder().addCallback(this);
		mThread = new CityDefenceThread(getHolder(), context);
		setFocusable(true);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			mThread.doTouch((int)event.getX(), (int)event.getY());
		}
		return true;
	}
	
	public void surfaceCreated(SurfaceHolder holder) {
		// A thread runs once, so a surface made again gets a new one
		if(mThread.getState() == Thread.State.TERMINATED) {
			mThread = new CityDefenceThread(holder, mContext);
		}
		mThread.setRunning(true);
		mThread.start();
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		mThread.setSurfaceSize(width, height);
	}
	
	public void surfaceDestroyed(SurfaceHolder holder) {
		mThread.setRunning(false);
		boolean retry = true;
		while(retry) {
			try {
				mThread.join();
				retry = false;
			} catch(InterruptedException e) {
			}
		}
	}
	
	/**
	 * Runs the game: each pass of its loop advances the clock, updates and draws one frame.
	 */
	public class CityDefenceThread extends Thread {
		
		public static final int COLOUR_ORANGE = 0xFFFF8C00;
		
		public Paint mPaint = new Paint();
		
		// Sprite images
		public Bitmap mAsteroidSmallImg;
		public Bitmap mAsteroidMediumImg;
		public Bitmap mAsteroidLargeImg;
		public Bitmap mAsteroidBossImg;
		public Bitmap mConsoleFontImg;
		public Bitmap mBomberImg;
		public Bitmap mBomberRevImg;
		public Bitmap mFighterImg;
		public Bitmap mFighterRevImg;
		public Bitmap mTransporterImg;
		public Bitmap mTransporterRevImg;
		public Bitmap mSupplyPlaneImg;
		public Bitmap mSupplyPlaneRevImg;
		public Bitmap mDropPodImg;
		public Bitmap mExplosionImg;
		public Bitmap mCraterSmallImg;
		public Bitmap mCraterMediumImg;
		public Bitmap mCraterLargeImg;
		public Bitmap mCraterBossImg;
		public Bitmap mSmokeSmallImg;
		public Bitmap mSmokeMediumImg;
		public Bitmap mSmokeLargeImg;
		public Bitmap mSmokeBossImg;
		public Bitmap mLedBarImg;
		public Bitmap mCloudImg;
		public Bitmap mCloud2Img;
		public Bitmap mAboutImg;
		
		// Scene images
		private Bitmap mBackdropImg;
		private Bitmap mBackdropNightImg;
		private Bitmap mSunImg;
		private Bitmap mMoonImg;
		private Bitmap mGroundImg;
		private Bitmap[] mCityImg = new Bitmap[4];
		private Bitmap[] mShieldImg = new Bitmap[3];
		private Bitmap mBaseImg;
		private Bitmap mTitleImg;
		private Bitmap mStartImg;
		private Bitmap mInfoImg;
		private Bitmap mResumeImg;
		private Bitmap mMonitorImg;
		private Bitmap mGameOverImg;
		
		// Points for an asteroid by size, and the scale of its blast
		private static final int[] ASTEROID_POINTS = {25, 50, 75, 150};
		private static final double[] ASTEROID_BLAST = {0.5, 0.75, 1.0, 1.5};
		
		// One briefing a wave
		private final int[] mMessages = {R.string.message_001, R.string.message_002, R.string.message_003, R.string.message_004, R.string.message_005, R.string.message_006, R.string.message_007};
		
		// Kept with the rest of the game state, so a new thread after a pause goes on launching
		private static double mNextAsteroidLaunch;
		
		private SurfaceHolder mSurfaceHolder;
		private Context mContext;
		private boolean mRun = false;
		private float mDensity;
		private int mCanvasWidth;
		private int mCanvasHeight;
		private long mLastTime = System.currentTimeMillis();
		private double mStateTime;
		
		private Rect mScreenRect = new Rect();
		private Rect mDestRect = new Rect();
		private Rect mStartRect = new Rect();
		private Rect mInfoRect = new Rect();
		private Rect mResumeRect = new Rect();
		private Rect mMonitorRect = new Rect();
		private Rect mScoreRect = new Rect();
		
		private LedBar[] mLedBars = new LedBar[3];
		private ScoreDisplay mScoreDisplay;
		private Credits mCredits;
		private FloatingInt mBonusText;
		private int mBonus;
		
		public CityDefenceThread(SurfaceHolder surfaceHolder, Context context) {
			mSurfaceHolder = surfaceHolder;
			mContext = context;
			
			Resources res = context.getResources();
			mDensity = res.getDisplayMetrics().density;
			
			mAsteroidSmallImg = BitmapFactory.decodeResource(res, R.drawable.asteroid_small);
			mAsteroidMediumImg = BitmapFactory.decodeResource(res, R.drawable.asteroid_medium);
			mAsteroidLargeImg = BitmapFactory.decodeResource(res, R.drawable.asteroid_large);
			mAsteroidBossImg = BitmapFactory.decodeResource(res, R.drawable.asteroid_boss);
			mConsoleFontImg = BitmapFactory.decodeResource(res, R.drawable.bk1_console_font);
			mBomberImg = BitmapFactory.decodeResource(res, R.drawable.bk1_bomber);
			mBomberRevImg = BitmapFactory.decodeResource(res, R.drawable.bk1_bomber_rev);
			mFighterImg = BitmapFactory.decodeResource(res, R.drawable.bk1_fighter);
			mFighterRevImg = BitmapFactory.decodeResource(res, R.drawable.bk1_fighter_rev);
			mTransporterImg = BitmapFactory.decodeResource(res, R.drawable.bk1_transport_jet);
			mTransporterRevImg = BitmapFactory.decodeResource(res, R.drawable.bk1_transport_jet_rev);
			mSupplyPlaneImg = BitmapFactory.decodeResource(res, R.drawable.bk1_supply_jet);
			mSupplyPlaneRevImg = BitmapFactory.decodeResource(res, R.drawable.bk1_supply_jet_rev);
			mDropPodImg = BitmapFactory.decodeResource(res, R.drawable.drop_pod);
			mExplosionImg = BitmapFactory.decodeResource(res, R.drawable.explosion);
			mCraterSmallImg = BitmapFactory.decodeResource(res, R.drawable.crater_small);
			mCraterMediumImg = BitmapFactory.decodeResource(res, R.drawable.crater_medium);
			mCraterLargeImg = BitmapFactory.decodeResource(res, R.drawable.crater_large);
			mCraterBossImg = BitmapFactory.decodeResource(res, R.drawable.crater_boss);
			mSmokeSmallImg = BitmapFactory.decodeResource(res, R.drawable.smoke_small);
			mSmokeMediumImg = BitmapFactory.decodeResource(res, R.drawable.smoke_medium);
			mSmokeLargeImg = BitmapFactory.decodeResource(res, R.drawable.smoke_large);
			mSmokeBossImg = BitmapFactory.decodeResource(res, R.drawable.smoke_boss);
			mLedBarImg = BitmapFactory.decodeResource(res, R.drawable.led_bar);
			mCloudImg = BitmapFactory.decodeResource(res, R.drawable.bk1_cloud);
			mCloud2Img = BitmapFactory.decodeResource(res, R.drawable.bk1_cloud_small);
			mAboutImg = BitmapFactory.decodeResource(res, R.drawable.about);
			
			mBackdropImg = BitmapFactory.decodeResource(res, R.drawable.bk1_backdrop);
			mBackdropNightImg = BitmapFactory.decodeResource(res, R.drawable.bk1_backdrop_night);
			mSunImg = BitmapFactory.decodeResource(res, R.drawable.bk1_sun);
			mMoonImg = BitmapFactory.decodeResource(res, R.drawable.bk1_moon);
			mGroundImg = BitmapFactory.decodeResource(res, R.drawable.bk1_ground);
			mCityImg[0] = BitmapFactory.decodeResource(res, R.drawable.bk1_city_0);
			mCityImg[1] = BitmapFactory.decodeResource(res, R.drawable.bk1_city_1);
			mCityImg[2] = BitmapFactory.decodeResource(res, R.drawable.bk1_city_2);
			mCityImg[3] = BitmapFactory.decodeResource(res, R.drawable.bk1_city_3);
			mShieldImg[0] = BitmapFactory.decodeResource(res, R.drawable.bk1_shield_1);
			mShieldImg[1] = BitmapFactory.decodeResource(res, R.drawable.bk1_shield_2);
			mShieldImg[2] = BitmapFactory.decodeResource(res, R.drawable.bk1_shield_3);
			mBaseImg = BitmapFactory.decodeResource(res, R.drawable.bk1_base);
			mTitleImg = BitmapFactory.decodeResource(res, R.drawable.game_title);
			mStartImg = BitmapFactory.decodeResource(res, R.drawable.btn_start);
			mInfoImg = BitmapFactory.decodeResource(res, R.drawable.info_white);
			mResumeImg = BitmapFactory.decodeResource(res, R.drawable.btn_resume);
			mMonitorImg = BitmapFactory.decodeResource(res, R.drawable.tv_monitor);
			mGameOverImg = BitmapFactory.decodeResource(res, R.drawable.game_over);
			
			// Nothing else hands the nuclear flash its thread
			NuclearExplosion.mCityThread = this;
		}
		
		public void setRunning(boolean run) {
			mRun = run;
		}
		
		@Override
		public void run() {
			mLastTime = System.currentTimeMillis();
			
			while(mRun) {
				Canvas c = null;
				try {
					c = mSurfaceHolder.lockCanvas(null);
					if(c != null) {
						synchronized(mSurfaceHolder) {
							doFrame(c);
						}
					}
				} finally {
					if(c != null) {
						mSurfaceHolder.unlockCanvasAndPost(c);
					}
				}
			}
		}
		
		public void setSurfaceSize(int width, int height) {
			synchronized(mSurfaceHolder) {
				mCanvasWidth = width;
				mCanvasHeight = height;
				mScreenRect.set(0, 0, width, height);
				
				// Title buttons: START in the middle, ABOUT below it
				int x = (width - mStartImg.getWidth()) / 2;
				int y = height / 2;
				mStartRect.set(x, y, x + mStartImg.getWidth(), y + mStartImg.getHeight());
				x = (width - mInfoImg.getWidth()) / 2;
				y = mStartRect.bottom + GetDip(12);
				mInfoRect.set(x, y, x + mInfoImg.getWidth(), y + mInfoImg.getHeight());
				
				// The briefing monitor and the resume button in the middle
				x = (width - mMonitorImg.getWidth()) / 2;
				y = (height - mMonitorImg.getHeight()) / 2;
				mMonitorRect.set(x, y, x + mMonitorImg.getWidth(), y + mMonitorImg.getHeight());
				x = (width - mResumeImg.getWidth()) / 2;
				y = (height - mResumeImg.getHeight()) / 2;
				mResumeRect.set(x, y, x + mResumeImg.getWidth(), y + mResumeImg.getHeight());
				
				// A LED bar on the ground under each base, and the score at the top
				for(int i=0;i<3;i++) {
					mLedBars[i] = new LedBar(this, getBaseCenter(i), getGroundCenter(), getBaseMissiles(i), 10);
				}
				mScoreDisplay = new ScoreDisplay(MxSevenSegment.ALIGN_CENTRE, 5, GetDip(16));
			}
		}
		
		/**
		 * Advances the clock by the real time since the last frame (not while paused), then
		 * updates and draws one frame onto c.
		 */
		public void doFrame(Canvas c) {
			long now = System.currentTimeMillis();
			if(CityDefence.mState != 8) {
				CityDefence.mSeconds += (now - mLastTime) / 1000.0;
			}
			mLastTime = now;
			
			// Nothing to lay out until the surface has a size
			if(mCanvasWidth == 0) {
				return;
			}
			
			// First frame of a new activity sets up the scene; after a pause, go back to the
			// saved state
			if(CityDefence.mAppState == -1) {
				setupScene();
				setState(0);
			} else if(CityDefence.mAppState == 10) {
				setState(CityDefence.mSavedState);
			}
			CityDefence.mAppState = 0;
			
			switch(CityDefence.mState) {
			case 0:
				drawTitle(c);
				break;
			case 1:
				drawGame(c);
				mPaint.setColor(Color.BLACK);
				c.drawBitmap(mMonitorImg, mMonitorRect.left, mMonitorRect.top, mPaint);
				CityDefence.mTeleType.draw(c, mPaint);
				break;
			case 2:
				drawGame(c);
				countBonus(c);
				break;
			case 3:
				drawGame(c);
				updateGame();
				break;
			case 4:
				drawScene(c);
				drawFaded(c, mGameOverImg, (mCanvasHeight - mGameOverImg.getHeight()) / 2);
				break;
			case 5:
				mPaint.setColor(Color.BLACK);
				c.drawBitmap(mBackdropImg, null, mScreenRect, mPaint);
				mCredits.draw(c, mPaint);
				drawText(c);
				break;
			case 8:
				drawGame(c);
				mPaint.setColor(Color.BLACK);
				c.drawBitmap(mResumeImg, mResumeRect.left, mResumeRect.top, mPaint);
				break;
			}
		}
		
		/**
		 * One step of play, on the positions just drawn: arrivals, the player's blasts against the
		 * asteroids, bombs and aircraft, the next launch and takeoffs, then the end of the game or
		 * of the wave.
		 */
		private void updateGame() {
			// A missile that has arrived bursts; an asteroid or bomb that has reached the ground
			// blasts it; a supply plane that has crossed is out of the air
			for(int i=CityDefence.mScreenObjects.size()-1;i>=0;i--) {
				ScreenObject o = (ScreenObject)CityDefence.mScreenObjects.elementAt(i);
				if(o.isFinished()) {
					CityDefence.mScreenObjects.removeElementAt(i);
					if(o instanceof FriendlyMissile) {
						CityDefence.mExplosions.addElement(new Explosion(this, o.getX(), o.getY(), 1.0, 1.5, 0, 0));
					} else if(o instanceof Asteroid || o instanceof Bomb) {
						// A bomb blasts like a small asteroid
						int size = (o instanceof Asteroid) ? ((Asteroid)o).mSize : Asteroid.SIZE_SMALL;
						CityDefence.mExplosions.addElement(new Explosion(this, o.getX(), o.getY(), ASTEROID_BLAST[size], 1.0, 1, 0));
						CityDefence.mCraters.addElement(new Crater(this, o.getX(), size));
					} else if(o instanceof SupplyPlane) {
						SupplyPlane.mInAir = false;
					}
				}
			}
			
			// Each of the player's blasts splits or destroys the asteroids it reaches, destroys
			// bombs and fighters, and takes a life from a bomber that is not immune; a destroyed
			// thing blasts in turn, carrying the chain on
			for(int e=0;e<CityDefence.mExplosions.size();e++) {
				Explosion blast = (Explosion)CityDefence.mExplosions.elementAt(e);
				if(blast.mSource != 0 || blast.isFinished()) {
					continue;
				}
				for(int i=CityDefence.mScreenObjects.size()-1;i>=0;i--) {
					ScreenObject o = (ScreenObject)CityDefence.mScreenObjects.elementAt(i);
					if(o instanceof Asteroid) {
						Asteroid a = (Asteroid)o;
						if(!a.mIsSafe && blast.hit(a.getX(), a.getY(), true)) {
							int points = ASTEROID_POINTS[a.mSize] * blast.mHitCount;
							if(a.split()) {
								addScore(points, a.getX(), a.getY());
							} else {
								destroy(i, blast.mHitCount);
							}
						}
					} else if(o instanceof Bomber) {
						// Counted only when the bomber takes the hit
						Bomber b = (Bomber)o;
						if(blast.hit(b.getX(), b.getY(), false) && b.hit()) {
							blast.mHitCount++;
							if(--b.mLives == 0) {
								destroy(i, blast.mHitCount);
							}
						}
					} else if((o instanceof Bomb || o instanceof Fighter) && blast.hit(o.getX(), o.getY(), true)) {
						destroy(i, blast.mHitCount);
					}
				}
			}
			
			for(int i=CityDefence.mExplosions.size()-1;i>=0;i--) {
				if(((Explosion)CityDefence.mExplosions.elementAt(i)).isFinished()) {
					CityDefence.mExplosions.removeElementAt(i);
				}
			}
			for(int i=CityDefence.mTextObjects.size()-1;i>=0;i--) {
				if(((FloatingText)CityDefence.mTextObjects.elementAt(i)).isFinished()) {
					CityDefence.mTextObjects.removeElementAt(i);
				}
			}
			
			// The next asteroid on this wave's interval
			if(CityDefence.mAsteroidCount > 0 && getTime() >= mNextAsteroidLaunch) {
				int size = CityDefence.mAsteroidMap[CityDefence.mAsteroidMap.length - CityDefence.mAsteroidCount];
				CityDefence.mAsteroidCount--;
				CityDefence.mScreenObjects.addElement(new Asteroid(this, size));
				mNextAsteroidLaunch = getTime() + 3 / (1 + CityDefence.mCurrentWave / 4.0);
			}
			
			// Aircraft on their intervals, each bomber the other way from the last; the supply
			// plane once half the asteroids are launched and no other is in the air
			if(CityDefence.mBomberAircraftCount > 0 && getTime() >= CityDefence.mNextBomberTakeoff) {
				CityDefence.mBomberAircraftCount--;
				CityDefence.mBomberReverse = !CityDefence.mBomberReverse;
				takeOff(new Bomber(this, 0, 0, 0, 0, GetDip(50)), CityDefence.mBomberReverse, getFlightHeight());
				CityDefence.mNextBomberTakeoff = getTime() + 12;
			}
			if(CityDefence.mFighterAircraftCount > 0 && getTime() >= CityDefence.mNextFighterTakeoff) {
				CityDefence.mFighterAircraftCount--;
				takeOff(new Fighter(this, 0, 0, 0, 0, GetDip(90)), Math.random() < 0.5, getFlightHeight());
				CityDefence.mNextFighterTakeoff = getTime() + 9;
			}
			if(CityDefence.mSupplyAircraftCount > 0 && !SupplyPlane.mInAir && CityDefence.mAsteroidCount <= CityDefence.mAsteroidMap.length / 2) {
				CityDefence.mSupplyAircraftCount--;
				SupplyPlane.mInAir = true;
				takeOff(new SupplyPlane(this, 0, 0, 0, 0, GetDip(50)), Math.random() < 0.5, getFlightHeight());
			}
			
			if(getStandingCities() == 0) {
				setState(4);
			} else if(CityDefence.mAsteroidCount == 0 && CityDefence.mBomberAircraftCount == 0 && CityDefence.mFighterAircraftCount == 0
					&& CityDefence.mSupplyAircraftCount == 0 && CityDefence.mScreenObjects.isEmpty() && CityDefence.mExplosions.isEmpty()) {
				setState(2);
			}
		}
		
		/**
		 * Takes screen object i away, scores it times count and blasts it as the player's,
		 * carrying the count on.
		 */
		private void destroy(int i, int count) {
			ScreenObject o = (ScreenObject)CityDefence.mScreenObjects.elementAt(i);
			// A bomber scores 100 and blasts at full size
			int points = 100;
			double scale = 1.0;
			if(o instanceof Asteroid) {
				points = ASTEROID_POINTS[((Asteroid)o).mSize];
				scale = ASTEROID_BLAST[((Asteroid)o).mSize];
			} else if(o instanceof Bomb) {
				points = (o instanceof SmartBomb) ? 20 : 10;
				scale = 0.5;
			} else if(o instanceof Fighter) {
				points = 50;
			}
			CityDefence.mScreenObjects.removeElementAt(i);
			addScore(points * count, o.getX(), o.getY());
			CityDefence.mExplosions.addElement(new Explosion(this, o.getX(), o.getY(), scale, 1.0, 0, count));
		}
		
		/**
		 * Sends an aircraft across at height y, from just off the left edge, or the right when
		 * reverse.
		 */
		private void takeOff(ScreenObject plane, boolean reverse, int y) {
			int left = -GetDip(40);
			int right = mCanvasWidth + GetDip(40);
			plane.setOrigin(reverse ? right : left, y);
			plane.setDestination(reverse ? left : right, y);
			CityDefence.mScreenObjects.addElement(plane);
		}
		
		/**
		 * A height somewhere across the upper third, below the score.
		 */
		private int getFlightHeight() {
			return GetDip(48) + (int)(Math.random() * (mCanvasHeight / 3 - GetDip(48)));
		}
		
		/**
		 * A collected pod: medical gives each standing city a life back, SAMS rearms and unlocks
		 * each active base, shields give each standing city a full shield, and the nuke flashes
		 * and destroys every asteroid, bomb and aircraft but the supply plane and transporter.
		 */
		private void collect(int contents) {
			switch(contents) {
			case SupplyPod.CONTENTS_MEDICAL:
				for(int i=0;i<6;i++) {
					if(CityDefence.mCityLives[i] > 0) {
						CityDefence.mCityLives[i] = Math.min(3, CityDefence.mCityLives[i] + 1);
					}
				}
				break;
			case SupplyPod.CONTENTS_SAMS:
				for(int i=0;i<3;i++) {
					if(CityDefence.mActiveBases[i]) {
						CityDefence.mBaseMissiles[i] = 10;
						CityDefence.mBaseLocks[i] = false;
					}
				}
				break;
			case SupplyPod.CONTENTS_SHIELDS:
				for(int i=0;i<6;i++) {
					if(CityDefence.mCityLives[i] > 0) {
						CityDefence.mCityShields[i] = 3;
					}
				}
				break;
			case SupplyPod.CONTENTS_NUKE:
				CityDefence.mNuclearExplosion.detonate();
				for(int i=CityDefence.mScreenObjects.size()-1;i>=0;i--) {
					Object o = CityDefence.mScreenObjects.elementAt(i);
					if(o instanceof Asteroid || o instanceof Bomb || o instanceof Bomber || o instanceof Fighter) {
						destroy(i, 1);
					}
				}
				break;
			}
		}
		
		/**
		 * Adds points to the score and shows them rising from (x, y).
		 */
		private void addScore(int points, int x, int y) {
			CityDefence.mScore += points;
			CityDefence.mTextObjects.addElement(new FloatingInt(this, x, y, points, GetDip(16), true, true));
		}
		
		private int getMissilesLeft() {
			return getBaseMissiles(0) + getBaseMissiles(1) + getBaseMissiles(2);
		}
		
		private int getStandingCities() {
			int standing = 0;
			for(int i=0;i<6;i++) {
				if(CityDefence.mCityLives[i] > 0) {
					standing++;
				}
			}
			return standing;
		}
		
		/**
		 * Counts the wave's bonus up over two seconds; a second later it is scored and the next
		 * briefing follows, or after the last wave the credits with the game complete.
		 */
		private void countBonus(Canvas c) {
			double time = getTime() - mStateTime;
			mBonusText.setValue((int)(mBonus * Math.min(1.0, time / 2)));
			mBonusText.draw(c, mPaint);
			
			if(time > 3) {
				CityDefence.mScore += mBonus;
				if(CityDefence.mCurrentWave < mMessages.length) {
					setState(1);
				} else {
					CityDefence.mTextObjects.addElement(new FloatingText(this, mCanvasWidth / 2, GetDip(40), mContext.getString(R.string.game_complete), GetDip(24), 50, false, false));
					setState(5);
				}
			}
		}
		
		/**
		 * Wave N: the bases rebuilt and rearmed, 5 + 2N asteroids mapped out by size, the last a
		 * boss from wave 5, N/2 bombers from 8 s in, N-2 fighters from 5 s in, a supply plane
		 * loaded with a pod of each kind, and the transporter crossing high up.
		 */
		private void startWave() {
			int wave = ++CityDefence.mCurrentWave;
			rebuildBases();
			CityDefence.mAsteroidCount = 5 + 2 * wave;
			CityDefence.mAsteroidMap = new int[CityDefence.mAsteroidCount];
			for(int i=0;i<CityDefence.mAsteroidCount;i++) {
				CityDefence.mAsteroidMap[i] = (int)(Math.random() * Math.min(wave, 3));
			}
			if(wave >= 5) {
				CityDefence.mAsteroidMap[CityDefence.mAsteroidCount - 1] = Asteroid.SIZE_BOSS;
			}
			mNextAsteroidLaunch = getTime();
			
			CityDefence.mBomberAircraftCount = wave / 2;
			CityDefence.mNextBomberTakeoff = getTime() + 8;
			CityDefence.mFighterAircraftCount = Math.max(0, wave - 2);
			CityDefence.mNextFighterTakeoff = getTime() + 5;
			CityDefence.mSupplyAircraftCount = 1;
			CityDefence.mCargoMedical.addElement(SupplyPod.CONTENTS_MEDICAL);
			CityDefence.mCargoAmmo.addElement(SupplyPod.CONTENTS_SAMS);
			CityDefence.mCargoNukes.addElement(SupplyPod.CONTENTS_NUKE);
			CityDefence.mCargoShields.addElement(SupplyPod.CONTENTS_SHIELDS);
			takeOff(new Transporter(this, 0, 0, 0, 0, GetDip(40)), Math.random() < 0.5, GetDip(36));
		}
		
		private void rebuildBases() {
			for(int i=0;i<3;i++) {
				CityDefence.mActiveBases[i] = true;
				CityDefence.mBaseMissiles[i] = 10;
				CityDefence.mBaseLocks[i] = false;
			}
		}
		
		/**
		 * Handles a touch at (x, y) on the surface.
		 */
		public void doTouch(int x, int y) {
			synchronized(mSurfaceHolder) {
				switch(CityDefence.mState) {
				case 0:
					if(mStartRect.contains(x, y)) {
						newGame();
						setState(1);
					} else if(mInfoRect.contains(x, y)) {
						setState(5);
					}
					break;
				case 1:
					// On the monitor: the first touch skips to the end, the next starts the wave
					if(CityDefence.mTeleType.hitTestBounds(x, y)) {
						if(CityDefence.mTeleType.isFinished()) {
							startWave();
							setState(3);
						} else {
							CityDefence.mTeleType.mGotoEnd = true;
						}
					}
					break;
				case 3:
					// A touch on a falling pod collects it instead of firing
					for(int i=CityDefence.mScreenObjects.size()-1;i>=0;i--) {
						Object o = CityDefence.mScreenObjects.elementAt(i);
						if(o instanceof SupplyPod && ((SupplyPod)o).pickedUp(x, y)) {
							CityDefence.mScreenObjects.removeElementAt(i);
							collect(((SupplyPod)o).mContents);
							return;
						}
					}
					if(y < getMissileLaunchY() && getMissilesLeft() > 0) {
						CityDefence.mScreenObjects.addElement(new FriendlyMissile(this, x, y));
					}
					break;
				case 4:
				case 5:
					newGame();
					setState(0);
					break;
				case 8:
					if(mResumeRect.contains(x, y)) {
						setState(3);
					}
					break;
				}
			}
		}
		
		/**
		 * Enters a state: the ads shown on the title, game over and credits and hidden in play,
		 * the coming wave's briefing on the monitor, the wave's bonus, the credits scroll.
		 */
		private void setState(int state) {
			CityDefence.mState = state;
			mStateTime = getTime();
			
			switch(state) {
			case 0:
			case 4:
				((CityDefence)mContext).mAdHandler.sendEmptyMessage(CityDefence.MSG_SHOW_AD);
				break;
			case 1:
				if(CityDefence.mTeleType != null) {
					CityDefence.mTeleType.clearBuffer();
				}
				CityDefence.mTeleType = new Teletype(this);
				CityDefence.mTeleType.setMessage(mContext.getString(mMessages[CityDefence.mCurrentWave]));
				Rect screen = new Rect(mMonitorRect);
				screen.inset(GetDip(40), GetDip(30));
				CityDefence.mTeleType.setBounds(screen);
				break;
			case 2:
				// 100 for each standing city and 5 for each missile left
				mBonus = 100 * getStandingCities() + 5 * getMissilesLeft();
				mBonusText = new FloatingInt(this, mCanvasWidth / 2, mCanvasHeight / 2, 0, GetDip(32), false, false);
				break;
			case 3:
				((CityDefence)mContext).mAdHandler.sendEmptyMessage(CityDefence.MSG_HIDE_AD);
				break;
			case 5:
				mCredits = new Credits(this, (mCanvasWidth - mAboutImg.getWidth()) / 2, mAboutImg.getWidth(), GetDip(30));
				((CityDefence)mContext).mAdHandler.sendEmptyMessage(CityDefence.MSG_SHOW_AD);
				break;
			}
		}
		
		/**
		 * The cloud layer and star field, then a fresh set of cities and bases for the title.
		 */
		private void setupScene() {
			CityDefence.mCloudLayer = new Vector();
			for(int i=0;i<6;i++) {
				int y = GetDip(20) + (int)(Math.random() * (mCanvasHeight / 3));
				int x = (int)(Math.random() * mCanvasWidth);
				double speed = GetDip(6) + Math.random() * GetDip(10);
				CityDefence.mCloudLayer.addElement(new Cloud(this, x, y, mCanvasWidth + mCloudImg.getWidth(), y, speed, 1 + (i % 2)));
			}
			
			CityDefence.mStarField = new Vector();
			for(int i=0;i<80;i++) {
				CityDefence.mStarField.addElement(new Point((int)(Math.random() * mCanvasWidth), (int)(Math.random() * (mCanvasHeight - getGroundHeight()))));
			}
			
			newGame();
		}
		
		/**
		 * Cities with 3 lives and no shields, bases with 10 missiles, no score, no wave and
		 * nothing on screen.
		 */
		private void newGame() {
			for(int i=0;i<6;i++) {
				CityDefence.mCityLives[i] = 3;
				CityDefence.mCityShields[i] = 0;
			}
			rebuildBases();
			CityDefence.mScore = 0;
			CityDefence.mCurrentWave = 0;
			CityDefence.mScreenObjects = new Vector();
			CityDefence.mTextObjects = new Vector();
			CityDefence.mExplosions = new Vector();
			CityDefence.mCraters = new Vector();
			CityDefence.mCargoMedical = new Vector();
			CityDefence.mCargoAmmo = new Vector();
			CityDefence.mCargoNukes = new Vector();
			CityDefence.mCargoShields = new Vector();
			SupplyPlane.mInAir = false;
		}
		
		private void drawTitle(Canvas c) {
			drawScene(c);
			drawFaded(c, mTitleImg, mCanvasHeight / 8);
			
			mPaint.setColor(Color.BLACK);
			c.drawBitmap(mStartImg, mStartRect.left, mStartRect.top, mPaint);
			c.drawBitmap(mInfoImg, mInfoRect.left, mInfoRect.top, mPaint);
		}
		
		/**
		 * Fades an image in over two seconds of the state, centred across at y.
		 */
		private void drawFaded(Canvas c, Bitmap image, int y) {
			CityDefence.mAlpha = (int)Math.min(255, (getTime() - mStateTime) * 128);
			mPaint.setColor(Color.argb(CityDefence.mAlpha, 0, 0, 0));
			c.drawBitmap(image, (mCanvasWidth - image.getWidth()) / 2, y, mPaint);
		}
		
		/**
		 * The scene, then everything in play over it: the screen objects, explosions, the
		 * nuclear flash, text, a LED bar under each base and the score.
		 */
		private void drawGame(Canvas c) {
			drawScene(c);
			
			mPaint.setColor(Color.BLACK);
			for(int i=0;i<CityDefence.mScreenObjects.size();i++) {
				((ScreenObject)CityDefence.mScreenObjects.elementAt(i)).draw(c, mPaint);
			}
			for(int i=0;i<CityDefence.mExplosions.size();i++) {
				((Explosion)CityDefence.mExplosions.elementAt(i)).draw(c, mPaint);
			}
			mPaint.setStyle(Paint.Style.FILL);
			CityDefence.mNuclearExplosion.draw(c, mPaint);
			drawText(c);
			
			for(int i=0;i<3;i++) {
				mLedBars[i].setValue(getBaseMissiles(i));
				mLedBars[i].draw(c, mPaint);
			}
			// Draw makes the bounds its own, so they are set each frame
			mScoreRect.set(mCanvasWidth / 2 - GetDip(60), GetDip(4), mCanvasWidth / 2 + GetDip(60), GetDip(28));
			mPaint.setColor(Color.BLACK);
			mScoreDisplay.Draw(c, mPaint, CityDefence.mScore, mScoreRect);
		}
		
		private void drawText(Canvas c) {
			for(int i=0;i<CityDefence.mTextObjects.size();i++) {
				((FloatingText)CityDefence.mTextObjects.elementAt(i)).draw(c, mPaint);
			}
		}
		
		/**
		 * The backdrop, clouds, craters, ground, cities with their shields and the bases.
		 */
		private void drawScene(Canvas c) {
			mPaint.setColor(Color.BLACK);
			
			boolean night = CityDefence.mState != 0 && CityDefence.mCurrentWave > 0 && (CityDefence.mCurrentWave % 2) == 0;
			if(night) {
				c.drawBitmap(mBackdropNightImg, null, mScreenRect, mPaint);
				c.drawBitmap(mMoonImg, mCanvasWidth * 4 / 5, mCanvasHeight / 8, mPaint);
				mPaint.setColor(Color.WHITE);
				mPaint.setStrokeWidth(GetDip(1));
				for(int i=0;i<CityDefence.mStarField.size();i++) {
					Point p = (Point)CityDefence.mStarField.elementAt(i);
					c.drawPoint(p.x, p.y, mPaint);
				}
				mPaint.setStrokeWidth(0);
				mPaint.setColor(Color.BLACK);
			} else {
				c.drawBitmap(mBackdropImg, null, mScreenRect, mPaint);
				c.drawBitmap(mSunImg, mCanvasWidth * 4 / 5, mCanvasHeight / 8, mPaint);
			}
			
			for(int i=0;i<CityDefence.mCloudLayer.size();i++) {
				((Cloud)CityDefence.mCloudLayer.elementAt(i)).draw(c, mPaint);
			}
			
			for(int i=0;i<CityDefence.mCraters.size();i++) {
				((Crater)CityDefence.mCraters.elementAt(i)).draw(c, mPaint);
			}
			
			int ground = mCanvasHeight - getGroundHeight();
			mPaint.setColor(Color.BLACK);
			mDestRect.set(0, ground, mCanvasWidth, mCanvasHeight);
			c.drawBitmap(mGroundImg, null, mDestRect, mPaint);
			
			for(int i=0;i<6;i++) {
				// Whole at 3 lives, ruins at none
				int damage = 3 - (int)Math.ceil(CityDefence.mCityLives[i]);
				damage = Math.max(0, Math.min(3, damage));
				Bitmap city = mCityImg[damage];
				c.drawBitmap(city, getCityCenter(i) - city.getWidth() / 2, ground - city.getHeight(), mPaint);
				
				if(CityDefence.mCityShields[i] > 0) {
					int shield = Math.min(3, (int)Math.ceil(CityDefence.mCityShields[i]));
					Bitmap dome = mShieldImg[shield - 1];
					c.drawBitmap(dome, getCityCenter(i) - dome.getWidth() / 2, ground - dome.getHeight(), mPaint);
				}
			}
			
			for(int i=0;i<3;i++) {
				if(CityDefence.mActiveBases[i]) {
					c.drawBitmap(mBaseImg, getBaseCenter(i) - mBaseImg.getWidth() / 2, getMissileLaunchY(), mPaint);
				}
			}
		}
		
		/**
		 * Draws text with mPaint at the given size and stroke width, centred on (x, y) or from x
		 * on baseline y.
		 */
		public void textOut(String text, Canvas c, int x, int y, int width, int size, boolean centre) {
			mPaint.setTextSize(size);
			mPaint.setStrokeWidth(width);
			if(centre) {
				Rect bounds = new Rect();
				mPaint.getTextBounds(text, 0, text.length(), bounds);
				x -= (bounds.left + bounds.right) / 2;
				y -= (bounds.top + bounds.bottom) / 2;
			}
			c.drawText(text, x, y, mPaint);
		}
		
		/**
		 * The game clock in seconds.
		 */
		public double getTime() {
			return CityDefence.mSeconds;
		}
		
		public int getWidth() {
			return mCanvasWidth;
		}
		
		public int getHeight() {
			return mCanvasHeight;
		}
		
		public int GetDip(int dip) {
			return (int)(dip * mDensity + 0.5f);
		}
		
		public int getGroundHeight() {
			return mGroundImg.getHeight();
		}
		
		public int getGroundCenter() {
			return mCanvasHeight - getGroundHeight() / 2;
		}
		
		/**
		 * The ground has nine slots, left to right: base 0, cities 0-2, base 1, cities 3-5,
		 * base 2.
		 */
		private int getSlotCenter(int slot) {
			return mCanvasWidth * (2 * slot + 1) / 18;
		}
		
		public int getBaseCenter(int i) {
			return getSlotCenter(i * 4);
		}
		
		public int getCityCenter(int i) {
			return getSlotCenter(i < 3 ? i + 1 : i + 2);
		}
		
		public int getMissileLaunchY() {
			return mCanvasHeight - getGroundHeight() - mBaseImg.getHeight();
		}
		
		public int getBaseMissiles(int i) {
			return CityDefence.mBaseMissiles[i];
		}
		
		/**
		 * Takes a missile from base i; the last one locks the base and says so above it.
		 */
		public void reduceBaseMissiles(int i) {
			if(CityDefence.mBaseMissiles[i] > 0) {
				CityDefence.mBaseMissiles[i]--;
				if(CityDefence.mBaseMissiles[i] == 0) {
					CityDefence.mBaseLocks[i] = true;
					CityDefence.mTextObjects.addElement(new FloatingText(this, getBaseCenter(i), getMissileLaunchY() - GetDip(16), mContext.getString(R.string.ammo_out), GetDip(14), GetDip(25), true, true));
				}
			}
		}
		
		/**
		 * This wave's random speed range, px/s.
		 */
		public double getAsteroidSpeed() {
			return GetDip(10 + 2 * CityDefence.mCurrentWave);
		}
		
		public double getAsteroidSpeedMin() {
			return GetDip(15 + 3 * CityDefence.mCurrentWave);
		}
		
		public void incomingAsteroid(int x, int y, int size, double angle, double speed, double safetime) {
			CityDefence.mScreenObjects.addElement(new Asteroid(this, x, y, size, angle, speed, safetime));
		}
		
		public int getBombCount() {
			return 1 + CityDefence.mCurrentWave / 3;
		}
		
		public int getSmartBombCount() {
			return CityDefence.mCurrentWave >= 4 ? 1 : 0;
		}
		
		/**
		 * Type 0 drops a bomb, type 1 a smart bomb.
		 */
		public void dropBomb(int x, int y, int target, int type) {
			if(type == 1) {
				CityDefence.mScreenObjects.addElement(new SmartBomb(this, x, y, target));
			} else {
				CityDefence.mScreenObjects.addElement(new Bomb(this, x, y, target));
			}
		}
		
		public int getPodCount() {
			return getMedicalPodCount() + getAmmoPodCount() + getNukePodCount() + getShieldPodCount();
		}
		
		public int getMedicalPodCount() {
			return CityDefence.mCargoMedical.size();
		}
		
		public int getAmmoPodCount() {
			return CityDefence.mCargoAmmo.size();
		}
		
		public int getNukePodCount() {
			return CityDefence.mCargoNukes.size();
		}
		
		public int getShieldPodCount() {
			return CityDefence.mCargoShields.size();
		}
		
		public void removeMedicalPod() {
			CityDefence.mCargoMedical.removeElementAt(0);
		}
		
		public void removeAmmoPod() {
			CityDefence.mCargoAmmo.removeElementAt(0);
		}
		
		public void removeNukePod() {
			CityDefence.mCargoNukes.removeElementAt(0);
		}
		
		public void removeShieldPod() {
			CityDefence.mCargoShields.removeElementAt(0);
		}
		
		public void dropPod(int x, int y, int contents) {
			CityDefence.mScreenObjects.addElement(new SupplyPod(this, x, y, contents));
		}
		
		/**
		 * Ground damage from a blast at (x, y): when it reaches the ground line, each standing
		 * city in reach loses scale from its shield, else from its lives, and each active base in
		 * reach is destroyed, leaving a crater.
		 */
		public void testForImpact(int x, int y, int radius, double scale) {
			int ground = mCanvasHeight - getGroundHeight();
			if(y + radius < ground) {
				return;
			}
			
			for(int i=0;i<6;i++) {
				if(CityDefence.mCityLives[i] > 0 && Math.abs(getCityCenter(i) - x) < radius + mCityImg[0].getWidth() / 2) {
					if(CityDefence.mCityShields[i] > 0) {
						CityDefence.mCityShields[i] = Math.max(0, CityDefence.mCityShields[i] - scale);
					} else {
						CityDefence.mCityLives[i] = Math.max(0, CityDefence.mCityLives[i] - scale);
					}
				}
			}
			
			for(int i=0;i<3;i++) {
				if(CityDefence.mActiveBases[i] && Math.abs(getBaseCenter(i) - x) < radius + mBaseImg.getWidth() / 2) {
					CityDefence.mActiveBases[i] = false;
					CityDefence.mBaseMissiles[i] = 0;
					CityDefence.mCraters.addElement(new Crater(this, getBaseCenter(i), ground - mBaseImg.getHeight() / 2, Crater.SIZE_HUGE));
				}
			}
		}
	}
}
