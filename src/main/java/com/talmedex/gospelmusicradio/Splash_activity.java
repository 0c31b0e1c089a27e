/*
 * Launch screen with no layout: it locks portrait orientation, normalizes stored preferences,
 * starts InitializeDatabaseStruct_activity and finishes itself at once. Three integer ID counters
 * are reset to 1 once they exceed 100000. The car-mode value and its invoked-from flag are
 * overwritten on every launch, and the last-played-source flag gets a default only when it is
 * absent.
 */
package com.talmedex.gospelmusicradio;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class Splash_activity extends Activity
{
	//--------------------------------------------------------------------------
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
          
          super.onCreate(savedInstanceState);
			
			super.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

			// A missing key reads as 1, so only values above 100000 are reset; for example, 100001
			// becomes 1 while 100000 stays as it is.
			if(pref.getInt("s_KEY_FOR_SLEEP_ALARM_INTENT_ID",1)>100000)
			{
				pref.edit().putInt("s_KEY_FOR_SLEEP_ALARM_INTENT_ID",1).apply();

			}
            if(pref.getInt("s_KEY_FOR_CURRENT_SLEEP_TIMER_ACTIVE_VERSION",1)>100000)
            {
                pref.edit().putInt("s_KEY_FOR_CURRENT_SLEEP_TIMER_ACTIVE_VERSION",1).apply();

            }
			if(pref.getInt("s_KEY_FOR_RADIO_ALARM_INTENT_ID",1)>100000)
			{
				pref.edit().putInt("s_KEY_FOR_RADIO_ALARM_INTENT_ID",1).apply();
			}

			// Written unconditionally on each launch, replacing whatever a previous session
			// stored.
			pref.edit().putInt("s_KEY_CAR_MODE_ACTIVE",1002).apply();
			pref.edit().putBoolean("s_KEY_CRA_MODE_ACT_INVOKED_FROM_NOW_PLAYING_ACT",false).apply();

			// The code checks contains instead of reading with a default, so a stored false is
			// kept and only a first launch writes true.
			if( pref.contains("s_KEY_LAST_PLAYED_STATION_FROM_GENERES") == false )
			{
				pref.edit().putBoolean("s_KEY_LAST_PLAYED_STATION_FROM_GENERES", true).apply();

			}

		   Intent i = new Intent(Splash_activity.this, InitializeDatabaseStruct_activity.class);
		   startActivity(i);
         
          // Finishing right after starting the next activity removes the splash from the back
          // stack, so back does not return to it.
          Splash_activity.this.finish();
       
   
	}
	//---------------------------------------------------------------------------
	
	//---------------------------------------------------------------------------
	@Override
	protected void onStart()
	{
	    super.onStart();
	}
	//---------------------------------------------------------------------------
	@Override
	protected void onStop()
	{
	   super.onStop();
	}
	//---------------------------------------------------------------------------
	
	//---------------------------------------------------------------------------
}
