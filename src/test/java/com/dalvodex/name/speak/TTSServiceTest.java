/*
 * Checks TTSService's speech and its shake-to-silence. A start with a message or a name speaks
 * once the engine is ready, and an accelerometer shake stops the service unless shake is off. A
 * new start shuts down the previous engine, and destroy unregisters the sensor listener.
 */
package com.dalvodex.name.speak;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;
import java.util.List;

import static com.dalvodex.name.speak.Device.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TTSServiceTest {

	/**
	 * Shared with the static helper, and set afresh before each test.
	 */
	static SensorManager sensors;
	static Sensor accelerometer;

	@Before
	public void phoneHasAnAccelerometer() {
		sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
	}

	/** Speaks a message while the phone lies still, then is shaken: returns the stopped service, if any. */
	static Intent shakeWhileSpeaking() {
		// The tests pair FLAGFORTTS 3 with a message extra and 1 with a name extra. It is static,
		// so it is set before each start.
		TTSService.FLAGFORTTS = 3;
		Robolectric.buildService(TTSService.class, new Intent().putExtra("message", "hello")).create().startCommand(0, 1);
		assertEquals("hello", speechReady());
		// Gravity on z keeps the phone lying flat: two still readings come first, then a swing of
		// x from 15 to -15 makes the shake.
		for (float x : new float[] { 0, 0, 15, -15 }) {
			float[] values = { x, 0, SensorManager.GRAVITY_EARTH };
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).build());
		}
		return shadowOf(app()).getNextStoppedService();
	}

	@Test
	public void shakeStopsTheSpeech() {
		assertEquals(TTSService.class.getName(), shakeWhileSpeaking().getComponent().getClassName());
	}

	@Test
	public void shakeIsIgnoredWhenShakeToSilenceIsOff() {
		prefs().edit().putString("shake", "1").commit();
		assertNull(shakeWhileSpeaking());
	}

	@Test
	public void aNewStartEndsTheRepeatedNameAndASpokenMessageStopsTheService() {
		TTSService.FLAGFORTTS = 1;
		ServiceController<TTSService> service = Robolectric.buildService(TTSService.class, new Intent().putExtra("name", "Anna")).create().startCommand(0, 1);
		// Kept so the test can check that this name engine is shut down when the next start comes.
		TextToSpeech nameEngine = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertEquals("Anna", speechReady());

		TTSService.FLAGFORTTS = 3;
		service.withIntent(new Intent().putExtra("message", "hello")).startCommand(0, 2);
		assertTrue(shadowOf(nameEngine).isShutdown());
		assertEquals("hello", speechReady());
		// After three seconds only "hello" has been spoken, and the service has stopped itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(List.of("hello"), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());

		service.destroy();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}
}
