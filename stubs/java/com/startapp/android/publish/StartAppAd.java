/*
 * Stand-in for the StartApp ad SDK's StartAppAd, which is not part of this app and is not rebuilt
 * here: it holds only the members that the app calls, and loads and shows no ad.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public void showAd() {
	}

	public void loadAd() {
	}

	public void onBackPressed() {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
