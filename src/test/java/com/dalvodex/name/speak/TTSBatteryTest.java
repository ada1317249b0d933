package com.dalvodex.name.speak;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;

import static com.dalvodex.name.speak.Device.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TTSBatteryTest {

	/** Starts TTSBattery as MainCallerActivity does, and waits for its thread to register its receiver. */
	static void startBatteryService() throws InterruptedException {
		Robolectric.buildService(TTSBattery.class).create().startCommand(0, 1);
		for (int i = 0; i < 100 && shadowOf(app()).getRegisteredReceivers().isEmpty(); i++)
			Thread.sleep(20);
		idle();
	}

	@Test
	public void lowBatteryAtTheChosenLevelIsSpokenAfterTenMinutes() throws Exception {
		contacts();
		prefs().edit().putString("batterylevel", "15").commit();
		app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
		startBatteryService();

		broadcast(new Intent(Intent.ACTION_BATTERY_LOW).putExtra("level", 20));
		assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());

		broadcast(new Intent(Intent.ACTION_BATTERY_LOW).putExtra("level", 15));
		assertNull(speechReady());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		assertEquals("Current Battery 15 percent", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
	}
}
