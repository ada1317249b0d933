/*
 * Main screen with four on/off toggles for call, SMS, event and battery announcements, plus a
 * settings button, a logo and a gift button. Each toggle's state lives in "MyPref" as null for on
 * and "2" for off, mirrored in an int flag that picks the next action on tap. Every onCreate also
 * reads all phone rows from the contacts provider and writes their national numbers and names to
 * indexed keys that CallReceiver reads when the phone rings. Back opens an exit dialog.
 */
package com.dalvodex.name.speak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.home.sdk.ad.Home;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class MainCallerActivity extends Activity implements View.OnClickListener {
	/**
	 * Typeface loaded from the app's assets and applied to the heading text.
	 */
	Typeface tf;
	ImageButton call, sms, event, battery, setting;
	ImageView appImage,giftButton;
	TextView voiceNotify;
	Animation callAnimation, smsAnimation, eventAnimation, batteryAnimation, settingAnimation;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	/**
	 * 0 means the feature is on and 1 means off, matching a stored null or "2".
	 */
	int FLAG_CALL, FLAG_SMS, FLAG_EVENTS, FLAG_BATTERY;
	String no_contact[];
	String ContactPersonName[];
	Cursor cursor_contact;
	/**
	 * Static row count of the last contacts query, which sizes both arrays and the number of key
	 * pairs written.
	 */
	static int count;
	/**
	 * Write index into the two arrays; being an instance field it starts at 0 for each new
	 * activity.
	 */
	int k;
	Cursor mCursor;
	Home fetchImage;
	Button rate, more, exit;
	Dialog dialog;
	Animation blinkAnimation;
	private StartAppAd startAppAd = new StartAppAd(this);

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);

		setContentView(R.layout.main);
		tf = Typeface.createFromAsset(getAssets(), "segoeuib.ttf");

		prefs = getSharedPreferences("MyPref", 0);
		edit = prefs.edit();

		call = (ImageButton) findViewById(R.id.call);
		sms = (ImageButton) findViewById(R.id.sms);
		event = (ImageButton) findViewById(R.id.events);
		battery = (ImageButton) findViewById(R.id.battery);
		setting = (ImageButton) findViewById(R.id.settings);
		voiceNotify = (TextView) findViewById(R.id.voiceNotify);
		giftButton = (ImageView)findViewById(R.id.giftBtn);

		call.setOnClickListener(this);
		sms.setOnClickListener(this);
		event.setOnClickListener(this);
		battery.setOnClickListener(this);
		setting.setOnClickListener(this);

		appImage = (ImageView) findViewById(R.id.ibAppLogo);
		appImage.setOnClickListener(this);

		giftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent giftIntent=new Intent(MainCallerActivity.this, Gft.class);
				startActivity(giftIntent);
			}
		});
		
		// Display animation on the icon
		blinkAnimation = new AlphaAnimation(1f, 0.7f);
		// The logo fades between full and 70% opacity every half second, reversing each cycle, and
		// repeats without end.
		blinkAnimation.setDuration(500);
		blinkAnimation.setInterpolator(new LinearInterpolator());
		blinkAnimation.setRepeatCount(Animation.INFINITE);
		blinkAnimation.setRepeatMode(Animation.REVERSE);
		appImage.startAnimation(blinkAnimation);

		Home.i = 0;
		fetchImage = new Home();
		// The image fetch is attempted only with an active connection, and any exception it throws
		// is logged so that onCreate continues.
		if (isNetworkAvailable()) {
			try {
				fetchImage.getImageData(getApplicationContext(), appImage, blinkAnimation);
			} catch (Exception e) {
				Log.d("d", "Exception occured " + e.getMessage());
			}
		}

		

		Log.d("d", "home.size " + Home.size);

		// setting image and text
		animInit();
		call.startAnimation(callAnimation);
		sms.startAnimation(smsAnimation);
		event.startAnimation(eventAnimation);
		battery.startAnimation(batteryAnimation);
		setting.startAnimation(settingAnimation);
		voiceNotify.setTypeface(tf);

		// A stored value that is neither null nor "2" leaves the flag at 0 and the icon as the
		// layout set it.
		String callername = prefs.getString("callername", null);
		String smsSetting = prefs.getString("sms", null);
		String batterySetting = prefs.getString("battery", null);
		String eventSetting = prefs.getString("event", null);
		// Each toggle's flag starts from its stored state, so the first tap flips it.
		FLAG_CALL = "2".equals(callername) ? 1 : 0;
		FLAG_SMS = "2".equals(smsSetting) ? 1 : 0;
		FLAG_EVENTS = "2".equals(eventSetting) ? 1 : 0;
		FLAG_BATTERY = "2".equals(batterySetting) ? 1 : 0;

		if (callername == null)
			call.setImageResource(R.drawable.callon);
		else if (callername != null && callername.equals("2"))
			call.setImageResource(R.drawable.calloff);

		if (smsSetting == null)
			sms.setImageResource(R.drawable.smson);
		else if (smsSetting != null && smsSetting.equals("2"))
			sms.setImageResource(R.drawable.smsoff);

		// Besides the icon, the stored battery setting starts or stops the TTSBattery service
		// here, at launch.
		if (batterySetting == null) {
			battery.setImageResource(R.drawable.batteryon);
			Intent batteryIntent = new Intent(getApplicationContext(), TTSBattery.class);
			startService(batteryIntent);
		} else if (batterySetting != null && batterySetting.equals("2")) {
			battery.setImageResource(R.drawable.batteryoff);
			Intent batteryIntent = new Intent(getApplicationContext(), TTSBattery.class);
			stopService(batteryIntent);
		}

		if (eventSetting == null)
			event.setImageResource(R.drawable.eventon);
		else if (eventSetting != null && eventSetting.equals("2"))
			event.setImageResource(R.drawable.eventoff);

		// Rows come back sorted by display_name, the same order ContactList uses, so index i names
		// the same row in both.
		cursor_contact = getApplicationContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "display_name");
		count = cursor_contact.getCount();
		no_contact = new String[count];
		ContactPersonName = new String[count];

		while (cursor_contact.moveToNext()) {

			String Number = cursor_contact.getString(cursor_contact.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

			ContactPersonName[k] = cursor_contact.getString(cursor_contact.getColumnIndex(Contacts.DISPLAY_NAME));

			// PhoneNumberUtil is the class
			PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
			String noFromContact;

			try { // phoneNumber is a string containing your phone
					// number
				Phonenumber.PhoneNumber swissNumberProto;
				// CH serves as the default region, and only the national number is kept: "044 668
				// 18 00" becomes "446681800". A number that fails to parse leaves null at that
				// index.
				swissNumberProto = phoneUtil.parse(Number, "CH");
				long ph_no = swissNumberProto.getNationalNumber();

				noFromContact = Long.toString(ph_no);
				no_contact[k] = noFromContact;
				// End of formatting number
			}

			catch (NumberParseException e) {
				System.err.println("NumberParseException was thrown: " + e.toString());
				no_contact[k] = null;
			}

			k++;

		}

		cursor_contact.close();

		// Writes ContactNumber0 to ContactNumber(n-1) and the matching ContactName keys,
		// committing once per pair. A null number removes its key, and keys past n from an
		// earlier, larger contact list stay as they were.
		for (int i = 0; i < no_contact.length; i++) {
			edit.putString("ContactNumber" + i, no_contact[i]);
			edit.putString("ContactName" + i, ContactPersonName[i]);
			edit.commit();
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ibAppLogo:
			if (isNetworkAvailable()) {
				// The logo's content description is parsed as the address to open, and a browser
				// starts only when a network is up.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) v.getContentDescription()));
				startActivity(browserIntent);
			}

			break;

		case R.id.call:

			// A tap at flag 0 turns calls off by storing "2"; a tap at flag 1 stores null, which
			// removes the key and turns them back on. CallReceiver reads this key on each ringing
			// call.
			if (FLAG_CALL == 0) {
				call.setImageResource(R.drawable.calloff);
				edit.putString("callername", "2");
				edit.commit();
				FLAG_CALL = 1;
			} else if (FLAG_CALL == 1) {
				call.setImageResource(R.drawable.callon);
				edit.putString("callername", null);
				edit.commit();
				FLAG_CALL = 0;
			}

			break;

		case R.id.sms:

			if (FLAG_SMS == 0) {
				sms.setImageResource(R.drawable.smsoff);
				edit.putString("sms", "2");
				edit.commit();
				FLAG_SMS = 1;
			} else if (FLAG_SMS == 1) {
				sms.setImageResource(R.drawable.smson);
				edit.putString("sms", null);
				edit.commit();
				FLAG_SMS = 0;
			}

			break;

		// Unlike the other toggles, any flag value other than 0 takes the turn-on branch.
		case R.id.events:

			if (FLAG_EVENTS == 0) {
				event.setImageResource(R.drawable.eventoff);

				edit.putString("event", "2");
				edit.commit();

				FLAG_EVENTS = 1;
			} else {
				event.setImageResource(R.drawable.eventon);
				edit.putString("event", null);
				edit.commit();
				FLAG_EVENTS = 0;
			}
			break;

		case R.id.battery:

			// The TTSBattery service is not started or stopped here; that happens from the stored
			// value in onCreate.
			if (FLAG_BATTERY == 0) {
				battery.setImageResource(R.drawable.batteryoff);
				edit.putString("battery", "2");
				edit.commit();
				FLAG_BATTERY = 1;
			} else if (FLAG_BATTERY == 1) {
				battery.setImageResource(R.drawable.batteryon);
				edit.putString("battery", null);
				edit.commit();
				FLAG_BATTERY = 0;
			}

			break;

		case R.id.settings:
			startAppAd.showAd();
			startAppAd.loadAd();
			Intent settingIntent = new Intent(getApplicationContext(), SettingActivity.class);
			startActivity(settingIntent);

			break;

		}
	}

	public void animInit() {

		callAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.trans1);
		smsAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.trans2);
		eventAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.trans3);
		batteryAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.trans4);
		settingAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.trans5);

	}

	@Override
	public void onBackPressed() {
		// The ad object gets the back press first, then the exit dialog is built anew and shown,
		// on every back press.
		startAppAd.onBackPressed();
		dialogFunction();
		dialog.show();
	}

	/**
	 * Must run before dialog.show(): it creates the dialog and inflates its layout, and dialoginit
	 * must look up the three buttons before the listeners below are set, or those fields would be
	 * null.
	 */
	public void dialogFunction() {
		// initialization of Dialog Box
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog);
		dialoginit();
		// functioning

		rate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalvodex.name.speak"));
				startActivity(rateIntent);
			}
		});

		more.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// This button only shows a thank-you toast and finishes the activity.
				Toast.makeText(getApplicationContext(), "Thanks for submit your feedback..!!", Toast.LENGTH_SHORT).show();
				finish();
			}
		});

		exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				dialog.dismiss();
			}
		});

	}

	/**
	 * Buttons are looked up in the dialog's view, not the activity's, since they belong to
	 * R.layout.dialog.
	 */
	public void dialoginit() {

		rate = (Button) dialog.findViewById(R.id.rate);
		more = (Button) dialog.findViewById(R.id.more);
		exit = (Button) dialog.findViewById(R.id.exit);

	}

	// utils
	public boolean isNetworkAvailable() {
		// Counts the device as online only when an active network exists and reports itself
		// connected; with no active network the info is null and the result is false.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	@Override
	protected void onDestroy() {
		Log.d("d", "Inside on destroy main activity ");
		// The static Home.timer is cancelled when this screen is destroyed, if one exists.
		if (Home.timer != null)
			Home.timer.cancel();
		super.onDestroy();
	}

	   @Override
	    public void onResume() {
	        super.onResume();
	        // The ad object is told of resume and pause after the activity's own callbacks,
	        // keeping it in step with the screen.
	        startAppAd.onResume();
	    }
	 
	    @Override
	    public void onPause() {
	        super.onPause();
	        startAppAd.onPause();
	    }

}
