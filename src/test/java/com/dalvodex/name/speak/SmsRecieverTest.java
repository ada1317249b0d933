package com.dalvodex.name.speak;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HexFormat;

import static com.dalvodex.name.speak.Device.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmsRecieverTest {

	/** GSM SMS-DELIVER PDUs with the body "hi": from +41441234567, +41797654321, and the sender name "Bank". */
	static final String FROM_ANNA = "00040B911444214365F700004250112143650002E834";
	static final String FROM_BRUNO = "00040B911497674523F100004250112143650002E834";
	static final String FROM_BANK = "000407D0C2B07B0D00004250112143650002E834";
	/** The two parts of "hello" from +41441234567, in UCS-2 with a concatenation header. */
	static final String[] HELLO_FROM_ANNA = { "00440B911444214365F70008425011214365000C05000301020100680065006C",
			"00440B911444214365F70008425011214365000A050003010202006C006F" };

	/** An SMS arrives in these parts: returns what TTSService speaks, or null when it is not started. */
	static String sms(String... parts) {
		Object[] pdus = new Object[parts.length];
		for (int i = 0; i < parts.length; i++)
			pdus[i] = HexFormat.of().parseHex(parts[i]);
		broadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus));
		return spoken();
	}

	@Before
	public void storeContacts() {
		// Aaron's number is stored as "1", which is too short to parse again.
		launch("Aaron", "+41 01", "Anna", "044 123 45 67", "Bruno", "079 765 43 21");
	}

	@Test
	public void smsFromContactIsReadWithItsContent() {
		assertEquals("Message From Anna Message is hi", sms(FROM_ANNA));
		assertEquals("Message From Anna Message is hello", sms(HELLO_FROM_ANNA));
		assertEquals(0, openCursors());
	}

	@Test
	public void withContentReadingOffOnlyTheSenderIsSpokenEvenAfterACall() {
		assertEquals("Anna", ring("044 123 45 67"));
		prefs().edit().putString("SMSOn", "1").commit();
		assertEquals("Message From Anna", sms(FROM_ANNA));
	}

	@Test
	public void smsFromAContactTickedInTheContactListIsReadWithoutTheName() {
		ListView rows = Robolectric.buildActivity(ContactList.class).setup().get().findViewById(R.id.listView1);
		shadowOf(rows).populateItems();
		shadowOf(rows).performItemClick(2);
		assertEquals(" Message is hi", sms(FROM_BRUNO));
		assertEquals("Message From Anna Message is hi", sms(FROM_ANNA));
	}

	@Test
	public void senderWithLettersGetsTheContentOnlyAndSmsOffSilencesAll() {
		assertEquals(" Message is hi", sms(FROM_BANK));
		prefs().edit().putString("sms", "2").commit();
		assertNull(sms(FROM_BANK));
		assertNull(sms(FROM_ANNA));
		// a broadcast without PDUs, to a new receiver as on the phone, does not crash it
		new SmsReciever().onReceive(app(), new Intent("android.provider.Telephony.SMS_RECEIVED"));
	}
}
