/*
 * Handles a woken alarm intent: reads the sound number, broadcasts a stop command if the stream
 * service reports it is playing, then broadcasts a play command carrying that number as the
 * station id.
 */
package com.helper.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Alarm_service extends WakeIntent_service {

	public Alarm_service() {
		super("Alarm_service");


	}

	int idStanice = 0;
	Context mContext;

	@Override
	void doReminderWork(Intent intent) {
		mContext=getApplicationContext();
		// A missing BR_ZVUKA extra yields 0, which is still forwarded as idStaniceZaPlay.
		idStanice = intent.getIntExtra("BR_ZVUKA", 0);
		Log.i("alarm_test_procedure", "U AlarmServisu-u broj zvuka: " + Integer.toString(idStanice));

		// Stop the stream that is currently playing before the alarm station starts.
		if(Mp3Stream_service.currentStateOfPlayer==Mp3Stream_service.MP3ServicePlayerPlaying){
			Intent intent_broadcast = new Intent("com.talmedex.gospelmusicradioRADIO_COMMANDS_SEND_TO_SERVICE_FILTER");
			// This replaces the action passed to the constructor, so only the stop action is
			// broadcast.
			intent_broadcast.setAction("com.talmedex.gospelmusicradioACT_STOP_PLAYER");
			mContext.sendBroadcast(intent_broadcast);
		}

		Log.i("alarm_test_procedure", "pozvao play servisa iz alarm Service");
		Intent intent_for_start_service = new Intent();
		intent_for_start_service.setAction("com.talmedex.gospelmusicradioACT_PLAY_URL");
		intent_for_start_service.putExtra("idStaniceZaPlay",idStanice);
		intent_for_start_service.putExtra("pusten_iz_alarma",5);

		getApplicationContext().sendBroadcast(intent_for_start_service);


	}


}
