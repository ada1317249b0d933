/*
 * Checks TTSBattery, which registers its battery receiver from a thread of its own. A low-battery
 * broadcast at the chosen level leads to speech ten minutes after the level is confirmed. Restarts
 * keep a single receiver, and a calendar event due this minute is handed to TTSService unless
 * events are off.
 */
package com.dalvodex.name.speak;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.Date;
import java.util.List;

import static com.dalvodex.name.speak.Device.*;
import static device.Start.contacts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TTSBatteryTest {

	static List<BroadcastReceiver> batteryReceivers() {
		// Only receivers whose class is nested in TTSBattery count.
		return shadowOf(app()).getRegisteredReceivers().stream().map(wrapper -> wrapper.broadcastReceiver)
				.filter(receiver -> receiver.getClass().getEnclosingClass() == TTSBattery.class).toList();
	}

	/** Starts TTSBattery as MainCallerActivity does, and waits for its thread to register its receiver. */
	static ServiceController<TTSBattery> startBatteryService() throws InterruptedException {
		// A sticky battery state of 80 out of 100, so that a receiver registered later still gets
		// a current value.
		app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
		return startAgain(Robolectric.buildService(TTSBattery.class).create());
	}

	/** Starts the service (again) and waits for its thread to register a new receiver. */
	static ServiceController<TTSBattery> startAgain(ServiceController<TTSBattery> battery) throws InterruptedException {
		List<BroadcastReceiver> before = batteryReceivers();
		battery.startCommand(0, 1);
		// Waits up to 100 times 20 ms, two seconds in all, until a receiver appears that was not
		// there before; idle then delivers what it posted.
		for (int i = 0; i < 100 && before.containsAll(batteryReceivers()); i++)
			Thread.sleep(20);
		idle();
		return battery;
	}

	@Test
	public void lowBatteryAtTheChosenLevelIsSpokenAfterTenMinutes() throws Exception {
		contacts();
		prefs().edit().putString("batterylevel", "15").commit();
		ServiceController<TTSBattery> battery = startBatteryService();

		// 20 is above the chosen 15, so no speech engine is made at all.
		broadcast(new Intent(Intent.ACTION_BATTERY_LOW).putExtra("level", 20));
		assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());

		broadcast(new Intent(Intent.ACTION_BATTERY_LOW).putExtra("level", 15));
		// At 15 an engine is made, but it speaks nothing until a battery change at 15, unplugged,
		// has waited out ten minutes.
		assertNull(speechReady());
		broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 15).putExtra("plugged", 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		assertEquals("Current Battery 15 percent", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

		// A restart must replace the receiver, not add one. Destroy must then remove it, its
		// scheduled work and its cursors.
		startAgain(battery);
		assertEquals(1, batteryReceivers().size());
		battery.destroy();
		assertEquals(List.of(), batteryReceivers());
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		assertEquals(0, openCursors());
	}

	/** Puts an event due this minute into the calendar, waiting out a minute's last seconds. */
	static void eventDueNow() throws InterruptedException {
		// A minute is 60000 ms; past its 55th second the loop waits for the next minute, so that
		// the event and the service's check fall in the same minute.
		while (new Date().getTime() % 60000 > 55000)
			Thread.sleep(500);
		ContentValues event = new ContentValues();
		event.put("calendar_id", 1);
		event.put("title", "Dentist");
		event.put("description", "at Main Street");
		event.put("dtstart", new Date().getTime());
		app().getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), event);
	}

	@Test
	@Config(qualifiers = "en-rGB")
	public void calendarEventDueThisMinuteIsSpokenUnlessEventsAreOff() throws Exception {
		Settings.System.putString(app().getContentResolver(), Settings.System.TIME_12_24, "12");
		contacts();
		eventDueNow();
		startBatteryService();
		runStartedService(TTSService.class);
		assertEquals("Dentist at Main Street", speechReady());

		// With events off ("2"), the service starts no TTSService.
		prefs().edit().putString("event", "2").commit();
		startBatteryService();
		assertNull(runStartedService(TTSService.class));
	}
}
