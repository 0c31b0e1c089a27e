/*
 * Stops playback when a sleep-timer broadcast arrives whose version number matches the active
 * version kept in default shared preferences. On a match it broadcasts a stop command, marks the
 * timer off in preferences and shows a toast. The context given to onReceive is kept in a field
 * for toast and the file helpers, so write and read only work after onReceive has run on the same
 * instance. The two file helpers save and load a whole string in a private app file.
 */
package com.helper.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.talmedex.gospelmusicradio.MyApplication_application;
import com.talmedex.gospelmusicradio.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Sleeptimer_receiver  extends BroadcastReceiver 
{
	Context c;
	
	@Override
	public void onReceive(Context context, Intent data) 
	{
		c=context;
		String LOG_TAG="test_sleep_alarm";
		
		// Preferences come from the application context, while the broadcast and the toast use the
		// receiver's context.
		Context appContext=MyApplication_application.getAppContext();
		SharedPreferences appPreferences=PreferenceManager.getDefaultSharedPreferences(appContext);
		
			//Get the current version of sleep recieved
			 int sleepVersion = data.getIntExtra("RECEIVER_INTENT_START_SLEEP_VERSION_NUMBER", 0);
		    //Get the current version of sleep active
			int currentActiveVersionSleepTimer=appPreferences.getInt("s_KEY_FOR_CURRENT_SLEEP_TIMER_ACTIVE_VERSION", 1);
		    
			Log.i(LOG_TAG,"currentactive version of active sleep alarm"+currentActiveVersionSleepTimer);
			Log.i(LOG_TAG,"currentactive version of sleep alarm that was receoived = "+sleepVersion);
		    
			//check is it time or not
		    if(currentActiveVersionSleepTimer==sleepVersion)
		    {
		    	//Ako je vreme za gasenje -> 
		    	
		    	//posalji sinhronizovan intent za gasenje
		    	 Intent sendIntent= new Intent("com.talmedex.gospelmusicradioRADIO_COMMANDS_SEND_TO_SERVICE_FILTER");
		         // setAction replaces the action passed to the constructor, so the intent carries
		         // only the stop action.
		         sendIntent.setAction("com.talmedex.gospelmusicradioACT_STOP_PLAYER");
		         c.sendBroadcast(sendIntent);
		    	 	
			     //Upisati u gpreference da je sleep timer pauziran					     	
			     appPreferences.edit().putBoolean("s_KEY_FOR_TIMER_SLEP_ON", false).apply();
			    //toast it		     
			    toast(c.getResources().getString(R.string.timer_sleep_stop));
		    }


	}
	 private void toast(String msg)
	 {			   
	     Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
	 }
	 
	 /**
	  * Overwrites the named private file with the string's bytes in the platform default charset;
	  * errors are only printed.
	  */
	 public void write(String fcontent, String fname){
			try {
				FileOutputStream fos = c.openFileOutput(fname,
						Context.MODE_PRIVATE);
				fos.write(fcontent.getBytes());

				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public String read(String fname) {
			String content = "";

			try {
				FileInputStream fis = c.openFileInput(fname);
				// For a 12-byte file the buffer holds 12 bytes and the loop reads until read
				// reports -1; a zero-length file skips the loop and yields an empty string.
				int len = fis.available();
				byte[] buffer = new byte[len];

				// an empty buffer would make read() return 0 forever
				while (buffer.length > 0 && fis.read(buffer) != -1) {
				}
				fis.close();
				content += new String(buffer);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// content is set only after a successful read, so any error returns an empty string,
			// the same as an empty file.
			return content;
		}
	
	 

}
