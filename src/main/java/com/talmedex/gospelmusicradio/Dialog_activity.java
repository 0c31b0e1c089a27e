/*
 * Builds its whole screen in code: a single Button is the content view. Its click stops
 * Mp3Stream_service.ringtone when one is set and then finishes the activity.
 */
package com.talmedex.gospelmusicradio;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.helper.services.Mp3Stream_service;

/**
 * Shown by Mp3Stream_service while the local alarm sound rings; its button silences it.
 */
public class Dialog_activity extends Activity
{
	//--------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.app_name);

		Button zaustaviAlarm = new Button(this);
		zaustaviAlarm.setText(R.string.zaustavi_alarm);
		zaustaviAlarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The null check lets the button close the screen even when no ringtone was ever
				// assigned.
				if (Mp3Stream_service.ringtone != null) Mp3Stream_service.ringtone.stop();
				finish();
			}
		});
		setContentView(zaustaviAlarm);
	}
	//--------------------------------------------------------------------------
}
