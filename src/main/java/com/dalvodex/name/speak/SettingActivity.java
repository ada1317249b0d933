/*
 * A settings screen with four panels that open and close: the call announcement text and whether
 * it plays before or after, SMS content reading and a contact count, the battery alert level, and
 * speech volume, pitch, rate and silence on shake. Every choice is written to the "MyPref"
 * SharedPreferences through one shared editor and committed at once. onCreate binds the views,
 * restores the summary texts from those preferences, starts the row animations and, when online,
 * asks Home for the logo image. onClick opens one panel at a time by calling collapsePanels first,
 * and seek bar and radio changes write their values straight away. A TextToSpeech engine is built
 * each time the audio panel opens, and speakOut applies the stored pitch and rate before speaking.
 */
package com.dalvodex.name.speak;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.TransitionDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.home.sdk.ad.Home;

import java.util.Locale;

/**
 * One activity serves as the listener for every click, seek bar, the radio group and TTS start-up,
 * and each callback dispatches on the view id.
 */
public class SettingActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, RadioGroup.OnCheckedChangeListener, TextToSpeech.OnInitListener {
	/**
	 * Each setting has a collapsed summary row and an expanded panel, and at most one panel is
	 * shown because every open goes through collapsePanels first.
	 */
	LinearLayout callSetting, smsSetting, batterySetting, audioSetting,
			callSettingAfterClick, smsSettingAfterClick, audioSettingAfterClick,
			batterySettingAfterClick;
	/**
	 * These header rows sit inside the expanded panels, and a tap on any of them only collapses
	 * the panels.
	 */
	LinearLayout callSettingName, smsSettingName, batSettingAlert,
			audioSettingName, moreApps;
	TextView callSet, tv_moreApps, callSetAfterClick, smsHeadAfterClick, smsHead,
			descBat, setting;
	ImageView after, before, saveButton, cancel, smsOnButton, SmsDeactivateFor,
			silentOnShake, test, defaultButton, giftButton;
	/**
	 * The before/after choice is held here until Save: 0 means nothing tapped yet, 1 is after, 2
	 * is before.
	 */
	int FLAG_AFTER = 0;
	/**
	 * The next silence-on-shake state, set from the "shake" preference each time the audio panel
	 * opens.
	 */
	int FLAG_SILENT = 0;
	/**
	 * The number shown as the selected contact count, read from "clicked" once in onCreate.
	 */
	int tickedCount = 0;
	SharedPreferences prefs;
	/**
	 * A single editor is shared by all handlers, and each change is followed by commit, so it is
	 * written synchronously.
	 */
	SharedPreferences.Editor edit;
	TextView smsContent, smsContentAfterClick, selectedContact, levelfive,
			levelten, levelfifteen, leveltwenty, leveltwentyfive, levelthirty,
			description, audioDescription, audioDesc;
	RadioGroup rGroup;
	Typeface tf;
	SeekBar volume, pitchSeek, speechSeek;
	private AudioManager audioManager;
	private TextToSpeech tts;
	String text;
	EditText editableText;
	ImageView appImage;
	Animation blinkAnimation;
	Home fetchImage;
	RadioButton radioButton1, radioButton2, radioButton3, radioButton4,
			radioButton5, radioButton6;
	SoundPool soundPool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		tf = Typeface.createFromAsset(getAssets(), "segoeuib.ttf");
		// Every preference key used below lives in this one private file.
		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		edit = prefs.edit();

		callSetting = (LinearLayout) findViewById(R.id.callSetting);
		smsSetting = (LinearLayout) findViewById(R.id.smsSetting);
		batterySetting = (LinearLayout) findViewById(R.id.batterylayout);
		audioSetting = (LinearLayout) findViewById(R.id.audioSetting);
		moreApps = (LinearLayout) findViewById(R.id.moreApps);

		callSettingAfterClick = (LinearLayout) findViewById(R.id.callernameafterclick);
		smsSettingAfterClick = (LinearLayout) findViewById(R.id.smsAfterClick);
		audioSettingAfterClick = (LinearLayout) findViewById(R.id.audioAfterChanged);
		batterySettingAfterClick = (LinearLayout) findViewById(R.id.batteryAfterClick);

