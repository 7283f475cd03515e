package com.appbrain;

import android.content.Context;

/**
 * Stand-in for the AppBrain ad service, which is not served here: it shows no interstitial.
 */
public class AppBrain {

	private static final AppBrain mAds = new AppBrain();

	public static AppBrain getAds() {
		return mAds;
	}

	/**
	 * Shows nothing; returns false, as when no ad is ready.
	 */
	public boolean showInterstitial(Context context) {
		return false;
	}
}
