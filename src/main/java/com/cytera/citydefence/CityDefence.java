/*
 * Hosts the game as a full-screen Android activity. It places a CityDefenceView inside the main
 * layout, records the pause state for the game to resume from, opens and closes a Flurry session
 * with the activity's start and stop, and shows or hides the banner ad on request. Game state
 * lives in public static fields shared with the view and thread, so it belongs to the class rather
 * than to an activity instance and stays set for as long as the process lives.
 */
package com.cytera.citydefence;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.appbrain.AppBrain;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdView;

import java.util.Vector;

public class CityDefence extends Activity {
	
	// Aircraft counts
	public static int mBomberAircraftCount;
	public static int mFighterAircraftCount;
	public static int mSupplyAircraftCount;

	// Spawn periods
	public static double mNextBomberTakeoff;
	public static double mNextFighterTakeoff;
		
	// Game variables
	public static int mAsteroidCount;
	public static int mCurrentWave;
	
	// Score
	public static int mScore;
	public static double mSeconds;
	
	public static boolean mBomberReverse = false;
	
	// City and base info
	public static double[] mCityLives = new double[6];
	public static double[] mCityShields = new double[6];
	public static boolean[] mActiveBases = new boolean[3];
	public static int[] mBaseMissiles = new int[3];
	public static boolean[] mBaseLocks = new boolean[3];
	
	// Image variables
	public static int mAlpha;
	
	// Game state holders
	public static int mState;
	public static int mSavedState;
	public static int mAppState;
	public static int mPage;
	
	// Explosions holder
	public static Vector mExplosions;
	
	// Cloud layer
	public static Vector mCloudLayer;
	
	// Asteroid array holder
	public static int[] mAsteroidMap;
	
	// Ordanance object arrays
	public static Vector mScreenObjects;
	public static Vector mTextObjects;
	public static Vector mStarField;
	public static Vector mCargoMedical;
	public static Vector mCargoShields;
	public static Vector mCargoNukes;
	public static Vector mCargoAmmo;
	public static Vector mCraters;
	
	public static Teletype mTeleType;
	public static NuclearExplosion mNuclearExplosion = new NuclearExplosion();	
	
	// Handler related constants
	public static final int MSG_SHOW_AD = 0;
	public static final int MSG_HIDE_AD = 1;

	public CityDefenceView mCityDefenceView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Turn off title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window win = getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 

		mAppState = -1;

		// Create the application view.
		mCityDefenceView = new CityDefenceView(this);
		setContentView(R.layout.main);

		FrameLayout fr = (FrameLayout)findViewById(R.id.frame_layout);
		fr.addView(mCityDefenceView);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Enable Flurry analytics
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	// Take action when we pause the app
	@Override
	protected void onPause() {
		
		super.onPause();
		
		// On pause, the running state is saved so it can be restored later; a state of 3 is saved
		// as 8 instead.
		mAppState = 10;
		
		mSavedState = CityDefence.mState;
		
		if(mSavedState == 3) {
			mSavedState = 8;						
		}
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}	
	
	@Override
	public void onBackPressed() {
		
		// Display an interstitial
		AppBrain.getAds().showInterstitial(this);	 
		
		finish();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

    	// The framework dispatches onBackPressed only from API level 5 onwards, so on older
    	// versions it is called here on the first back press (repeat count 0).
    	if(Build.VERSION.SDK_INT < 5) {
    		
    	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
    	        onBackPressed();
    	    }
    	}
    	
        return super.onKeyDown(keyCode, event);
    }    
    /**
     * This handler is created in a field initializer, so it binds to the UI thread's looper; other
     * threads send MSG_SHOW_AD or MSG_HIDE_AD here because views may only be changed on that
     * thread.
     */
    public Handler mAdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	
        	switch(msg.what) {
        	
        	// Show the admob ad
        	case MSG_SHOW_AD:         		
        		RefreshAd();
        		break;
        	case MSG_HIDE_AD:        		
        		HideAd();
        		break;
        	}
        	
            super.handleMessage(msg);
        }
    };
    
    public void RefreshAd()
    {
    	// Get a reference to the AdMob view   	
    	AdView ad = (AdView)findViewById(R.id.ad);
    	// This is null when the layout has no view with this id, and then nothing happens.
    	if(ad != null) {
    		ad.setVisibility(View.VISIBLE);
    	}
    }
    
    public void HideAd()
    {
    	// Get a reference to the AdMob view   	
    	AdView ad = (AdView)findViewById(R.id.ad);
    	// Unlike INVISIBLE, GONE also frees the space the ad took in the layout.
    	if(ad != null) {
    		ad.setVisibility(View.GONE);
    	}
    }
}