		callSettingName = (LinearLayout) findViewById(R.id.callSettingName);
		smsSettingName = (LinearLayout) findViewById(R.id.smsSettingName);
		batSettingAlert = (LinearLayout) findViewById(R.id.batSettingAlert);
		audioSettingName = (LinearLayout) findViewById(R.id.audioSettingName);
		descBat = (TextView) findViewById(R.id.tv_bat);
		setting = (TextView) findViewById(R.id.setting);

		callSet = (TextView) findViewById(R.id.tv_call);
		tv_moreApps = (TextView) findViewById(R.id.tv_moreApps);
		callSetAfterClick = (TextView) findViewById(R.id.tv_callAFterClick);
		smsHeadAfterClick = (TextView) findViewById(R.id.tv_smsafterClick);
		smsHead = (TextView) findViewById(R.id.tv_sms);

		giftButton = (ImageView) findViewById(R.id.giftBtn);
		giftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent giftIntent = new Intent(SettingActivity.this,Gft.class);
				startActivity(giftIntent);
			}
		});
		
		
		appImage = (ImageView) findViewById(R.id.ibAppLogo);
		appImage.setOnClickListener(this);
		// Fades the logo between full and 70% opacity every 500 ms, forever, reversing each time.
		blinkAnimation = new AlphaAnimation(1, 0.7f);
		blinkAnimation.setDuration(500);
		blinkAnimation.setInterpolator(new LinearInterpolator());
		blinkAnimation.setRepeatCount(Animation.INFINITE);
		blinkAnimation.setRepeatMode(Animation.REVERSE);
		appImage.startAnimation(blinkAnimation);
		Home.i = 0;
		fetchImage = new Home();
		// The image fetch runs only with a connected network; any exception from getImageData is
		// logged and onCreate carries on.
		if (isNetworkAvailable()) {
			try {
				fetchImage.getImageData(getApplicationContext(), appImage, blinkAnimation);

			} catch (Exception e) {
				Log.d("d", "Exception occured " + e.getMessage());
			}
		}
		Log.d("d", "home.size " + Home.size);

		smsContent = (TextView) findViewById(R.id.tv_smsdesc);
		smsContentAfterClick = (TextView) findViewById(R.id.sms_descriptionafterClick);

		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
		radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
		radioButton3 = (RadioButton) findViewById(R.id.radioButton3);
		radioButton4 = (RadioButton) findViewById(R.id.radioButton4);
		radioButton5 = (RadioButton) findViewById(R.id.radioButton5);
		radioButton6 = (RadioButton) findViewById(R.id.radioButton6);

		rGroup = (RadioGroup) findViewById(R.id.rg);

		callSet.setTypeface(tf);
		callSetAfterClick.setTypeface(tf);
		setting.setTypeface(tf);
		smsHead.setTypeface(tf);
		smsHeadAfterClick.setTypeface(tf);
		tv_moreApps.setTypeface(tf);

		after = (ImageView) findViewById(R.id.after);
		before = (ImageView) findViewById(R.id.before);
		saveButton = (ImageView) findViewById(R.id.save);
		cancel = (ImageView) findViewById(R.id.cancel);
		editableText = (EditText) findViewById(R.id.et_callerText);

		smsOnButton = (ImageView) findViewById(R.id.on);
		SmsDeactivateFor = (ImageView) findViewById(R.id.deactivateFor);
		selectedContact = (TextView) findViewById(R.id.contactSelected);

		levelfive = (TextView) findViewById(R.id.levelfive);
		levelten = (TextView) findViewById(R.id.levelten);
		levelfifteen = (TextView) findViewById(R.id.levelfifteen);
		leveltwenty = (TextView) findViewById(R.id.leveltwenty);
		leveltwentyfive = (TextView) findViewById(R.id.leveltwentyfive);
		levelthirty = (TextView) findViewById(R.id.levelthirty);
		description = (TextView) findViewById(R.id.description);

		audioDescription = (TextView) findViewById(R.id.audioDescription);
		audioDesc = (TextView) findViewById(R.id.audioDesc);
		volume = (SeekBar) findViewById(R.id.seekBar1);
		pitchSeek = (SeekBar) findViewById(R.id.seekBar2);
		speechSeek = (SeekBar) findViewById(R.id.seekBar3);
		silentOnShake = (ImageView) findViewById(R.id.silent);
		test = (ImageView) findViewById(R.id.test);
		defaultButton = (ImageView) findViewById(R.id.btndefault);
		// Missing "clicked" shows as 0.
		tickedCount = prefs.getInt("clicked", 0);

		// FLAG_CONTACT is a static field of ContactList; when it is 1 the SMS panel is opened
		// here, and it is then reset to 0 so later creations open normally.
		if (ContactList.FLAG_CONTACT == 1) {
			collapsePanels();
			smsSetting.setVisibility(View.GONE);
			smsSettingAfterClick.setVisibility(View.VISIBLE);
			selectedContact.setText(String.valueOf(tickedCount));
			ContactList.FLAG_CONTACT = 0;
		}

		callSetting.setOnClickListener(this);
		smsSetting.setOnClickListener(this);
		batterySetting.setOnClickListener(this);
		audioSetting.setOnClickListener(this);

		callSettingAfterClick.setOnClickListener(this);
		smsSettingAfterClick.setOnClickListener(this);
		audioSettingAfterClick.setOnClickListener(this);
		batterySettingAfterClick.setOnClickListener(this);

		callSettingName.setOnClickListener(this);
		smsSettingName.setOnClickListener(this);
		batSettingAlert.setOnClickListener(this);
		audioSettingName.setOnClickListener(this);

		after.setOnClickListener(this);
		before.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		cancel.setOnClickListener(this);

		smsOnButton.setOnClickListener(this);
		SmsDeactivateFor.setOnClickListener(this);
		moreApps.setOnClickListener(this);

		levelfive.setOnClickListener(this);
		levelten.setOnClickListener(this);
		levelfifteen.setOnClickListener(this);
		leveltwenty.setOnClickListener(this);
		leveltwentyfive.setOnClickListener(this);
		levelthirty.setOnClickListener(this);

		silentOnShake.setOnClickListener(this);
		test.setOnClickListener(this);
		defaultButton.setOnClickListener(this);
		// From here on, checking a radio button in code also runs onCheckedChanged, which writes
		// "batterylevel".
		rGroup.setOnCheckedChangeListener(this);

		// Only null (on) and "1" (off) are handled; any other value leaves the layout's own text.
		String onOff = prefs.getString("SMSOn", null);
		if (onOff == null) {
			smsContentAfterClick.setText("Content Reading is On");
			smsContent.setText("Content Reading is On");
		} else {
			if (onOff.equals("1")) {
				smsContentAfterClick.setText("Content Reading is Off");
				smsContent.setText("Content Reading is Off");
			}
		}

		// A missing level shows as 10%. Because the radio listener is already set, the "10" branch
		// checks radioButton2 and so writes "10" again through onCheckedChanged.
		String batteryLevel = prefs.getString("batterylevel", null);

		if (batteryLevel == null) {
			descBat.setText("Alert on 10%");
		} else {
			if (batteryLevel.equals("5")) {
				descBat.setText("Alert on 5%");
			} else if (batteryLevel.equals("10")) {
				descBat.setText("Alert on 10%");
				radioButton2.setChecked(true);
			} else if (batteryLevel.equals("15")) {
				descBat.setText("Alert on 15%");
			} else if (batteryLevel.equals("20")) {
				descBat.setText("Alert on 20%");
			} else if (batteryLevel.equals("25")) {
				descBat.setText("Alert on 25%");
			} else if (batteryLevel.equals("30")) {
				descBat.setText("Alert on 30%");
			}
		}

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Bar steps match the music stream's volume steps, so a progress value can be passed
		// straight to setStreamVolume.
		volume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		// This runs before the seek bar listeners are attached, so showing the current volume
		// writes nothing to preferences.
		volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

		volume.setOnSeekBarChangeListener(this);
		pitchSeek.setOnSeekBarChangeListener(this);
		speechSeek.setOnSeekBarChangeListener(this);

		// Must run before the startAnimation calls below, which use the fields it fills.
		animInit();
		callSetting.startAnimation(callAnimation);
		smsSetting.startAnimation(smsAnimation);
		batterySetting.startAnimation(batteryAnimation);
		audioSetting.startAnimation(audioAnimation);
		moreApps.startAnimation(moreAppsAnimation);
		// Any stored value, whichever bar set it, counts as a manual setting.
		String audioDes = prefs.getString("audiodescription", null);
		if (audioDes == null) {
			audioDesc.setText("Default");
		} else {
			audioDesc.setText("Manual setting");
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.ibAppLogo:
			if (isNetworkAvailable()) {
				// The link is whatever string the logo's content description holds, and a tap
				// without a connection does nothing.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse((String)v.getContentDescription()));
				startActivity(browserIntent);
			}
			break;

		case R.id.moreApps:
			Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio"));
			startActivity(moreAppsIntent);
			break;

		case R.id.callSetting:
			collapsePanels();
			callSetting.setVisibility(View.GONE);
			callSettingAfterClick.setVisibility(View.VISIBLE);
			// Loads the saved announcement text into the editor; a missing value leaves it empty.
			String preferenceAfterBeforeText = prefs.getString("afterbefore", null);

			editableText.setText(preferenceAfterBeforeText);

			String preferenceAfterBefore = prefs.getString("after", null);
			// A missing position counts as "after", and is written to "after", the key that
			// TTSService reads.
			if (preferenceAfterBefore == null
					|| preferenceAfterBefore.equals("1")) {
				edit.putString("after", "1");
				edit.commit();
				after.setImageResource(R.drawable.afteron);
				before.setImageResource(R.drawable.before);
			} else {

				if (preferenceAfterBefore.equals("2")) {
					edit.putString("afterBeforeText", "2");
					edit.commit();
					before.setImageResource(R.drawable.beforeon);
					after.setImageResource(R.drawable.after);
				}
			}
			break;

		case R.id.callSettingName:
			collapsePanels();
			break;

		case R.id.after:
			before.setImageResource(R.drawable.before);
			after.setImageResource(R.drawable.afteron);
			// Only the icons and the in-memory flag change here; nothing is written until Save.
			FLAG_AFTER = 1;
			break;

		case R.id.before:
			after.setImageResource(R.drawable.after);
			before.setImageResource(R.drawable.beforeon);
			FLAG_AFTER = 2;
			break;

		case R.id.save:
			TransitionDrawable frameSave = (TransitionDrawable) saveButton
					.getBackground();
			// Each button flash runs the background transition forward over 200 ms, then back over
			// 400 ms.
			frameSave.startTransition(200);
			frameSave.reverseTransition(400);

			// With FLAG_AFTER still 0, no choice was tapped, so "after" keeps its stored value;
			// the text is saved in every case.
			if (FLAG_AFTER == 1) {
				edit.putString("after", "1");
				edit.commit();
			}
			if (FLAG_AFTER == 2) {
				edit.putString("after", "2");
				edit.commit();
			}
			edit.putString("afterbefore", editableText.getText().toString());
			edit.commit();

			collapsePanels();
			break;

		case R.id.cancel:
			TransitionDrawable frameCancel = (TransitionDrawable) cancel
					.getBackground();
			frameCancel.startTransition(200);
			frameCancel.reverseTransition(400);

			// Nothing is written, and the panel just closes.
			collapsePanels();
			break;

		case R.id.smsSetting:
			collapsePanels();
			smsSetting.setVisibility(View.GONE);
			smsSettingAfterClick.setVisibility(View.VISIBLE);
			selectedContact.setText(String.valueOf(tickedCount));

			String OnOff = prefs.getString("SMSOn", null);
			// Any non-null "SMSOn" shows reading as off here, unlike onCreate, which tests for
			// "1".
			if (OnOff == null) {
				smsContentAfterClick.setText("Content Reading is On");
				smsOnButton.setBackgroundResource(R.drawable.on);

			} else {
				smsContentAfterClick.setText("Content Reading is Off");
				smsOnButton.setBackgroundResource(R.drawable.off);

			}
			break;

		case R.id.smsSettingName:
			collapsePanels();
			break;

		case R.id.on:
			// FLAG_SMS decides the next state. 0 turns reading on, storing a null "SMSOn" and 1 in
			// FLAG_SMS, and the next tap reverses both.
			// A missing FLAG_SMS counts as 1, since reading is on by default.
			if (prefs.getInt("FLAG_SMS", 1) == 0) {
				smsContentAfterClick.setText("Content Reading is On");
				smsOnButton.setBackgroundResource(R.drawable.on);
				edit.putString("SMSOn", null);
				edit.putInt("FLAG_SMS", 1);
				edit.commit();
			} else {
				smsContentAfterClick.setText("Content Reading is Off");
				smsOnButton.setBackgroundResource(R.drawable.off);
				edit.putString("SMSOn", "1");
				edit.putInt("FLAG_SMS", 0);
				edit.commit();
			}
			break;

		// The activity finishes, so coming back means a fresh onCreate, where the FLAG_CONTACT
		// check can reopen the SMS panel.
		case R.id.deactivateFor:
			Intent contactIntent = new Intent(getApplicationContext(),
					ContactList.class);
			startActivity(contactIntent);
			finish();
			break;

		case R.id.batterylayout:
			collapsePanels();
			batterySetting.setVisibility(View.GONE);
			batterySettingAfterClick.setVisibility(View.VISIBLE);

			String batteryLevel = prefs.getString("batterylevel", null);
			// Checking a radio button here runs onCheckedChanged, so with no stored level, opening
			// this panel saves "10".
			if (batteryLevel == null) {
				description.setText("Alert on 10%");
				descBat.setText("Alert on 10%");
				radioButton2.setChecked(true);
			} else {
				if (batteryLevel.equals("5")) {
					description.setText("Alert on 5%");
					radioButton1.setChecked(true);
					descBat.setText("Alert on 5%");
				} else if (batteryLevel.equals("10")) {
					description.setText("Alert on 10%");
					descBat.setText("Alert on 10%");
					radioButton2.setChecked(true);
				} else if (batteryLevel.equals("15")) {
					description.setText("Alert on 15%");
					descBat.setText("Alert on 15%");
					radioButton3.setChecked(true);
				} else if (batteryLevel.equals("20")) {
					description.setText("Alert on 20%");
					descBat.setText("Alert on 20%");
					radioButton4.setChecked(true);
				} else if (batteryLevel.equals("25")) {
					description.setText("Alert on 25%");
					descBat.setText("Alert on 25%");
					radioButton5.setChecked(true);
				} else if (batteryLevel.equals("30")) {
					description.setText("Alert on 30%");
					descBat.setText("Alert on 30%");
					radioButton6.setChecked(true);

				}
			}

			break;

		case R.id.batSettingAlert:
			collapsePanels();
			break;

		// setChecked already runs onCheckedChanged, which writes the same level and texts; the
		// lines after it repeat them. The other five levels follow the same pattern.
		case R.id.levelfive:
			radioButton1.setChecked(true);
			descBat.setText("Alert on 5%");
			description.setText("Alert on 5%");
			edit.putString("batterylevel", "5");
			edit.commit();
			break;

		case R.id.levelten:
			radioButton2.setChecked(true);
			descBat.setText("Alert on 10%");
			description.setText("Alert on 10%");
			edit.putString("batterylevel", "10");
			edit.commit();
			break;

		case R.id.levelfifteen:
			radioButton3.setChecked(true);
			descBat.setText("Alert on 15%");
			description.setText("Alert on 15%");
			edit.putString("batterylevel", "15");
			edit.commit();
			break;

		case R.id.leveltwenty:
			radioButton4.setChecked(true);
			descBat.setText("Alert on 20%");
			description.setText("Alert on 20%");
			edit.putString("batterylevel", "20");
			edit.commit();
			break;

		case R.id.leveltwentyfive:
			radioButton5.setChecked(true);
			descBat.setText("Alert on 25%");
			description.setText("Alert on 25%");
			edit.putString("batterylevel", "25");
			edit.commit();
			break;

		case R.id.levelthirty:
			radioButton6.setChecked(true);
			descBat.setText("Alert on 30%");
			description.setText("Alert on 30%");
			edit.putString("batterylevel", "30");
			edit.commit();
			break;

		case R.id.audioSetting:
			collapsePanels();
			// Speech parameters are applied in onInit once the engine is ready, so nothing can be
			// spoken before then.
			// The engine of an earlier opening is released first.
			if (tts != null) tts.shutdown();
			tts = new TextToSpeech(this, this);

			audioSetting.setVisibility(View.GONE);
			audioSettingAfterClick.setVisibility(View.VISIBLE);

			// A null "shake" means silence on shake is on.
			String ShakeSilent = prefs.getString("shake", null);

			String audioDes = prefs.getString("audiodescription", null);

			// With no manual setting, the bars are reset to the defaults of 7, 50 and 50. Any
			// setProgress that changes a bar runs onProgressChanged, which also writes
			// preferences.
			if (audioDes == null) {

				audioDesc.setText("Default");
				audioDescription.setText("Default");
				volume.setProgress(7);
				pitchSeek.setProgress(50);
				speechSeek.setProgress(50);
			} else {
				audioDesc.setText("Manual setting");
				audioDescription.setText("Manual setting");
			}

			if (ShakeSilent == null) {
				silentOnShake.setBackgroundResource(R.drawable.on);
			} else {
				silentOnShake.setBackgroundResource(R.drawable.off);
			}
			// Null "shake" gives 1, so the next tap turns it off.
			FLAG_SILENT = ShakeSilent == null ? 1 : 0;

			// A missing "progress" keeps the volume that the bar shows: the current or the default one.
			int progress = prefs.getInt("progress", volume.getProgress());
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

			// A missing pitch or rate reads as 0 here, while speakOut's fallback is 50.
			int pitchSk = prefs.getInt("pitchSeek", 0);
			int speedSk = prefs.getInt("speechSeek", 0);

			pitchSeek.setProgress(pitchSk);
			speechSeek.setProgress(speedSk);

			break;

		case R.id.audioSettingName:
			collapsePanels();

			break;

		case R.id.silent:
			// FLAG_SILENT is read from "shake" when the audio panel opens: 0 means the tap
			// stores on. A null "shake" means on and "1" means off.
			if (FLAG_SILENT == 0) {
				silentOnShake.setBackgroundResource(R.drawable.on);
				edit.putString("shake", null);
				edit.commit();
				FLAG_SILENT = 1;
			} else {
				silentOnShake.setBackgroundResource(R.drawable.off);
				edit.putString("shake", "1");
				edit.commit();
				FLAG_SILENT = 0;
			}

			break;

		case R.id.test:
			TransitionDrawable frameTest = (TransitionDrawable) test
					.getBackground();
			frameTest.startTransition(200);
			frameTest.reverseTransition(400);
			test.setEnabled(true);
			text = "Text to Speach is Properly Working";
			speakOut();
			break;

		case R.id.btndefault:
			TransitionDrawable frameDefault = (TransitionDrawable) defaultButton
					.getBackground();
			frameDefault.startTransition(200);
			frameDefault.reverseTransition(400);
			// These setProgress calls run onProgressChanged first. Volume 7 writes no "progress",
			// which is why it is removed below, and the texts and "audiodescription" are reset
			// after the callbacks so they end as Default.
			volume.setProgress(7);
			pitchSeek.setProgress(50);
			speechSeek.setProgress(50);
			audioDescription.setText("Default");
			audioDesc.setText("Default");
			edit.putString("audiodescription", null);
			edit.remove("progress");
			edit.commit();
			break;
		}
	}

	/**
	 * Shows all four summary rows and hides all four expanded panels; the more-apps row is not
	 * touched.
	 */
	public void collapsePanels() {

		// For Main View Visible
		callSetting.setVisibility(View.VISIBLE);
		callSettingAfterClick.setVisibility(View.GONE);
		smsSetting.setVisibility(View.VISIBLE);
		smsSettingAfterClick.setVisibility(View.GONE);
		batterySetting.setVisibility(View.VISIBLE);
		batterySettingAfterClick.setVisibility(View.GONE);
		audioSetting.setVisibility(View.VISIBLE);
		audioSettingAfterClick.setVisibility(View.GONE);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		switch (seekBar.getId()) {
		case R.id.seekBar1:

			// Volume 7 counts as the default. Any other value marks a manual setting and stores
			// "progress"; for example, dragging to 10 stores "1" and 10 and sets music volume to
			// 10. The stream is set whatever the value.
			if (progress != 7) {
				audioDescription.setText("Manual Setting");
				audioDesc.setText("Manual Setting");
				edit.putString("audiodescription", "1");
				edit.putInt("progress", progress);
				edit.commit();

			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);


			break;

		case R.id.seekBar2:

			Log.e("progress", "" + progress);
			// Pitch 50 is the default, which speakOut turns into a rate of 1.0.
			if (progress != 50) {
				audioDescription.setText("Manual Setting");
				audioDesc.setText("Manual Setting");
				edit.putString("audiodescription", "2");
				edit.commit();
			}
			pitchSeek.setProgress(progress);
			// Stored on every change, 50 included, for speakOut to read.
			edit.putInt("pitchSeek", progress);
			edit.commit();

			break;

		case R.id.seekBar3:

			if (progress != 50) {
				audioDescription.setText("Manual Setting");
				audioDesc.setText("Manual Setting");
				edit.putString("audiodescription", "3");
				edit.commit();
			}
			speechSeek.setProgress(progress);
			edit.putInt("speechSeek", progress);
			edit.commit();

			break;

		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radioButton1:

			description.setText("Alert on 5%");
			descBat.setText("Alert on 5%");
			edit.putString("batterylevel", "5");
			edit.commit();

			break;
		case R.id.radioButton2:

			description.setText("Alert on 10%");
			descBat.setText("Alert on 10%");
			edit.putString("batterylevel", "10");
			edit.commit();
			break;
		case R.id.radioButton3:

			description.setText("Alert on 15%");
			descBat.setText("Alert on 15%");
			edit.putString("batterylevel", "15");
			edit.commit();
			break;
		case R.id.radioButton4:

			description.setText("Alert on 20%");
			edit.putString("batterylevel", "20");
			descBat.setText("Alert on 20%");

			edit.commit();
			break;
		case R.id.radioButton5:

			description.setText("Alert on 25%");
			edit.putString("batterylevel", "25");
			descBat.setText("Alert on 25%");
			edit.commit();
			break;
		case R.id.radioButton6:

			description.setText("Alert on 30%");
			edit.putString("batterylevel", "30");
			descBat.setText("Alert on 30%");
			edit.commit();
			break;
		}

	}

	@Override
	public void onDestroy() {
		// Don't forget to shutdown tts!
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		Log.d("d", "Inside on destroy main activity ");
		// Home.timer is a static field, cancelled here only when it has been set.
		if (Home.timer != null) {
			Home.timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onInit(int status) {
		
		if (status == TextToSpeech.SUCCESS) {
			int result = tts.setLanguage(Locale.US);

			if (result != TextToSpeech.LANG_MISSING_DATA
					&& result != TextToSpeech.LANG_NOT_SUPPORTED) {
				speakOut();
			}
		} else {
			Log.e("TTS", "Initilization Failed");
		}
	}

	private void speakOut() {
		// A missing value reads as 50, the default.
		int pitchRate = prefs.getInt("pitchSeek", 50);
		int speechRate = prefs.getInt("speechSeek", 50);

		// Each bar step is 0.02, so 50 gives 1.0, the normal pitch, and 25 gives 0.5.
		tts.setPitch(pitchRate * 0.02f);

		tts.setSpeechRate(speechRate * 0.02f);

		// QUEUE_FLUSH drops anything still queued, so a repeated test tap restarts the phrase.
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
	}

	/**
	 * Loaded by animInit and started on the five rows in onCreate.
	 */
	Animation callAnimation, smsAnimation, batteryAnimation, audioAnimation, moreAppsAnimation;

	public void animInit() {
		callAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.trans1);
		smsAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.trans2);
		batteryAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.trans3);
		audioAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.trans4);
		moreAppsAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.trans5);
	}

	/**
	 * True only when an active network exists and reports itself connected; with no active network
	 * it returns false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
		      = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
