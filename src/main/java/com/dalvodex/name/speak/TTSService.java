/*
 * Speaks text handed over by other components and lets a shake cut it short. Callers set the
 * static FLAGFORTTS before starting the service; each start replaces the TextToSpeech engine, and
 * onInit calls speakOut, which picks the text from the start intent according to that mode. Mode 1
 * speaks a caller name and repeats it every three seconds, while modes 2 and 3 speak once and the
 * completion callback stops the service. An accelerometer listener registered in onCreate stops
 * the service on a shake unless the "shake" preference is set.
 */
package com.dalvodex.name.speak;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Locale;

public class TTSService extends Service 
implements TextToSpeech.OnInitListener,TextToSpeech.OnUtteranceCompletedListener {
	
	private TextToSpeech mTts;
	private String spokenText;
	private String ShakeSilent;
	boolean isBound = false;
	Intent startIntent;
	Handler handler;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	/**
	 * Static and shared with the starters: 1 for a caller name, 2 for event text, 3 for message
	 * text. It is read only when the engine reports ready, so a write made before then decides
	 * which text is spoken.
	 */
	static int FLAGFORTTS;
	
	private SensorManager mSensorManager;
	private float mAccel; // acceleration apart from gravity
	private float mAccelCurrent; // current acceleration including gravity
	private float mAccelLast; // last acceleration including gravity

	private final SensorEventListener mSensorListener = new SensorEventListener() {

		public void onSensorChanged(SensorEvent se) {
			float x = se.values[0];
			float y = se.values[1];
			float z = se.values[2];
			mAccelLast = mAccelCurrent;
			mAccelCurrent = (float) Math.sqrt(x * x + y * y + z * z);
			float delta = mAccelCurrent - mAccelLast;
			// Keeps 90% of the old value and adds the change in magnitude. At rest the magnitude
			// stays near gravity and mAccel decays toward zero; a jump from 9.8 to 16 adds about
			// 6.2 and passes the limit of 5.
			mAccel = mAccel * 0.9f + delta; // perform low-cut filter

			// a shake stops the speech unless shake-to-silence is turned off
			if (mAccel > 5 && ShakeSilent==null) {
				stopService(new Intent(getApplicationContext(), TTSService.class));
			}

		
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};
	
	@Override
	public void onCreate() {
		prefs = getSharedPreferences("MyPref",Context.MODE_PRIVATE);	
		 
		 edit=prefs.edit();
		
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mSensorManager.registerListener(mSensorListener, mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		mAccel = 0.00f;
		// Starting both readings at gravity keeps the first delta near zero for a phone at rest.
		mAccelCurrent = SensorManager.GRAVITY_EARTH;
		mAccelLast = SensorManager.GRAVITY_EARTH;

		 // Read once here, so a changed preference takes effect only when the service is created
		 // again.
		 ShakeSilent=prefs.getString("shake", null); 
		
	}
		
		 @Override
		    public int onStartCommand(Intent intent, int flags, int startId) {
			 super.onStartCommand(intent, flags, startId);
			// Kept for speakOut, which reads the extras only after the engine reports ready.
			startIntent=intent;
			
			// The previous start's repeating announcement and engine end first.
			if(handler!=null) handler.removeCallbacksAndMessages(null);
			if(mTts!=null) mTts.shutdown();
			mTts =new TextToSpeech(this, this);	
			
		return START_STICKY;
		
		 }
	        
	    @Override
	    public void onInit(int status) {
	        if (status == TextToSpeech.SUCCESS) {
	            // The listener is set before anything is spoken, so the completion of a "once"
	            // utterance reaches onUtteranceCompleted.
	            mTts.setOnUtteranceCompletedListener(this);
	         
	            int result = mTts.setLanguage(Locale.US);
	 
	            if (result == TextToSpeech.LANG_MISSING_DATA
	                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {			
	                Log.e("TTS", "Language is not supported");
	            } else {
	               speakOut();
	            }
 
        }
}
	    @Override
		public void onUtteranceCompleted(String uttId) {
			
			// stopSelf leads to onDestroy, which removes the sensor listener, the repeat and the
			// engine.
			stopSelf();
			
		}
	 
 @Override
 public IBinder onBind(Intent intent) {
	 
	        return null;
	    }
	 
	    @Override
	    public void onDestroy() {
	    	mSensorManager.unregisterListener(mSensorListener);
	    	if(handler!=null) handler.removeCallbacksAndMessages(null);
	    	if(mTts!= null)
	        {
	            mTts.stop();
	            mTts.shutdown();
	        }
	    	super.onDestroy();
	    }
	    
	    public void speakOut()
	    {   
	    	
	    			int pitchRate=prefs.getInt("pitchSeek", 50);
	    				int speechRate=prefs.getInt("speechSeek", 50);
	    				mTts.setPitch(0.02f*pitchRate);
	    				mTts.setSpeechRate(0.02f*speechRate);
	   if(FLAGFORTTS==1)
	   {
		   String  callerText=prefs.getString("afterbefore", null);
		   String position=prefs.getString("after", null);
		   
		   String text = startIntent.getStringExtra("name");
		   
		   // "1" puts callerText after the name and "2" puts it before. With callerText set and any
		   // other position, or without callerText, the name is spoken alone.
		   if(position!=null&&position.equals("1") && callerText!=null)
		   {
			   // For example, with callerText "is calling" and position "1", the name "X" is
			   // spoken as "X is calling".
			   spokenText=text+" "+callerText;	
			   Log.e("After",callerText);
		   }
		   else if(position!=null&&position.equals("2")  && callerText!=null)
		   {
			 
			   spokenText=callerText+" "+text;	
			  
		   }
		   else
		   {
			
			   spokenText=text;	
		   }
		   
		   Toast.makeText(getApplicationContext(), text, 1000).show();
		 
		   mTts.speak(spokenText, TextToSpeech.QUEUE_FLUSH, null);
		   
		   // repeat the announcement every 3 seconds
		   handler = new Handler();
		   handler.postDelayed(new Runnable() {

			   @Override
			   public void run() {
				   mTts.speak(spokenText, TextToSpeech.QUEUE_FLUSH, null);
				   handler.postDelayed(this, 3000);
			   }
		   }, 3000);
	   }
	   // Modes 2 and 3 speak once under an utterance id, so onUtteranceCompleted stops the service.
	   HashMap<String, String> once = new HashMap<String, String>();
	   // Completion is reported only for utterances that carry an id, so mode 1, which speaks
	   // without one, keeps repeating until a shake or another stopService call.
	   once.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "once");
	   if(FLAGFORTTS==2)
	   {
		   String text = startIntent.getStringExtra("textevent");
		   spokenText=text;
		   mTts.speak(spokenText, TextToSpeech.QUEUE_FLUSH, once);
	   }   
	   if(FLAGFORTTS==3)
	   {
		   // The whole announcement comes from the "message" extra, so the starter decides whether
		   // it includes the sender's name or number.
		   spokenText = startIntent.getStringExtra("message");
		   mTts.speak(spokenText, TextToSpeech.QUEUE_FLUSH, once);
	   } 
	    }
}
