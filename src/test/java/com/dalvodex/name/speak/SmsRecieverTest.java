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

	/** An SMS arrives: returns what TTSService speaks, or null when it is not started. */
	static String sms(String pdu) {
		Object[] pdus = { HexFormat.of().parseHex(pdu) };
		broadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus));
		return spoken();
	}

	@Before
	public void storeContacts() {
		launch("Anna", "044 123 45 67", "Bruno", "079 765 43 21");
	}

	@Test
	public void smsFromContactIsReadWithItsContent() {
		assertEquals("Message From Anna Message is hi", sms(FROM_ANNA));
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
		shadowOf(rows).performItemClick(1);
		assertEquals(" Message is hi", sms(FROM_BRUNO));
		assertEquals("Message From Anna Message is hi", sms(FROM_ANNA));
	}

	@Test
	public void senderWithLettersGetsTheContentOnlyAndSmsOffSilencesAll() {
		assertEquals(" Message is hi", sms(FROM_BANK));
		prefs().edit().putString("sms", "2").commit();
		assertNull(sms(FROM_BANK));
		assertNull(sms(FROM_ANNA));
	}
}
