/*
 * On each broadcast shows a toast and, while event reminders are on, restarts TTSService with text
 * built from TTSBattery's static title and desc.
 */
package com.dalvodex.name.speak;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

public class EventChangeReceiver extends BroadcastReceiver {

	SharedPreferences.Editor edit;
	SharedPreferences prefs;

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {

		Toast.makeText(context, "Reminder", 1000).show();

		prefs = context.getSharedPreferences("MyPref", 0);

		String eventSetting = prefs.getString("event", null);

		// A null "event" value means reminders are on; MainCallerActivity stores "2" when they are
		// turned off.
		if (eventSetting == null) {
			TTSService.FLAGFORTTS = 2;
			Intent speakIntent = new Intent(context, TTSService.class);
			speakIntent.putExtra("textevent", TTSBattery.title + " " + TTSBattery.desc);

			context.stopService(speakIntent);
			context.startService(speakIntent);
		}

	}

}
