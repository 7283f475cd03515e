/*
 * Robolectric tests that drive the game through its thread's frame and touch entry points rather
 * than a render loop. setUp builds the activity and takes the view's thread. Each test then runs
 * doFrame on its own 800x480 bitmap and moves the static clock CityDefence.mSeconds by hand, so
 * game time passes only when a test says. Game state sits in static CityDefence fields, which
 * tests read and set directly. The helpers build on one another: firstFrame must come before any
 * other frame, and play starts from it to reach an empty wave 1.
 */
package com.cytera.citydefence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode puts drawing into real pixels, which the title test reads back; the shadow
 * gives the surface view a Bitmap-backed holder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = ShadowBitmapSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CityDefenceViewTest {
	
	private ActivityController<CityDefence> mController;
	private CityDefence mActivity;
	private CityDefenceView.CityDefenceThread mThread;
	/**
	 * Frames the tests run themselves draw here, so they do not need the view's surface to exist.
	 */
	private Canvas mCanvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
	
	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so the view and its thread
		// exist before any test runs.
		mController = Robolectric.buildActivity(CityDefence.class).setup();
		mActivity = mController.get();
		mThread = mActivity.mCityDefenceView.mThread;
	}
	
	/** Sizes the surface and runs the first frame, which sets up the title, on a canvas of ours. */
	private void firstFrame() {
		// The surface is sized before the first frame so that getWidth, getHeight and the ground
		// and city positions the tests derive from them fit the 800x480 canvas.
		mThread.setSurfaceSize(800, 480);
		mThread.doFrame(mCanvas);
	}
	
	/** Moves the game clock on and runs a frame. */
	private void advance(double seconds) {
		// Moving the shared clock instead of sleeping makes each step repeatable; advance(0) runs
		// a frame with no time passed, so a touch takes effect without anything moving.
		CityDefence.mSeconds += seconds;
		mThread.doFrame(mCanvas);
	}
	
	/** START, the monitor to skip the briefing and again to begin wave 1, its launches held. */
	private void play() {
		firstFrame();
		// START, the button whose green the title test samples at (325, 264).
		mThread.doTouch(400, 264);
		advance(0);
		// The monitor, also touched to finish or skip a briefing.
		mThread.doTouch(400, 240);
		advance(0);
		mThread.doTouch(400, 240);
		// Starting wave 1 queues its launches; zeroing the counts and clearing the objects leaves
		// an empty sky, so each test places only its own objects.
		CityDefence.mAsteroidCount = 0;
		CityDefence.mSupplyAircraftCount = 0;
		CityDefence.mScreenObjects.clear();
	}
	
	/** Drops a pod at (400, 100) and touches it. */
	private void collectPod(int contents) {
		// A frame between drop and touch puts the pod on screen at (400, 100) before it is
		// touched.
		mThread.dropPod(400, 100, contents);
		advance(0);
		mThread.doTouch(400, 100);
	}
	
	private int adVisibility() {
		// Runs what the main looper has queued, so a pending visibility change to the ad view is
		// applied before it is read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return mActivity.findViewById(R.id.ad).getVisibility();
	}
	
	/**
	 * isInstance also counts subclasses of kind.
	 */
	private int count(Class<?> kind) {
		int count = 0;
		for(Object o : CityDefence.mScreenObjects) {
			if(kind.isInstance(o)) {
				count++;
			}
		}
		return count;
	}
	
	@Test
	public void startsAndItsThreadDrawsTheTitle() throws Exception {
		FrameLayout frame = (FrameLayout)mActivity.findViewById(R.id.frame_layout);
		assertSame(mActivity.mCityDefenceView, frame.getChildAt(0));
		
		ShadowBitmapSurfaceView.BitmapHolder holder = ShadowBitmapSurfaceView.holderOf(mActivity.mCityDefenceView);
		holder.create(800, 480);
		// The START button's left edge, in its own green, once the thread has drawn the title
		int pixel = 0;
		// The real thread draws on its own schedule, so this polls up to 500 times at 20 ms, about
		// ten seconds, and stops as soon as the pixel turns green.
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
		// Screen y of the ground line; ground / 2 is halfway up to it.
		int ground = mThread.getHeight() - mThread.getGroundHeight();
		int city = mThread.getCityCenter(1);
		CityDefence.mCityShields[1] = 1;
		
		// High in the sky nothing is hit
		mThread.testForImpact(city, ground / 2, 10, 1.0);
		assertEquals(1, CityDefence.mCityShields[1], 0);
		
		// At ground level with strength 1.0 the shield takes the whole blow: shields go from 1 to
		// 0 and lives stay at 3.
		mThread.testForImpact(city, ground, 10, 1.0);
		assertEquals(0, CityDefence.mCityShields[1], 0);
		assertEquals(3, CityDefence.mCityLives[1], 0);
		
		// With no shield left, 0.5 comes off the lives, 3 to 2.5.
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
		
		// A direct hit on base 2 should empty it, leave a crater and spare base 1.
		mThread.testForImpact(mThread.getBaseCenter(2), ground, 10, 1.0);
		
		assertFalse(CityDefence.mActiveBases[2]);
		assertEquals(0, mThread.getBaseMissiles(2));
		assertEquals(1, CityDefence.mCraters.size());
		assertTrue(CityDefence.mActiveBases[1]);
	}
	
	@Test
	public void theLastMissileLocksItsBase() {
		firstFrame();
		// Base 0 holds a single missile, so one shot empties it.
		CityDefence.mBaseMissiles[0] = 1;
		
		// A target on the left fires from base 0, then from base 1 once base 0 is empty
		new FriendlyMissile(mThread, 50, 100);
		assertEquals(0, mThread.getBaseMissiles(0));
		assertTrue(CityDefence.mBaseLocks[0]);
		// Emptying base 0 adds one text object; the second shot leaves base 1 with 9 missiles and
		// adds none.
		assertEquals(1, CityDefence.mTextObjects.size());
		
		new FriendlyMissile(mThread, 50, 100);
		assertEquals(9, mThread.getBaseMissiles(1));
		assertFalse(CityDefence.mBaseLocks[1]);
		assertEquals(1, CityDefence.mTextObjects.size());
	}
	
	@Test
	public void aNewGameBriefsTheFirstWaveThenPlaysIt() {
		firstFrame();
		// START moves state 0 to 1, the briefing, and one frame does not finish its typing.
		mThread.doTouch(400, 264);
		assertEquals(1, CityDefence.mState);
		advance(0);
		assertFalse(CityDefence.mTeleType.isFinished());
		
		// The first touch on the monitor finishes the briefing, the second starts the wave
		mThread.doTouch(400, 240);
		advance(0);
		assertTrue(CityDefence.mTeleType.isFinished());
		mThread.doTouch(400, 240);
		// Wave play is state 3, and the ad is hidden while it runs.
		assertEquals(3, CityDefence.mState);
		assertEquals(1, CityDefence.mCurrentWave);
		assertEquals(View.GONE, adVisibility());
		
		advance(0);
		// The wave's first frame puts one asteroid and one transporter in the sky, and
		// mAsteroidCount then reads 6.
		assertEquals(6, CityDefence.mAsteroidCount);
		assertEquals(1, count(Asteroid.class));
		assertEquals(1, count(Transporter.class));
	}
	
	@Test
	public void aMissileSplitsTheAsteroidItReachesWhichIsThenImmune() {
		play();
		mThread.incomingAsteroid(400, 200, Asteroid.SIZE_MEDIUM, 90, 1, 0);
		advance(0);
		
		// The touch fires from base 1 at the centre, taking it from 10 missiles to 9.
		mThread.doTouch(400, 200);
		assertEquals(9, mThread.getBaseMissiles(1));
		advance(0);
		// One second lets the missile arrive and blast; the medium asteroid scores 50 and splits
		// into two small ones.
		advance(1.0);
		assertEquals(50, CityDefence.mScore);
		assertEquals(2, count(Asteroid.class));
		assertEquals(Asteroid.SIZE_SMALL, ((Asteroid)CityDefence.mScreenObjects.elementAt(0)).mSize);
		
		// Both halves are safe from the same blast for a second
		advance(0.5);
		assertEquals(50, CityDefence.mScore);
		assertEquals(2, count(Asteroid.class));
		
		// A half headed off the right edge turns back over the screen
		mThread.incomingAsteroid(780, 100, Asteroid.SIZE_SMALL, 30, 1, 0);
		Asteroid half = (Asteroid)CityDefence.mScreenObjects.lastElement();
		assertTrue(half.mGoalX >= 0 && half.mGoalX <= mThread.getWidth());
	}
	
	@Test
	public void eachAsteroidOneBlastDestroysScoresMoreAndItsBlastCarriesTheCount() {
		play();
		// Two small asteroids 3 px apart, so that a single blast covers both.
		mThread.incomingAsteroid(400, 200, Asteroid.SIZE_SMALL, 90, 1, 0);
		mThread.incomingAsteroid(403, 200, Asteroid.SIZE_SMALL, 90, 1, 0);
		advance(0);
		
		mThread.doTouch(400, 200);
		advance(0);
		advance(1.0);
		assertEquals(0, count(Asteroid.class));
		// First kill 25, second 2 × 25, 75 in all.
		assertEquals(25 + 2 * 25, CityDefence.mScore);
		Explosion last = (Explosion)CityDefence.mExplosions.lastElement();
		assertEquals(0, last.mSource);
		// The last explosion records source 0 and the two objects it destroyed.
		assertEquals(2, last.mHitCount);
	}
	
	@Test
	public void anAsteroidOnTheGroundLeavesACraterAndDamagesTheCity() {
		play();
		int ground = mThread.getHeight() - mThread.getGroundHeight();
		// A large asteroid 40 px above the centre of city 1, which lands within the next second.
		mThread.incomingAsteroid(mThread.getCityCenter(1), ground - 40, Asteroid.SIZE_LARGE, 90, 400, 0);
		advance(0);
		
		advance(1.0);
		assertEquals(0, count(Asteroid.class));
		assertEquals(1, CityDefence.mCraters.size());
		// The city's damage appears half a second after impact: city 1 goes from 3 to 2 while city
		// 0 is untouched.
		advance(0.5);
		assertEquals(2, CityDefence.mCityLives[1], 0);
		assertEquals(3, CityDefence.mCityLives[0], 0);
	}
	
	@Test
	public void losingTheLastCityEndsTheGameAndATouchGoesToTheTitle() {
		play();
		assertEquals(View.GONE, adVisibility());
		// Sets the lives of all six cities to 0.
		for(int i=0;i<6;i++) {
			CityDefence.mCityLives[i] = 0;
		}
		advance(0);
		// State 4, game over, shows the ad again.
		assertEquals(4, CityDefence.mState);
		assertEquals(View.VISIBLE, adVisibility());
		
		// A touch anywhere, here (10, 10), returns to the title.
		mThread.doTouch(10, 10);
		assertEquals(0, CityDefence.mState);
	}
	
	@Test
	public void aCompletedWaveAddsItsBonusThenBriefsTheNext() {
		play();
		advance(0);
		// With nothing left to launch and an empty sky, one frame moves to state 2.
		assertEquals(2, CityDefence.mState);
		
		advance(3.5);
		// Six cities and thirty missiles
		assertEquals(600 + 150, CityDefence.mScore);
		assertEquals(1, CityDefence.mState);
		mThread.doTouch(400, 240);
		advance(0);
		mThread.doTouch(400, 240);
		assertEquals(2, CityDefence.mCurrentWave);
		// Wave 2 brings one bomber.
		assertEquals(1, CityDefence.mBomberAircraftCount);
	}
	
	@Test
	public void theLastWaveEndsInTheCreditsWithTheGameComplete() {
		play();
		// Wave 7 is the last, so clearing it leads to the credits, state 5, with one text object.
		CityDefence.mCurrentWave = 7;
		advance(0);
		advance(3.5);
		assertEquals(5, CityDefence.mState);
		assertEquals(1, CityDefence.mTextObjects.size());
	}
	
	@Test
	public void pauseAndResumeKeepTheObjectsWhereTheyWere() throws Exception {
		play();
		mThread.incomingAsteroid(400, 100, Asteroid.SIZE_MEDIUM, 90, 50, 0);
		advance(0);
		advance(0.5);
		Asteroid asteroid = (Asteroid)CityDefence.mScreenObjects.elementAt(0);
		
		// The surface comes back with a new thread
		mController.pause();
		// A new thread is built as the view would build one after a pause, and then sized again.
		mThread = mActivity.mCityDefenceView.new CityDefenceThread(mActivity.mCityDefenceView.getHolder(), mActivity);
		mThread.setSurfaceSize(800, 480);
		advance(0);
		// State 8, paused; a frame 50 ms later must leave the clock and the asteroid's y
		// unchanged.
		assertEquals(8, CityDefence.mState);
		double time = CityDefence.mSeconds;
		int y = asteroid.getY();
		Thread.sleep(50);
		advance(0);
		assertEquals(time, CityDefence.mSeconds, 0);
		assertEquals(y, asteroid.getY());
		
		mThread.doTouch(400, 240);
		// The touch resumes play in state 3 with the same asteroid object.
		assertEquals(3, CityDefence.mState);
		assertSame(asteroid, CityDefence.mScreenObjects.elementAt(0));
	}
	
	@Test
	public void aBomberCrossesDroppingItsBombsWhichReachTheGround() {
		play();
		CityDefence.mBomberAircraftCount = 1;
		// Due to take off at once.
		CityDefence.mNextBomberTakeoff = CityDefence.mSeconds;
		advance(0);
		Bomber bomber = (Bomber)CityDefence.mScreenObjects.elementAt(0);
		
		int bombs = 0;
		// Fifty half-second steps, 25 s of game time, recording the most bombs seen at one time.
		for(int i=0;i<50;i++) {
			advance(0.5);
			bombs = Math.max(bombs, count(Bomb.class));
		}
		assertFalse(CityDefence.mScreenObjects.contains(bomber));
		assertTrue(bombs >= 3);
		assertFalse(CityDefence.mCraters.isEmpty());
	}
	
	@Test
	public void aBomberIsImmuneAfterAHitAndFallsToTheThird() {
		play();
		// Slowly in from the left, short of its first drop point
		Bomber bomber = new Bomber(mThread, 20, 100, 800, 100, 1);
		CityDefence.mScreenObjects.addElement(bomber);
		// A blast centred on the bomber.
		CityDefence.mExplosions.addElement(new Explosion(mThread, 20, 100, 1.0, 1.5, 0, 0));
		advance(0);
		// The first frame in the blast leaves it with 2 lives.
		assertEquals(2, bomber.mLives);
		
		// Still in the same blast, but immune for a second
		advance(0.5);
		assertEquals(2, bomber.mLives);
		// 1.1 s after the hit, the immunity is over and the same blast takes one more life, still
		// with no score.
		advance(0.6);
		assertEquals(1, bomber.mLives);
		assertEquals(0, CityDefence.mScore);
		
		advance(1.2);
		// After the third hit the bomber is gone and scores 100.
		CityDefence.mExplosions.addElement(new Explosion(mThread, 22, 100, 1.0, 1.5, 0, 0));
		advance(0);
		assertEquals(0, count(Bomber.class));
		assertEquals(100, CityDefence.mScore);
	}
	
	@Test
	public void oneBlastDestroysBombsAndFightersScoringEachMore() {
		play();
		mThread.dropBomb(400, 100, 0, 0);
		// The fighter is 4 px from the bomb, so the blast at 402 covers both.
		CityDefence.mScreenObjects.addElement(new Fighter(mThread, 404, 100, 800, 100, 1));
		advance(0);
		CityDefence.mExplosions.addElement(new Explosion(mThread, 402, 100, 1.0, 1.5, 0, 0));
		advance(0);
		assertTrue(CityDefence.mScreenObjects.isEmpty());
		// Both are destroyed by the one blast, for 70 in all.
		assertEquals(50 + 2 * 10, CityDefence.mScore);
	}
	
	@Test
	public void aBombOnTheGroundLeavesACraterAndDamagesTheCity() {
		play();
		int ground = mThread.getHeight() - mThread.getGroundHeight();
		// A bomb 30 px above city 1, which lands within a second.
		mThread.dropBomb(mThread.getCityCenter(1), ground - 30, 2, 0);
		advance(0);
		
		advance(1.0);
		assertEquals(0, count(Bomb.class));
		assertEquals(1, CityDefence.mCraters.size());
		advance(0.5);
		// A bomb takes half a life, 3 to 2.5, where the asteroid test lost a whole one.
		assertEquals(2.5, CityDefence.mCityLives[1], 0);
	}
	
	@Test
	public void aCollectedPodHealsRearmsOrShieldsWhatStands() {
		play();
		// City 0 is damaged and city 2 is lost.
		CityDefence.mCityLives[0] = 1.5;
		CityDefence.mCityLives[2] = 0;
		collectPod(SupplyPod.CONTENTS_MEDICAL);
		// Medical adds one life to standing cities: 1.5 to 2.5, a full city stays at 3 and a lost
		// one stays at 0.
		assertEquals(2.5, CityDefence.mCityLives[0], 0);
		assertEquals(3, CityDefence.mCityLives[1], 0);
		assertEquals(0, CityDefence.mCityLives[2], 0);
		
		// Base 0 is empty and locked, and base 2 is destroyed.
		CityDefence.mBaseMissiles[0] = 0;
		CityDefence.mBaseLocks[0] = true;
		CityDefence.mActiveBases[2] = false;
		CityDefence.mBaseMissiles[2] = 0;
		collectPod(SupplyPod.CONTENTS_SAMS);
		// SAMs refill and unlock standing bases to 10 but not the destroyed one.
		assertEquals(10, mThread.getBaseMissiles(0));
		assertFalse(CityDefence.mBaseLocks[0]);
		assertEquals(0, mThread.getBaseMissiles(2));
		
		collectPod(SupplyPod.CONTENTS_SHIELDS);
		// Shields go to 3 on standing cities only.
		assertEquals(3, CityDefence.mCityShields[0], 0);
		assertEquals(0, CityDefence.mCityShields[2], 0);
		// Collected, and no missile fired
		assertTrue(CityDefence.mScreenObjects.isEmpty());
		assertEquals(10, mThread.getBaseMissiles(1));
	}
	
	@Test
	public void aNukeFlashesAndDestroysEverythingInTheSkyButPlanes() {
		play();
		// An asteroid, a bomb, a fighter and a transporter in the sky together.
		mThread.incomingAsteroid(100, 100, Asteroid.SIZE_LARGE, 90, 1, 0);
		mThread.dropBomb(200, 100, 0, 1);
		CityDefence.mScreenObjects.addElement(new Fighter(mThread, 0, 50, 800, 50, 1));
		CityDefence.mScreenObjects.addElement(new Transporter(mThread, 0, 30, 800, 30, 1));
		advance(0);
		
		collectPod(SupplyPod.CONTENTS_NUKE);
		assertFalse(CityDefence.mNuclearExplosion.isFinished());
		assertEquals(1, CityDefence.mScreenObjects.size());
		assertEquals(1, count(Transporter.class));
		// 75 + 20 + 50 = 145 for the three it destroys; the transporter stays.
		assertEquals(75 + 20 + 50, CityDefence.mScore);
	}
	
	@Test
	public void anUncollectedPodIsGoneOnLanding() {
		play();
		CityDefence.mCityLives[3] = 1;
		// An untouched pod at (400, 300) lands within three seconds without healing city 3.
		mThread.dropPod(400, 300, SupplyPod.CONTENTS_MEDICAL);
		advance(0);
		advance(3.0);
		assertTrue(CityDefence.mScreenObjects.isEmpty());
		assertEquals(1, CityDefence.mCityLives[3], 0);
		assertEquals(2, CityDefence.mState);
	}
	
	@Test
	public void aSupplyPlaneWaitsWhileOneIsInTheAir() {
		play();
		// Two supply planes queued.
		CityDefence.mSupplyAircraftCount = 2;
		advance(0);
		advance(0);
		Object first = CityDefence.mScreenObjects.elementAt(0);
		// mInAir is static, shared by all planes, and holds back the second while the first flies.
		assertTrue(SupplyPlane.mInAir);
		
		advance(10);
		// Ten seconds on, only one has launched; after ten more the first is gone and the second
		// is up.
		assertEquals(1, CityDefence.mSupplyAircraftCount);
		advance(10);
		assertEquals(0, CityDefence.mSupplyAircraftCount);
		assertFalse(CityDefence.mScreenObjects.contains(first));
		assertEquals(1, count(SupplyPlane.class));
	}
	
	@Test
	public void aboutShowsTheCreditsUntilATouch() {
		firstFrame();
		// (400, 310) is the About button, which leads to the credits, state 5.
		mThread.doTouch(400, 310);
		assertEquals(5, CityDefence.mState);
		advance(0);
		mThread.doTouch(400, 240);
		assertEquals(0, CityDefence.mState);
	}
}
