package com.dalvodex.name.speak;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dalvodex.name.speak.Device.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	static SettingActivity open() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@Test
	public void callerTextIsSpokenAfterTheNameUnlessBeforeIsChosen() {
		contacts("Anna", "044 123 45 67");
		Robolectric.buildActivity(MainCallerActivity.class).setup();
		SettingActivity settings = open();

		settings.findViewById(R.id.callSetting).performClick();
		((EditText) settings.findViewById(R.id.et_callerText)).setText("is calling");
		settings.findViewById(R.id.save).performClick();
		assertEquals("Anna is calling", ring("044 123 45 67"));

		settings.findViewById(R.id.callSetting).performClick();
		assertEquals("is calling", ((EditText) settings.findViewById(R.id.et_callerText)).getText().toString());
		settings.findViewById(R.id.before).performClick();
		settings.findViewById(R.id.save).performClick();
		assertEquals("is calling Anna", ring("044 123 45 67"));
	}
}
