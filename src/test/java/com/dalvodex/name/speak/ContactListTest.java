/*
 * Checks the tick list of device contacts. Rows come in name order, and a row starts ticked when
 * its number is stored under "p" plus its row index. Each tap toggles that key and moves the
 * "clicked" count up or down. Back reopens settings with the SMS panel showing that count.
 */
package com.dalvodex.name.speak;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dalvodex.name.speak.Device.*;
import static device.Start.contacts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactListTest {

	@Test
	public void tapsTickAndUntickContactsAndBackReopensTheSmsPanel() {
		// Bruno goes in first, yet Anna comes out as row 0, so the list sorts by name.
		contacts("Bruno", "079 765 43 21", "Anna", "044 123 45 67");
		prefs().edit().putString("p1", "079 765 43 21").putInt("clicked", 1).commit();
		ContactList list = Robolectric.buildActivity(ContactList.class).setup().get();
		ListView rows = list.findViewById(R.id.listView1);
		shadowOf(rows).populateItems();
		View anna = rows.getChildAt(0);
		assertEquals("Anna", ((TextView) anna.findViewById(R.id.textView1)).getText().toString());
		assertEquals("044 123 45 67", ((TextView) anna.findViewById(R.id.textView2)).getText().toString());
		assertFalse(((CheckBox) anna.findViewById(R.id.checkBox1)).isChecked());
		assertTrue(((CheckBox) rows.getChildAt(1).findViewById(R.id.checkBox1)).isChecked());

		// Tapping Anna stores p0 and raises the count from 1 to 2; the second tap removes p0 and
		// lowers the count back to 1.
		shadowOf(rows).performItemClick(0);
		assertEquals("044 123 45 67", prefs().getString("p0", null));
		assertEquals(2, prefs().getInt("clicked", 0));
		assertTrue(((CheckBox) anna.findViewById(R.id.checkBox1)).isChecked());
		shadowOf(rows).performItemClick(0);
		assertFalse(prefs().contains("p0"));
		assertEquals(1, prefs().getInt("clicked", 0));

		list.onBackPressed();
		// The settings screen is built from the intent that back started, and it must open with
		// the SMS panel already shown and a count of 1.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.smsAfterClick).getVisibility());
		assertEquals("1", ((TextView) settings.findViewById(R.id.contactSelected)).getText().toString());
	}
}
