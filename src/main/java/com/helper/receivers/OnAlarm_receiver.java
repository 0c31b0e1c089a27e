/*
 * Handles an alarm broadcast by comparing the alarm version carried in the intent with the version
 * stored in the station database for that station. Only on a match does it take the wake lock,
 * start Alarm_service for the station and clear the station's alarm flag, so an alarm whose
 * version no longer matches fires without effect.
 */
package com.helper.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.helper.database.DatabaseRadioStations;
import com.helper.services.Alarm_service;
import com.helper.services.WakeIntent_service;

public class OnAlarm_receiver  extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context c, Intent data) 
	{
		Log.i("alarm_test_procedure","usao u on alarm receiver");
		DatabaseRadioStations bazaStanica=new DatabaseRadioStations(c);
		// Missing extras default to 0 for both the station id and the version.
		int idStanice=data.getIntExtra( "RECEIVER_INTENT_START_ALARM_STATION_ID", 0);
		int alarmVersion=data.getIntExtra( "RECEIVER_INTENT_START_ALARM_VERSION_NUMBER", 0);
		
		
		
		int currentActiveAlarmVersion=bazaStanica.returnCurrentVersionOfAlarmForStationWithID(idStanice);
		if(alarmVersion==currentActiveAlarmVersion)
		{
			Log.i("alarm_test_procedure","poklapaju se verzije salji Alarm servisu");
			//get static lock (only Alarm_service releases it)
			WakeIntent_service.acquireStaticLock(c);
			//Start the service
			Intent alarmIntent = new Intent(c, Alarm_service.class);
			alarmIntent.putExtra("BR_ZVUKA", idStanice);
			c.startService(alarmIntent);
			
			//forget alarm
			bazaStanica.setAlarmSetForRadioStation(idStanice, false);
		}
		
		
		
		
		
		
	}

}
