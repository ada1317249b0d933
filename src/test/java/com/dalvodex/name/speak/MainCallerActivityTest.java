package com.dalvodex.name.speak;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dalvodex.name.speak.Device.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainCallerActivityTest {

	@Test
	public void launchStoresContactsInNameOrderAndIconsFollowSettings() {
		contacts("Zoe", "+41 79 765 43 21", "Anna", "044 123 45 67", "Max", "private");
		prefs().edit().putString("sms", "2").putString("battery", "2").commit();

		MainCallerActivity main = Robolectric.buildActivity(MainCallerActivity.class).setup().get();

		assertEquals("Anna", prefs().getString("ContactName0", null));
		assertEquals("441234567", prefs().getString("ContactNumber0", null));
		assertEquals("Max", prefs().getString("ContactName1", null));
		assertFalse(prefs().contains("ContactNumber1"));
		assertEquals("Zoe", prefs().getString("ContactName2", null));
		assertEquals("797654321", prefs().getString("ContactNumber2", null));

		assertEquals(R.drawable.callon, image(main.findViewById(R.id.call)));
		assertEquals(R.drawable.smsoff, image(main.findViewById(R.id.sms)));
		assertEquals(R.drawable.eventon, image(main.findViewById(R.id.events)));
		assertEquals(R.drawable.batteryoff, image(main.findViewById(R.id.battery)));
		Intent stopped = shadowOf(app()).getNextStoppedService();
		assertEquals(TTSBattery.class.getName(), stopped.getComponent().getClassName());
	}
}
