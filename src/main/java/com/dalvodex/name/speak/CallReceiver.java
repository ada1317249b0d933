/*
 * On each phone-state broadcast, normalizes the incoming number and, while the phone rings,
 * compares it with the contact numbers and names that MainCallerActivity saved in the "MyPref"
 * preferences under indexed keys. On the first match, and only while call announcements are on, it
 * restarts TTSService with that contact's name. When the call goes idle or is answered, it stops
 * TTSService.
 */
package com.dalvodex.name.speak;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class CallReceiver extends BroadcastReceiver {

	String state;
	String phone_number;
	String name;
	Intent receivedIntent;
	String noFromContact;
	String incomingNo;
	String spokenText;
	SharedPreferences prefs;
	// One listener for all broadcasts: registering it again replaces its earlier registration.
	static final MyPhoneStateListener customPhoneListener = new MyPhoneStateListener();

	@Override
	public void onReceive(Context context, Intent intent) {

		receivedIntent = intent;

		prefs = context.getSharedPreferences("MyPref", 0);

		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		telephony.listen(customPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);

		Bundle bundle = intent.getExtras();
		// EXTRA_STATE holds one of the ringing, off-hook or idle state strings compared below.
		state = bundle.getString(TelephonyManager.EXTRA_STATE);

		phone_number = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);

		// PhoneNumberUtil is the class
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		try { // phoneNumber is a string containing your phone number
			Phonenumber.PhoneNumber swissNumberProto;
			// CH is the default region for numbers without a country code, and only the national
			// part is kept, so "+41 44 668 18 00" and "044 668 18 00" both become "446681800". On
			// a parse failure incomingNo is not assigned here.
			swissNumberProto = phoneUtil.parse(phone_number, "CH");
			long ph_no = swissNumberProto.getNationalNumber();

			incomingNo = Long.toString(ph_no);
			// End of formatting number
		}

		catch (NumberParseException e) {
			System.err.println("NumberParseException was thrown: " + e.toString());
		}

		if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {

			// Only the row count of this query is used; names and numbers come from the
			// preferences, at keys ContactNumber0 up to ContactNumber(count-1).
			Cursor cursor_contact = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "display_name");

			for (int i = 0; i < cursor_contact.getCount(); i++) {
				String NumberContact = prefs.getString("ContactNumber" + i, null);
				String NameContact = prefs.getString("ContactName" + i, null);

				noFromContact = NumberContact;
				String name = NameContact;
				// formatting starts

				try { // phoneNumber is a string containing your phone
						// number
					Phonenumber.PhoneNumber swissNumberProto;
					// The stored number goes through the same normalization, so both sides compare
					// as national digits.
					swissNumberProto = phoneUtil.parse(noFromContact, "CH");
					long ph_no = swissNumberProto.getNationalNumber();

					noFromContact = Long.toString(ph_no);
					// End of formatting number
				}

				catch (NumberParseException e) {
					System.err.println("NumberParseException was thrown: " + e.toString());
				}

				// comparing both the numbers
				String callername = prefs.getString("callername", null);

				// A null callername means call announcements are on; MainCallerActivity stores "2"
				// to turn them off. An index whose number MainCallerActivity could not parse has
				// no stored key, so it reads as null and is skipped.
				if (noFromContact != null && incomingNo != null) {
					if (noFromContact.equals(incomingNo) && callername == null) {

						Log.e("name", name + " " + noFromContact);
						TTSService.FLAGFORTTS = 1;

						Intent speakIntent = new Intent(context, TTSService.class);
						speakIntent.putExtra("name", name);
						// Stopping first ends any running instance, so the start creates a fresh
						// service with this name.
						context.stopService(speakIntent);
						context.startService(speakIntent);
						// The first matching contact wins; later entries with the same number are
						// not checked.
						break;
					}
				}

			}
			cursor_contact.close();

		}

		else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
			// Whether the call ended or was answered, any announcement in progress is stopped.
			context.stopService(new Intent(context, TTSService.class));
		}

		else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
			context.stopService(new Intent(context, TTSService.class));
		}
	}
}
