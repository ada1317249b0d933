/*
 * Drives the incoming-call path end to end. A phone-state broadcast reaches the app's receiver,
 * which starts TTSService with the matching stored contact, and the helpers run that service and
 * make its speech engine ready. The before method launches the main screen first, because lookups
 * go against the contacts that launch stores in preferences.
 */
package com.dalvodex.name.speak;

import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import static com.dalvodex.name.speak.Device.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {

	@Before
	public void storeContacts() {
		launch("Anna", "044 123 45 67", "Bruno", "079 765 43 21");
	}

	@Test
	public void ringingContactIsAnnouncedEveryThreeSecondsUntilIdle() {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+41 44 123 45 67");
		TTSService service = runStartedService(TTSService.class);
		assertEquals("Anna", speechReady());
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Cleared so that the next check proves a fresh utterance from the three-second repeat,
		// not the first one.
		shadowOf(tts).clearLastSpokenText();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("Anna", shadowOf(tts).getLastSpokenText());

		// Going idle must stop the service. Robolectric only records that stop, so onDestroy is
		// called by hand, and it must leave no repeat queued on the main looper.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		assertEquals(TTSService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		service.onDestroy();
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void nothingIsAnnouncedWhenCallerNameIsOffOrTheCallerUnknown() {
		assertNull(ring("044 999 99 99"));
		prefs().edit().putString("callername", "2").commit();
		assertNull(ring("044 123 45 67"));
		assertEquals(0, openCursors());
		TelephonyManager telephony = app().getSystemService(TelephonyManager.class);
		// After two rings, exactly one phone-state registration may remain.
		assertEquals(1, ((Map<?, ?>) ReflectionHelpers.getField(shadowOf(telephony), "phoneStateRegistrations")).size());
	}
}
