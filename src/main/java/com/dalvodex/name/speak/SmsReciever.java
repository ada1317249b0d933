package com.dalvodex.name.speak;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives incoming SMS broadcasts and starts TTSService with FLAGFORTTS set to 3, passing the
 * text to speak in its "message" extra.
 */
public class SmsReciever extends BroadcastReceiver
{
	int FLAG_UNPARSED=0,FLAG_MATCHED=0,FLAG_NUMBER=0;
	String SMSRead,incomingMSGNo;
	String message , sender , SenderName,smsMain,noFromContactList,selectedContact,noFromList;
	SharedPreferences prefs;
	int FLAG_TICKED=0;

	PhoneNumberUtil phoneUtil;
	
	 final SmsManager sms = SmsManager.getDefault();
	@Override
	public void onReceive(Context context, Intent intent)
	{
		prefs = context.getSharedPreferences("MyPref",
				Context.MODE_PRIVATE);	
		
		phoneUtil = PhoneNumberUtil.getInstance();
		// ---get the SMS message passed in---
		Bundle bundle = intent.getExtras();

		if (bundle != null)
		{
			// ---retrieve the SMS message received---
			try
			{
				// The "pdus" extra holds one byte array per message part; after the loop, message
				// joins the text of all parts in order, and sender holds the last part's address.
				Object[] pdusObj = (Object[]) bundle.get("pdus");
				for (int i = 0; i < pdusObj.length; i++)
				{
					SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
					message = (i == 0 ? "" : message) + currentMessage.getDisplayMessageBody();
					
					// These settings count as on while absent: speech only happens when the stored
					// value is null.
					SMSRead=prefs.getString("SMSOn", null);
					smsMain=prefs.getString("sms", null);
				
					sender = currentMessage.getOriginatingAddress().trim();

					}
			}

			catch (Exception e)
			{
				Log.e("SmsReceiver", "Exception smsReceiver" + e);
			}

		}
		
		// senders with letters in their address are not parsed as phone numbers
		Pattern p = Pattern.compile("[a-zA-Z]");
		Matcher m = p.matcher(sender != null ? sender : "");
		boolean hasLetters = m.find();

		if(sender!=null)
		{
			
			if(!hasLetters)
			{
				try {
					// Only the national number is kept, so "+41 44 123 45 67" and "044 123 45 67"
					// both become "441234567"; "CH" is the region assumed for numbers without an
					// international prefix.
					Phonenumber.PhoneNumber swissNumberProto = phoneUtil.parse(sender, "CH");
					
				   long ph_no =  swissNumberProto.getNationalNumber();
				   incomingMSGNo= Long.toString(ph_no);
				   FLAG_NUMBER=1;
				  

				} catch (NumberParseException e) {
					System.err.println("NumberParseException was thrown: " + e.toString());
				}
				
			
			}
			
		}
	
		// Check whether the sender is one of the selected contacts
		for(int j=0;j<MainCallerActivity.count;j++)
		{
			// Selected contacts are stored under the keys "p0", "p1", and so on, up to
			// MainCallerActivity.count.
			selectedContact=prefs.getString("p"+j, null);
			
				try {
					Phonenumber.PhoneNumber swissNumberProto = phoneUtil.parse(selectedContact, "CH");
				   long ph_no =  swissNumberProto.getNationalNumber();
				   noFromContactList= Long.toString(ph_no);
				  
				} catch (NumberParseException e) {
					System.err.println("NumberParseException was thrown: " + e.toString());
				}
			
			
			if(selectedContact!=null)
			{
				selectedContact=selectedContact.replace(" ", "");
			
			// The stored entry is compared by its national number, so "079 765 43 21" matches an
			// incoming "797654321".
			if(incomingMSGNo!=null&&incomingMSGNo.equals(noFromContactList))
			{
				FLAG_TICKED=1;
				break;
			}
			
			}
			else
			{
				continue;
			}
		}
		
		
		// Contact lookup runs only when the sender is not a selected contact and its address
		// parsed as a number.
		if(FLAG_TICKED!=1 && FLAG_NUMBER==1 )
		{
			FLAG_NUMBER=0;	
			// The cursor only bounds the loop; names and numbers come from the "ContactNumber"+i
			// and "ContactName"+i preferences.
			Cursor cursor_contact = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,
					null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

			for(int i=0;i<cursor_contact.getCount();i++)
		{
			
			String NumberContact= prefs.getString("ContactNumber" + i, null);
			String NameContact= prefs.getString("ContactName" + i, null);
			
				String NumberContactPlainNo = NumberContact;
				phoneUtil = PhoneNumberUtil.getInstance();
				FLAG_UNPARSED=0;
							if(NumberContactPlainNo!=null)
							{
					
									try {
										Phonenumber.PhoneNumber swissNumberProto = phoneUtil.parse(NumberContactPlainNo, "CH");																
							                    
								   long ph_no =  swissNumberProto.getNationalNumber();
								   NumberContactPlainNo= Long.toString(ph_no);
								  

								} catch (NumberParseException e) {
									// FLAG_UNPARSED marks only this contact's number, which keeps its raw
									// form; it is reset for the next contact.
									FLAG_UNPARSED=1;
									System.err.println("NumberParseException was thrown: " + e.toString());
								}
			
							}
	
			if(FLAG_UNPARSED!=1&&NumberContactPlainNo !=null&&NumberContactPlainNo.equals(incomingMSGNo))
			{
				
				SenderName=NameContact;
				
				if(SMSRead==null&&smsMain==null)
				{
			
					
			Intent speakIntent = new Intent(context, TTSService.class);
					
			TTSService.FLAGFORTTS=3;
		
			
		////////////if sender name is Null READ THE NUMBER INSTEAD
		if(SenderName==null)
		{
			speakIntent.putExtra("message","Message From "+ incomingMSGNo+" Message is "+message);	
		}
		else
		{
			speakIntent.putExtra("message","Message From "+ SenderName+" Message is "+message);	
		}
		context.startService(speakIntent);
		FLAG_TICKED=0;
				}
				
		else if(SMSRead!=null && smsMain==null)
		{
			Intent speakIntent = new Intent(context, TTSService.class);
			TTSService.FLAGFORTTS=3;
			
			if(SenderName!=null)
			{
				speakIntent.putExtra("message","Message From "+SenderName);
			}
			// Stopping first ends any announcement still in progress, because onDestroy shuts down
			// the running TextToSpeech.
			context.stopService(speakIntent);
			context.startService(speakIntent);
			FLAG_TICKED=0;
		}
		FLAG_MATCHED=1;
			}
		}
			cursor_contact.close();
			// Returning here keeps the fallback below from running once a contact lookup has been
			// tried.
			return;
		}
		// Reached when the sender is a selected contact, or its address contains letters or failed
		// to parse.
		if(SMSRead==null&&smsMain==null)
		{
			Intent speakIntent = new Intent(context, TTSService.class);
			TTSService.FLAGFORTTS=3;
			
			if(SenderName==null)
			{
		speakIntent.putExtra("message"," Message is "+message);
			}
			/////////THE INTENT STARTS THE TEXT TO SPEECH IN TTS SERVICE
			context.startService(speakIntent);
			FLAG_TICKED=0;
		}
	}
}
