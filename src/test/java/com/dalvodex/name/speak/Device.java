package com.dalvodex.name.speak;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import static device.Start.contacts;
import static org.robolectric.Shadows.shadowOf;

/** The device's part in the tests: its providers, broadcasts, services and speech engine. */
class Device {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return app().getSharedPreferences("MyPref", 0);
	}

	/** Puts contacts into the device and launches the main screen, which stores them. */
	static MainCallerActivity launch(String... namesAndNumbers) {
		contacts(namesAndNumbers);
		return Robolectric.buildActivity(MainCallerActivity.class).setup().get();
	}

	/** Sends a broadcast and lets the main looper deliver it to the manifest's receivers. */
	static void broadcast(Intent intent) {
		app().sendBroadcast(intent);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the next service that the app started, as the system would, and returns it. */
	static <T extends android.app.Service> T runStartedService(Class<T> type) {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null)
			if (intent.getComponent().getClassName().equals(type.getName()))
				return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
		return null;
	}

	static void phoneState(String state, String number) {
		broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
	}

	/** A call rings from this number: returns what TTSService speaks, or null when it is not started. */
	static String ring(String number) {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
		return spoken();
	}

	/** Runs TTSService if the app started it: returns what it speaks, or null when it is not started. */
	static String spoken() {
		return runStartedService(TTSService.class) == null ? null : speechReady();
	}

	/** Makes the newest TextToSpeech ready, as the engine would, and returns what it spoke. */
	static String speechReady() {
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return shadowOf(tts).getLastSpokenText();
	}

	/** How many cursors were opened and not closed. */
	static long openCursors() {
		return ShadowCloseGuard.getErrors().stream().filter(e -> e.getMessage().contains("Cursor")).count();
	}

	static int image(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}
}
