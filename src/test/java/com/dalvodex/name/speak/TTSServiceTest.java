package com.dalvodex.name.speak;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import static com.dalvodex.name.speak.Device.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TTSServiceTest {

	/** Speaks a message while the phone lies still, then is shaken: returns the stopped service, if any. */
	static Intent shakeWhileSpeaking() {
		SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		TTSService.FLAGFORTTS = 3;
		Robolectric.buildService(TTSService.class, new Intent().putExtra("message", "hello")).create().startCommand(0, 1);
		assertEquals("hello", speechReady());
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
}
