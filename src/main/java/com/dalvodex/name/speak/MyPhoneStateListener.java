/*
 * Keeps a context and preferences; each call to onCallStateChange reads "MyPref" and takes no
 * action for any state.
 */
package com.dalvodex.name.speak;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.PhoneStateListener;

public class MyPhoneStateListener extends PhoneStateListener {

	Context context;
	SharedPreferences pref;

	public void onCallStateChange(int state, String incomingNumber) {

		pref = context.getSharedPreferences("MyPref", 0);
		switch (state) {
		default:
			break;
		}
	}
}
