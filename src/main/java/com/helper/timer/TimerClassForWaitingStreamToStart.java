/*
 * Guards a stream start with a one-shot timeout. pokreniTimer posts runnableZaIstekVremena on hn
 * after the given number of seconds, and ugasiTimer withdraws it.
 */
package com.helper.timer;

import android.os.Handler;
import android.util.Log;

import com.helper.services.Mp3Stream_service;

/**
 * Waits for a stream that was just opened. If the service has not reached the Playing state when
 * the time runs out, the player is stopped and the Stopped state is reported.
 */
public class TimerClassForWaitingStreamToStart {

	Mp3Stream_service servis;
	/**
	 * Built with no Looper argument, so it posts to the looper of the thread that constructs this
	 * object, and the check runs on that thread.
	 */
	Handler hn = new Handler();
	Runnable runnableZaIstekVremena = new Runnable() {
		@Override
		public void run() {
			if (Mp3Stream_service.currentStateOfPlayer != Mp3Stream_service.MP3ServicePlayerPlaying) {
				Log.i("poruka", "stream nije poceo na vreme, zaustavlja player");
				servis.zaustaviPlayer();
				servis.posaljiBroadcast();
			}
		}
	};

	public TimerClassForWaitingStreamToStart(Mp3Stream_service servis) {
		this.servis = servis;
	}

	// A new start replaces the timer that is still running.
	public void pokreniTimer(int sekunde) {
		ugasiTimer();
		hn.postDelayed(runnableZaIstekVremena, sekunde * 1000L);
	}

	public void ugasiTimer() {
		hn.removeCallbacks(runnableZaIstekVremena);
	}
}
