package com.dalvodex.name.speak;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import device.DeviceProvider;

import static org.robolectric.Shadows.shadowOf;

/** The device's part in the tests: its providers, broadcasts, services and speech engine. */
class Device {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return app().getSharedPreferences("MyPref", 0);
	}

	/** Registers the stand-in providers and puts contacts into them: name, number, name, number... */
	static void contacts(String... namesAndNumbers) {
		Robolectric.setupContentProvider(DeviceProvider.class, "com.android.contacts");
		Robolectric.setupContentProvider(DeviceProvider.class, "com.android.calendar");
		for (int i = 0; i < namesAndNumbers.length; i += 2) {
			ContentValues contact = new ContentValues();
			contact.put(Phone.DISPLAY_NAME, namesAndNumbers[i]);
			contact.put(Phone.NUMBER, namesAndNumbers[i + 1]);
			app().getContentResolver().insert(Phone.CONTENT_URI, contact);
		}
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
		Intent intent = shadowOf(app()).getNextStartedService();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
			return null;
		return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
	}

	/** Makes the newest TextToSpeech ready, as the engine would, and returns what it spoke. */
	static String speechReady() {
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return shadowOf(tts).getLastSpokenText();
	}

	static int image(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}
}
