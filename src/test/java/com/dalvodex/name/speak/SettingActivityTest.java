/*
 * Checks the settings panels against what the rest of the app does with them. The caller text
 * changes what a ring speaks, and the SMS panel shows the ticked count and flips content reading.
 * The battery panel stores a level from its radio buttons or their labels. The audio panel stores
 * a pitch and rate that the test voice uses, and the link buttons start their screens.
 */
package com.dalvodex.name.speak;

import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import static com.dalvodex.name.speak.Device.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	static SettingActivity open() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@Test
	public void callerTextIsSpokenAfterTheNameUnlessBeforeIsChosen() {
		// A contact must be stored so that a ring can find Anna.
		launch("Anna", "044 123 45 67");
		SettingActivity settings = open();

		// With no position chosen, the saved text goes after the name.
		settings.findViewById(R.id.callSetting).performClick();
		((EditText) settings.findViewById(R.id.et_callerText)).setText("is calling");
		settings.findViewById(R.id.save).performClick();
		assertEquals("Anna is calling", ring("044 123 45 67"));

		settings.findViewById(R.id.callSetting).performClick();
		// Reopening the panel shows the text saved before.
		assertEquals("is calling", ((EditText) settings.findViewById(R.id.et_callerText)).getText().toString());
		settings.findViewById(R.id.before).performClick();
		settings.findViewById(R.id.save).performClick();
		assertEquals("is calling Anna", ring("044 123 45 67"));
	}

	static String text(SettingActivity settings, int id) {
		return ((TextView) settings.findViewById(id)).getText().toString();
	}

	@Test
	public void smsPanelShowsTickedCountFlipsContentReadingAndOpensContactList() {
		// The count is read from "clicked", the key ContactList keeps up to date.
		prefs().edit().putInt("clicked", 2).commit();
		SettingActivity settings = open();
		settings.findViewById(R.id.smsSetting).performClick();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.smsAfterClick).getVisibility());
		assertEquals("2", text(settings, R.id.contactSelected));

		// Each tap on "on" flips SMSOn. "1" means content reading is off, and the description says
		// so; the second tap removes the key.
		settings.findViewById(R.id.on).performClick();
		assertEquals("1", prefs().getString("SMSOn", null));
		assertEquals("Content Reading is Off", text(settings, R.id.sms_descriptionafterClick));
		settings.findViewById(R.id.on).performClick();
		assertFalse(prefs().contains("SMSOn"));
		assertEquals("Content Reading is On", text(settings, R.id.sms_descriptionafterClick));

		settings.findViewById(R.id.deactivateFor).performClick();
		assertEquals(ContactList.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void batteryLevelIsStoredFromRadioButtonsAndLabels() {
		SettingActivity settings = open();
		// With no level stored, the label shows 10%.
		settings.findViewById(R.id.batterylayout).performClick();
		assertEquals("Alert on 10%", text(settings, R.id.description));

		// Both the radio button and the "levelthirty" label store a level, and the label also
		// checks its own radio button.
		settings.findViewById(R.id.radioButton3).performClick();
		assertEquals("15", prefs().getString("batterylevel", null));
		assertEquals("Alert on 15%", text(settings, R.id.tv_bat));

		settings.findViewById(R.id.levelthirty).performClick();
		assertEquals("30", prefs().getString("batterylevel", null));
		assertEquals("Alert on 30%", text(settings, R.id.description));
		assertTrue(((RadioButton) settings.findViewById(R.id.radioButton6)).isChecked());
	}

	@Test
	public void testSpeaksAtTheStoredPitchAndRateAndDefaultResetsThem() {
		AudioManager audio = app().getSystemService(AudioManager.class);
		SettingActivity settings = open();
		settings.findViewById(R.id.audioSetting).performClick();
		assertEquals("Default", text(settings, R.id.audioDesc));
		// The music stream reads 7 here, and it must read 7 again after default resets the panel
		// and the panel is reopened.
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		SeekBar volume = settings.findViewById(R.id.seekBar1), pitch = settings.findViewById(R.id.seekBar2), rate = settings.findViewById(R.id.seekBar3);
		// Moving the bars saves pitch and rate progress straight away, before any button is
		// pressed.
		volume.setProgress(12);
		pitch.setProgress(75);
		rate.setProgress(25);
		assertEquals(75, prefs().getInt("pitchSeek", 0));
		assertEquals(25, prefs().getInt("speechSeek", 0));

		settings.findViewById(R.id.test).performClick();
		assertEquals("Text to Speach is Properly Working", speechReady());
		Bundle voice = ReflectionHelpers.getField(ShadowTextToSpeech.getLastTextToSpeechInstance(), "mParams");
		// The voice gets twice each bar's progress: pitch 75 gives 150 and rate 25 gives 50.
		assertEquals(150, voice.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
		assertEquals(50, voice.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));

		// Default puts the pitch and rate bars back to 50 and stores that value.
		settings.findViewById(R.id.btndefault).performClick();
		assertEquals(50, pitch.getProgress());
		assertEquals(50, prefs().getInt("speechSeek", 0));
		assertEquals("Default", text(settings, R.id.audioDesc));
		settings.findViewById(R.id.audioSetting).performClick();
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void linksOpenTheDeveloperPageAndGift() {
		SettingActivity settings = open();
		// More apps and the logo both open the same developer page.
		String developerPage = "https://play.google.com/store/apps/developer?id=ExampleStudio";
		settings.findViewById(R.id.moreApps).performClick();
		assertEquals(developerPage, shadowOf(settings).getNextStartedActivity().getDataString());
		settings.findViewById(R.id.ibAppLogo).performClick();
		assertEquals(developerPage, shadowOf(settings).getNextStartedActivity().getDataString());
		settings.findViewById(R.id.giftBtn).performClick();
		assertEquals(Gft.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}
}
