/*
 * Checks the main screen. Launch copies device contacts into preferences in name order. Four
 * toggles show on or off images from settings keys, where "2" means off and a missing key means
 * on. Back shows an exit dialog, and the logo, gift and settings buttons start their screens.
 * Battery being off at launch also stops TTSBattery.
 */
package com.dalvodex.name.speak;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.dalvodex.name.speak.Device.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainCallerActivityTest {

	@Test
	public void launchStoresContactsInNameOrderAndIconsFollowSettings() {
		prefs().edit().putString("sms", "2").putString("battery", "2").commit();

		// Max has "private" instead of a number, so only his name is stored. Indexes follow name
		// order: Anna, Max, Zoe.
		MainCallerActivity main = launch("Zoe", "+41 79 765 43 21", "Anna", "044 123 45 67", "Max", "private");

		assertEquals("Anna", prefs().getString("ContactName0", null));
		// Numbers are stored without spaces and with the leading zero or country code dropped:
		// "044 123 45 67" gives "441234567" and "+41 79 765 43 21" gives "797654321".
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

		// Turning a toggle on removes its key rather than writing another value.
		main.findViewById(R.id.sms).performClick();
		assertEquals(R.drawable.smson, image(main.findViewById(R.id.sms)));
		assertFalse(prefs().contains("sms"));
	}

	@Test
	public void eachToggleFlipsItsImageAndSettingAndBack() {
		MainCallerActivity main = launch();
		// Each row holds a view id, its off image and its on image, and the keys below follow the
		// same order.
		int[][] toggles = { { R.id.call, R.drawable.calloff, R.drawable.callon }, { R.id.sms, R.drawable.smsoff, R.drawable.smson },
				{ R.id.events, R.drawable.eventoff, R.drawable.eventon }, { R.id.battery, R.drawable.batteryoff, R.drawable.batteryon } };
		String[] keys = { "callername", "sms", "event", "battery" };
		for (int i = 0; i < keys.length; i++) {
			View toggle = main.findViewById(toggles[i][0]);
			toggle.performClick();
			assertEquals(toggles[i][1], image(toggle));
			assertEquals("2", prefs().getString(keys[i], null));
			toggle.performClick();
			assertEquals(toggles[i][2], image(toggle));
			assertFalse(prefs().contains(keys[i]));
		}
	}

	@Test
	public void backOpensTheExitDialogWhoseButtonsRateAndExit() {
		MainCallerActivity main = launch();
		main.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		// Rate starts a view intent for the app's own listing and leaves the screen open; only
		// exit finishes it.
		dialog.findViewById(R.id.rate).performClick();
		Intent rate = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.dalvodex.name.speak", rate.getDataString());
		assertFalse(main.isFinishing());

		dialog.findViewById(R.id.exit).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void logoGiftAndSettingsOpenTheirScreens() {
		MainCallerActivity main = launch();
		main.findViewById(R.id.ibAppLogo).performClick();
		assertEquals(main.getString(R.string.developer_page), shadowOf(main).getNextStartedActivity().getDataString());

		main.findViewById(R.id.giftBtn).performClick();
		Intent gift = shadowOf(main).getNextStartedActivity();
		assertEquals(Gft.class.getName(), gift.getComponent().getClassName());
		Gft gft = Robolectric.buildActivity(Gft.class, gift).setup().get();
		// The gift screen has inflated its layout into the content view.
		assertEquals(1, ((ViewGroup) gft.findViewById(android.R.id.content)).getChildCount());

		main.findViewById(R.id.settings).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
