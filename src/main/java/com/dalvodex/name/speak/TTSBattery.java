/*
 * Watches the battery and speaks a warning, and checks one calendar event against the current
 * time. Each start registers a BatteryReceiver on a worker thread for BATTERY_LOW and
 * BATTERY_CHANGED, then reads the calendar provider and sends the "kuchb" broadcast when the
 * event's start text equals the current date and minute. When BATTERY_LOW reports the level stored
 * under "batterylevel", the receiver builds a TextToSpeech engine with this service as its
 * listener, and onInit then repeats spokenText every ten minutes. A BATTERY_CHANGED broadcast with
 * a charger plugged in stops the engine, and onDestroy releases the receiver, the repeat and the
 * engine.
 */
package com.dalvodex.name.speak;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TTSBattery extends Service 
                        implements TextToSpeech.OnInitListener,TextToSpeech.OnUtteranceCompletedListener{
	/**
	 * Set by BatteryReceiver before the engine is built, so the repeat started in onInit speaks
	 * the latest warning text.
	 */
	private String spokenText;
	public TextToSpeech mTts;
	BatteryReceiver batteryReceiver;
	Cursor mCursor;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	 /**
	  * Level from the last BATTERY_LOW broadcast, or 0 when that broadcast has no "level" extra.
	  */
	 int level;
	 Handler handler; 
	 float batteryLevel;
	 /**
	  * title and desc are static and hold the text of the calendar event read by the latest start.
	  */
	 Context baseContext;static String desc,title;
	@Override
	public void onCreate() {
		prefs = getSharedPreferences("MyPref",Context.MODE_PRIVATE);	
		 
		 edit=prefs.edit();
		
	}
	
	private class ReceiverRegistration implements Runnable{
		
		public void run() {
			// The receiver of an earlier start is replaced, so each broadcast is handled once.
			if(batteryReceiver!=null) unregisterReceiver(batteryReceiver);
			batteryReceiver=new BatteryReceiver();
			IntentFilter mIntentFilter = new IntentFilter();
	        mIntentFilter.addAction("android.intent.action.BATTERY_LOW");
	     	mIntentFilter.addAction("android.intent.action.BATTERY_CHANGED");
	        Intent batteryIntent = registerReceiver(batteryReceiver, mIntentFilter);
	    	 // BATTERY_CHANGED is a sticky broadcast, so registerReceiver returns its last intent
	    	 // and the level is known at once; for example, level 40 with scale 100 gives 40.0.
	    	 batteryLevel = getBatteryLevel(batteryIntent);
	    	 
	    	 
		}
	}
	
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
	
		// Registration runs on its own thread, so onStartCommand goes on to the calendar check
		// without waiting for it.
		new Thread(new ReceiverRegistration()).start();
		
		
		 baseContext=this.getBaseContext();
		  
		          mCursor= getApplicationContext().getContentResolver().
		                     query(Uri.parse("content://com.android.calendar/events"),
		                      new String[] { "calendar_id", "title", "description",
		                     "dtstart", "dtend", "eventLocation" }, null,null,null);
		                     
		          // Moves to the first row and, when there is more than one, to the second, so
		          // with several events the second row in provider order is checked. With no
		          // events the reads below throw, and the catch skips the check.
		          mCursor.moveToFirst();
		          
		          if(mCursor.isLast() != true)
		          {

		              mCursor.moveToNext();

		          }

		  
		          java.text.Format df = android.text.format.DateFormat.getDateFormat(getApplicationContext());
		          java.text.Format tf = android.text.format.DateFormat.getTimeFormat(getApplicationContext());
		          
		          try
		          {
		           title= mCursor.getString(1);
		          Long start = mCursor.getLong(3);
		     desc= mCursor.getString(2);
		     
		     // The two strings match only when the locale's date and time formats print the same
		     // text as this pattern, and only within the same minute as the event's start.
		     SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
			 Date date = new Date();
			 String todaysDate=dateFormat.format(date);
			 
			 
			 // pad single-digit hours so the time matches the "hh:mm a" format
			 int timeLength=tf.format(start).length();
			 String time=tf.format(start);
			 // For example, "9:05 AM" has length 7 and becomes "09:05 AM"; a 24-hour "21:05" has
			 // length 5 and is left as it is.
			 if(timeLength==7)
			 {
				 time="0"+tf.format(start);
			 }
			 
		       // Newer devices put a narrow no-break space before AM/PM; it is read as the plain
		       // space of dateFormat.
		       String reminderDate=df.format(start)+" "+time.replace('\u202F', ' ');
		       
		      	if(reminderDate.equals(todaysDate))
		      	{
		      		Intent reminderIntent = new Intent();
		      		// The broadcast carries no extras; FLAG_INCLUDE_STOPPED_PACKAGES lets it reach
		      		// receivers in apps that have not been started yet.
		      		reminderIntent.setAction("kuchb");
	                reminderIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
	                sendBroadcast(reminderIntent);
		         }
		          
		          
		          }catch(Exception e)
		          {
		          	
		          }      
		          // Reached after a caught exception as well, so the cursor is closed whether or
		          // not the check ran.
		          mCursor.close();
		
        // START_STICKY asks the system to recreate the service after it is killed, and the new
        // start registers the receiver again.
        return START_STICKY;
	}
	
	  @Override
	    public void onInit(int status) {
	        if (status == TextToSpeech.SUCCESS) {
	         
	            int result = mTts.setLanguage(Locale.US);
	 
	            if (result == TextToSpeech.LANG_MISSING_DATA
	                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {			
	            } else {
	            	handler = new Handler();
	       		 // The first warning is spoken only after ten minutes (600000 ms) and then every
	       		 // ten minutes, until the handler's callbacks are removed.
	       		 handler.postDelayed(new Runnable() {

	       		        @Override 
	       		        public void run() {
	       		        	    mTts.speak(spokenText,TextToSpeech.QUEUE_FLUSH,null);

	       		                    handler.postDelayed(this, 600000);  //for interval...
	       		        }
	       		    }, 600000);
	            }
 
        }
	    }
	       
	
	  @Override
		public void onUtteranceCompleted(String uttId) {
			
			stopSelf();
			
		}
		 
	    @Override
	    public void onDestroy() {
	    	if(batteryReceiver!=null) unregisterReceiver(batteryReceiver);
	    	if(handler!=null) handler.removeCallbacksAndMessages(null);
	    	if(mTts!= null)
	        {
	            mTts.stop();
	            mTts.shutdown();
	        }
	    	super.onDestroy();
	    }
	

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	/**
	 *  Returns the battery level in percent, computed from the "level" and "scale" extras.
	 * @param batteryIntent Battery Intent object to receive the data from
	 * @return battery level between 0 and 100, or 50 when the extras are missing.
	 */
	public float getBatteryLevel(Intent batteryIntent) {
	    int level = batteryIntent.getIntExtra("level", -1);
	    int scale = batteryIntent.getIntExtra("scale", -1);

	    // Fall back to 50 when the level or scale is missing.
	    if(level == -1 || scale == -1) {
	        return 50.0f;
	    }

	    return ((float)level / (float)scale) * 100.0f; 

	}
	 
	    private class BatteryReceiver extends BroadcastReceiver {
		    
	    	
			@Override
	        public void onReceive(Context context, Intent intent) {
				if(intent.getAction().equalsIgnoreCase(Intent.ACTION_BATTERY_LOW)){
			     
	            level = intent.getIntExtra("level", 0);    
	              String levelText=String.valueOf(level);   
	       
	            String alertLevel=prefs.getString("batterylevel", null); 
	// Compared as text: a stored "15" matches level 15. A null preference never matches, and a
	// missing extra gives level 0, which matches only a stored "0".
	if(levelText.equals(alertLevel))
	{  
	               spokenText= "Current Battery " + level + " percent";
	            		// The engine and repeat of an earlier broadcast end before the new ones start.
	            		if(handler!=null) handler.removeCallbacksAndMessages(null);
	            		if(mTts!=null) mTts.shutdown();
	            		mTts = new TextToSpeech(TTSBattery.this,TTSBattery.this);
	            		int pitchRate=prefs.getInt("pitchSeek", 50);
	   				int speechRate=prefs.getInt("speechSeek", 50);
	   				// The slider value is scaled by 0.02, so the default 50 gives 1.0, the
	   				// engine's normal pitch and rate, and 100 gives 2.0.
	   				mTts.setPitch(0.02f*pitchRate);
	   				mTts.setSpeechRate(0.02f*speechRate);
	   				
				}
	

	           }
				if(intent.getAction().equalsIgnoreCase(Intent.ACTION_BATTERY_CHANGED))
				{
					// A BATTERY_CHANGED broadcast with a charger plugged in shuts down the engine, including one just
					// created for BATTERY_LOW.
					if(mTts!=null && intent.getIntExtra("plugged", 0) != 0)
					{
						mTts.stop();
						mTts.shutdown();
					}
					
	           }
				
				
	        }
	    }
	  
	    
}
