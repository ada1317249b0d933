/*
 * Stand-in for the StartApp ad SDK's StartAppSDK, which is not part of this app and is not
 * rebuilt here: init is the only member that the app calls, and it does nothing.
 */
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {

	public static void init(Activity activity, String appId, boolean returnAds) {
	}
}
