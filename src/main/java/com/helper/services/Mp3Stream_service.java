/*
 * Plays internet radio from a background service. A broadcast carrying a station id is looked up
 * in the station database, and after a fixed 3 s wait the stream address is played through a
 * shared MultiPlayer. The player's callbacks move a static state (stopped, loading, playing) and
 * announce each change with a RADIO_CHANGED_STATE_FILTER broadcast. Metadata callbacks fill a
 * notification view, which the next buffer callback posts while it starts a once-per-second
 * play-time broadcast. A phone-state listener mutes music while a call rings and ramps it back
 * afterwards, and alarm-started plays that cannot reach the network or do not start in time fall
 * back to a local alarm ringtone and a dialog.
 */
package com.helper.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.talmedex.gospelmusicradio.Dialog_activity;
import com.talmedex.gospelmusicradio.NowPlayingActivity_Regular_CarMode_activity;
import com.talmedex.gospelmusicradio.R;
import com.helper.database.DatabaseRadioStations;
import com.helper.player.StaticPlayer;
import com.helper.staticmembers.Utils;
import com.helper.timer.TimerClassForWaitingStreamToStart;
import com.spoledge.aacdecoder.IcyURLStreamHandler;
import com.spoledge.aacdecoder.MultiPlayer;
import com.spoledge.aacdecoder.PlayerCallback;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Implements PlayerCallback so the MultiPlayer's started, buffer, metadata, stopped and exception
 * events arrive here; much of the state is static, so it is shared by every instance and outlives
 * onDestroy.
 */
public class Mp3Stream_service extends Service implements PlayerCallback 
{
	
	/**
	 * Self-reference set in onCreate, used by the timer object and by Runnables that send
	 * broadcasts.
	 */
	Mp3Stream_service servis;
	private NotificationManager mNM;
	public Notification notifikacija;
	public static NotificationCompat.Builder mojBuilder;
	private Context mContext;
	SharedPreferences sp;
	/**
	 * The same id is used for notify and cancel, so each post replaces the previous notification
	 * and one cancel removes it.
	 */
	private static final int ID_NOTIFIKACIJE = 37;
	private static final String TAG = "MusicService";
	public static boolean showing;
	/**
	 * Static so that a new alarm sound can stop one still playing from an earlier call.
	 */
	public static Ringtone ringtone;
    public static final String RADIO_COMMANDS_SEND_TO_SERVICE_FILTER = "com.talmedex.gospelmusicradioRADIO_COMMANDS_SEND_TO_SERVICE_FILTER";

    public static final String RADIO_PLAY_TIME_FILTER = "com.talmedex.gospelmusicradioRADIO_PLAY_TIME_FILTER";
    public static final String RADIO_CHANGED_STATE_FILTER = "com.talmedex.gospelmusicradioRADIO_CHANGED_STATE_FILTER";
    public static final String RADIO_METADATA_FILTER = "com.talmedex.gospelmusicradioRADIO_METADATA_FILTER";
	public static boolean pokrenutBrojacVremena;
	public static long sistemskeMilisekundeKadaJePoceo;
    public static final boolean DEBUG = false;
    public static final String ACT_PLAY_URL = "com.talmedex.gospelmusicradioACT_PLAY_URL";
    public static final String ACT_STOP_PLAYER = "com.talmedex.gospelmusicradioACT_STOP_PLAYER";
    String ime_stanice;

	/**
	 * Text for the current stream: reset to "-----" on every stop, load or failure, otherwise
	 * taken from the latest metadata callback.
	 */
	public static String vrednostZaPrikaz = "-----";

    private Notification mNotification = null;
    String stream_title = "";
	String stream_url = "";
	String stream_zanr = "";
	public CallStateListener callStateListener;
	public TelephonyManager tm;
    public String lastUrl = "";
	private static AudioManager AudioMojManager;
	/**
	 * Volume level the ramp climbs back to; it is captured just before the stream is zeroed.
	 */
	public static int curVolume;

	public static String[][] stationInfo;

	/**
	 * Player state codes; they are only compared for equality with currentStateOfPlayer.
	 */
	public static int MP3ServicePlayerPlaying = 10000;
	public static int MP3ServicePlayerLoading = 10001;
	public static int MP3ServicePlayerStoped = 10002;

	public static int currentStateOfPlayer = MP3ServicePlayerStoped;
	/**
	 * Started by StartToPlay for plays not started by an alarm, and stopped by ugasiTimer once
	 * playback starts, stops or fails.
	 */
	private static TimerClassForWaitingStreamToStart tk;

	@Override
	public void onCreate()
	{
		sp=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		AudioMojManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		curVolume = AudioMojManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		servis = this;
		ime_stanice = getResources().getString(R.string.app_name);
		tk = new TimerClassForWaitingStreamToStart(servis);

        //PRIKAZ NOTIFIKACIJE
        mNM = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        mojBuilder = new NotificationCompat.Builder(this)
				.setContentTitle("")
				.setContentText("")
				.setSmallIcon(R.mipmap.ic_launcher)
				.setOngoing(true);

		notifikacija = mojBuilder.build();
        Intent notificationIntent = new Intent(getApplicationContext(), NowPlayingActivity_Regular_CarMode_activity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
		// One Notification object is built here and then changed in place; each later notify posts
		// this same object.
		notifikacija.contentIntent = contentIntent;

		RemoteViews contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notifikacija_za_radio);
		notifikacija.contentView = contentView;

		currentStateOfPlayer = MP3ServicePlayerStoped;
		
		try {
		    URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
				@Override
				public URLStreamHandler createURLStreamHandler(final String protocol) {
				    Log.d( "test", "Asking for stream handler for protocol: '" 
					    + protocol 
					    + "'");
				    if ("icy".equals(protocol)) {
				    	return new IcyURLStreamHandler();
				    }
				    return null;
				}
		    });
		} catch (Throwable t) {
		    Log.w("test", "Cannot set the ICY URLStreamHandler - maybe already set ? - " + t);
		    
		}
		
		// Created only when none exists; onDestroy drops it, so its callbacks reach this instance.
		if (StaticPlayer.uniPlayer == null)
		{
			StaticPlayer.uniPlayer = new MultiPlayer(this,1000, 500);
		}
		
		Log.i(TAG, "++OnCreate++");
        mContext = getApplicationContext();
        IntentFilter filter = new IntentFilter(RADIO_COMMANDS_SEND_TO_SERVICE_FILTER);
		
        filter.addAction(ACT_PLAY_URL);
        filter.addAction(ACT_STOP_PLAYER);
        // The filter also holds RADIO_COMMANDS_SEND_TO_SERVICE_FILTER, but an intent with that
        // action matches neither branch in onReceive and does nothing.
        registerReceiver(receiver, filter);

        callStateListener = new CallStateListener();
        tm = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE  );
	}



	private final BroadcastReceiver receiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();
	        
	        if (action.equals(ACT_PLAY_URL)) {
                // Id 0 is used when the extra is absent.
                int idStaniceZaPlay = intent.getIntExtra("idStaniceZaPlay",0);
                prekoAlarma = false;
                // A pusten_iz_alarma value of 5 marks the request as coming from an alarm; any
                // other value or a missing extra counts as a normal play.
                if (intent.getIntExtra("pusten_iz_alarma",0) == 5)
                {
                    prekoAlarma = true;
                    Log.i("testiranje", "----------> Pozvan preko alarma play");
                }
                DatabaseRadioStations listaStanica = new DatabaseRadioStations(getApplicationContext());
                String streamUrl= listaStanica.mReturnStationWithID(idStaniceZaPlay).getRadioStationStream();
                listaStanica.close();

                // Saved before the play attempt so playerPCMFeedBuffer can later look up the
                // station name by this id.
                sp.edit().putInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID",idStaniceZaPlay ).apply();



                // With an empty address nothing happens: no play, no stop and no lastUrl update.
                if (!"".equals(streamUrl))
                {
                    try {
                        if (isOnline())
                        {
                            Log.i("test_filter_name", "RADIO_CHANGED_STATE_FILTER position 3");
                            PlayStart(streamUrl);
                        }
                        else
                        {
                            if (prekoAlarma)
                            {
                                // Offline alarm: the local sound plays at once instead of a
                                // stream.
                                PlayALarmLocal();
                                prekoAlarma = false;
                            }
                            else
                            {
                                // Offline normal play: the player is stopped now, and the stopped
                                // state is announced 500 ms later through posaljiBroadcast.
                                new Handler().postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run() {
                                        posaljiBroadcast();
                                    }
                                }, 500);

                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.nema_interneta), Toast.LENGTH_SHORT).show();
                                zaustaviPlayer();

                            }

                        }

                        // Recorded whether or not the stream was actually started.
                        lastUrl = streamUrl;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
	        else if (action.equals(ACT_STOP_PLAYER)) {
	        	zaustaviPlayer();
            }
	    }
	};
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.i("LocalService", "Received start id " + startId + ": " + intent);
	        // We want this service to continue running until it is explicitly
	        // stopped, so return sticky.
	        return START_STICKY;
	    }
	
	/**
	 * The call listener is removed so that a later call cannot mute or ramp the volume after the
	 * service is gone. A pending start is cancelled, so no stream opens after that, and the player
	 * is dropped, so the next instance makes its own.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		showing = false;
        mNM.cancel(ID_NOTIFIKACIJE);
        // Undoes the registration made in onCreate.
        unregisterReceiver(receiver);
		tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		OtkaziCekanjeNaPlay();
		zaustaviPlayer();
		StaticPlayer.uniPlayer = null;
	}

	/**
	 * Removes the foreground notification and clears the showing flag and the stored notification.
	 */
	public void hideNotification() 
	{
		showing = false;
		stopForeground(true);
        mNotification = null;
		Log.i("Svc-rec", "Mnotif=null");
	}

	/**
	 * curVolume is read before the stream is zeroed; read afterwards it would be 0, and
	 * SetVolumeUp would then have nothing to climb back to.
	 */
	public static void SetVolumeDown()
	{
		curVolume = AudioMojManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        AudioMojManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        AudioMojManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		Log.i("test_zam_ute", "ugasi zvuk");
	}

	/**
	 * Unmutes first, then ramps from the current level (0 after SetVolumeDown) up to the saved
	 * curVolume.
	 */
	public static void SetVolumeUp()
	{
		Log.i("test_zam_ute", "upali zvuk");
        AudioMojManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		postepenoPojacavaj();

	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return mBinder;
	}

	/**
	 * Binder for in-process clients; getService is package-private, so only this package can reach
	 * the service through it.
	 */
	public class LocalBinder extends Binder
	{
		Mp3Stream_service getService() 
	        {
	            return Mp3Stream_service.this;
	        }
	}
	
	// This is the object that receives interactions from clients
	private final IBinder mBinder = new LocalBinder();

	// Alarm
	public boolean prekoAlarma = false;
	/**
	 * Set by playerMetadata and consumed by the next playerPCMFeedBuffer, which posts the
	 * notification; stop and error paths clear it.
	 */
	public boolean trebaPrikazati = false;

    private void PlayALarmLocal ()
    {
        // Fall back from the alarm sound to the notification sound, then to the ringtone
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        // getDefaultUri returns null when no default sound of that type is set, hence each
        // fallback.
        if (notification == null) {
            notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (notification == null) {
                notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
        }
        // Stops an earlier alarm sound so two never play at once.
        if(ringtone != null) {
            ringtone.stop();
        }
        ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
        // The alarm dialog opens only when a ringtone could be obtained.
        if (ringtone!=null)
        {
            ringtone.play();
            Intent dialogIntent = new Intent(getApplicationContext(), Dialog_activity.class);
            dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dialogIntent);
        }
    }

    public void zaustaviPlayer()
    {
    	// While PlayStart is waiting (loading flag set), the state stays Loading, so its own call
    	// here and the following playerStopped callback do not show the UI a stop.
    	if (loadingProcessinProgress==false) currentStateOfPlayer = MP3ServicePlayerStoped;
    	vrednostZaPrikaz = "-----";
		// The player may be null after onDestroy.
		if (StaticPlayer.uniPlayer != null) StaticPlayer.uniPlayer.stop();
        Log.i("poruka", "ZoveFunkciju zaustavi player");
    }

	/**
	 * True when any WIFI or MOBILE network is both connected and available; other network types do
	 * not count.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isOnline= false;
		if (cm!=null) {
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();

			for (NetworkInfo ni : netInfo) {
				if (ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName().equalsIgnoreCase("MOBILE"))
					if (ni.isConnected() && ni.isAvailable())
						isOnline = true;
			}
		}
		return isOnline;
	}

    /**
     * Marks the player stopped, tells listeners and widgets, clears the pending notification and
     * stops the start timer.
     */
    public void posaljiBroadcast()
    {
        vrednostZaPrikaz = "-----";
        currentStateOfPlayer = MP3ServicePlayerStoped;
		sendBroadcast(new Intent(RADIO_CHANGED_STATE_FILTER));

		Utils.updateMyWidgets(mContext, true);
        trebaPrikazati = false;
        Log.i("poruka", "poruka je poslata da je player zaustavljen");
        tk.ugasiTimer();
    }

	@Override
	public void playerStarted() 
	{
		Log.e("PLAYER","started");
	}

	/**
	 * Stops the play-time counter first, which sends its final 0, then removes the notification; a
	 * failing cancel is ignored.
	 */
	public void skloniNotifikaciju()
	{
        zaustaviBrojacVremenaKoriscenja();
		try
		{
			mNM.cancel(ID_NOTIFIKACIJE);
		}
		catch (Exception e){}

	}

	private class CallStateListener extends PhoneStateListener 
	{

	  @Override

	  public void onCallStateChanged(int state, String incomingNumber) 
	  {
	    try
	    {	    	
	    	switch(state)
		    {
		    // Restores sound only if this listener muted it on ringing; OFFHOOK changes nothing,
		    // so music stays muted through the call until the line is idle.
		    case(TelephonyManager.CALL_STATE_IDLE):
		    	 try
		    	 {
		    		 if (volumeMuted) 
		    		 {
		  				 AudioMojManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		  				postepenoPojacavaj();
		    		 }
		    	 }
		    	 catch (Exception e){}
		    	 volumeMuted = false;
		      break;
		    case(TelephonyManager.CALL_STATE_OFFHOOK):

		      break;
		    case(TelephonyManager.CALL_STATE_RINGING):


		      	// Mutes only while loading or playing, saving the volume first so the IDLE branch
		      	// can ramp back to it.
		      	if (currentStateOfPlayer == MP3ServicePlayerLoading || currentStateOfPlayer == MP3ServicePlayerPlaying)
		    	{
		    		
		  		 volumeMuted = true;
		  		 curVolume = AudioMojManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			     AudioMojManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                 AudioMojManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		    	}
		      break;
		    }
	    }
		    catch (Exception e2){}
	  }
	}
	
	/**
	 * Links the ringing branch to the idle branch so an idle event without an earlier mute leaves
	 * the volume alone.
	 */
	boolean volumeMuted = false;
	
	/**
	 * Raises the volume one step every 500 ms up to curVolume, on its own thread, so the caller
	 * (the main thread) is not blocked. For example, going from 0 to 7 takes about 3.5 s. If any
	 * step fails, it jumps straight to curVolume.
	 */
	public static void postepenoPojacavaj()
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				int trenutni = AudioMojManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				while (trenutni < curVolume)
				{
					try
					{
						AudioMojManager.setStreamVolume(AudioManager.STREAM_MUSIC, trenutni+1, 0);
						trenutni = AudioMojManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						Thread.sleep(500);
						Log.i("poziv", "pojacava zvuk na: " + Integer.toString(trenutni));
					}
					catch (Exception e){AudioMojManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);break;}
				}
			}
		}).start();
	}


  
  @Override
  public void playerPCMFeedBuffer(boolean isPlaying, int bufSizeMs,int bufCapacityMs) 
  {
    Log.i("provera", "playerPCMFeedBuffer");
  	// Flips Loading to Playing on the first buffer callback after the wait. Example: PlayStart
  	// sets Loading and the flag; 3 s later the runnable clears the flag and calls playAsync; the
  	// next buffer callback sees Loading with the flag false and announces Playing.
  	if (currentStateOfPlayer == MP3ServicePlayerLoading && loadingProcessinProgress == false)
  	{
  		Log.i("poruka", "poruka je poslata da je player pusten");
  		currentStateOfPlayer = MP3ServicePlayerPlaying;
  		tk.ugasiTimer();
		sendBroadcast(new Intent(RADIO_CHANGED_STATE_FILTER));
		Utils.updateMyWidgets(mContext, true);
  	}
    
    if(trebaPrikazati)
    {
		trebaPrikazati = false;
        DatabaseRadioStations dbKonekcija = new DatabaseRadioStations(getApplicationContext());
        // The default -1 is used when no station id has been saved.
        ime_stanice = dbKonekcija.mReturnStationWithID(sp.getInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID",-1)).getRadioStationName();
        dbKonekcija.close();



        notifikacija.tickerText = getResources().getString(R.string.app_name);
        notifikacija.contentView.setTextViewText(R.id.ime_stanice,ime_stanice);

        Log.i("testiranje", "updateuje tekst");
		mNM.notify(ID_NOTIFIKACIJE, notifikacija);
		// Only the first call starts the counter; later calls while it runs do nothing.
		startujBrojacVremenaKoriscenja();

        Intent activityNot = new Intent(RADIO_METADATA_FILTER);
        mContext.sendBroadcast(activityNot);

        Log.i("testiranje", "prosao je ovde---------> zove prikaziNotifikaciju");
    }
  }
  
  public void startujBrojacVremenaKoriscenja()
  {
  	// The guard keeps the start time from the first display, so later notifications do not reset
  	// the elapsed time.
  	if (pokrenutBrojacVremena == false)
  	{
  		pokrenutBrojacVremena = true;
  		sistemskeMilisekundeKadaJePoceo = System.currentTimeMillis();
  		pokreniBrojacMilisekundi();
  	}
  }
  
  public void zaustaviBrojacVremenaKoriscenja()
  {
  	if (pokrenutBrojacVremena)
  	{
  		pokrenutBrojacVremena = false;
  		// The final broadcast carries 0 so listeners can reset their elapsed-time display.
  		sendBroadcast(new Intent(RADIO_PLAY_TIME_FILTER).putExtra("some_msg", 0));
  	}
  	
  }
  
  /**
   * Reposts itself every 1000 ms while the counter flag is set; each broadcast carries the elapsed
   * milliseconds, for example about 65000 after 65 s, and the chain ends on the first tick after
   * the flag is cleared.
   */
  public void pokreniBrojacMilisekundi()
  {
	  new Handler().postDelayed(new Runnable() {
		  
			@Override
          public void run()
          {
				if (pokrenutBrojacVremena)
				{
					servis.sendBroadcast(new Intent(RADIO_PLAY_TIME_FILTER).putExtra("some_msg", System.currentTimeMillis()-sistemskeMilisekundeKadaJePoceo));
					pokreniBrojacMilisekundi();
				}
          }
	  }, 1000);
  }
  
  
  @Override
  public void playerStopped(int perf) 
  {
  	tk.ugasiTimer();
    trebaPrikazati = false;
    skloniNotifikaciju();
    Log.i("poruka", "iz callback-a salje da je zaustavljen");
    vrednostZaPrikaz = "-----";
    // A stop that arrives during the 3 s wait comes from PlayStart's own zaustaviPlayer, so the
    // state is left at Loading.
    if (!loadingProcessinProgress) currentStateOfPlayer = MP3ServicePlayerStoped;
	sendBroadcast(new Intent(RADIO_CHANGED_STATE_FILTER));
	Utils.updateMyWidgets(mContext, true);
  }


	/**
	 * Handler and task of the pending delayed start; both are null when no start is waiting.
	 */
	Handler hnZaCekanjeNaPlay = null;
	Runnable runnableZaCekanjeNaPlay = null;


	/**
	 * Clears the loading flag even when no start is pending.
	 */
	private void OtkaziCekanjeNaPlay()
	{
		loadingProcessinProgress = false;
		if (hnZaCekanjeNaPlay != null && runnableZaCekanjeNaPlay != null)
		{
			hnZaCekanjeNaPlay.removeCallbacks(runnableZaCekanjeNaPlay);
			hnZaCekanjeNaPlay = null;
			runnableZaCekanjeNaPlay = null;
		}
	}

	/**
	 * Delay between stopping the old stream and starting the new one.
	 */
	long timeInMSForWaitingPlayerToInitialize = 3000;
	boolean loadingProcessinProgress = false;
	/**
	 * Cancelling first means quick repeated requests play only the last address. The state and
	 * flag are set before zaustaviPlayer so that neither that call nor the playerStopped it
	 * triggers can switch the shown state to Stopped.
	 */
	private void PlayStart(final String urlF)
	{
		OtkaziCekanjeNaPlay();
		vrednostZaPrikaz = "-----";
		currentStateOfPlayer = MP3ServicePlayerLoading;
		loadingProcessinProgress = true;
		zaustaviPlayer();
        Intent activityPrep = new Intent(RADIO_CHANGED_STATE_FILTER);
        servis.sendBroadcast(activityPrep);
        Log.i("widget_test", "RADIO_CHANGED_STATE_FILTER"+ RADIO_CHANGED_STATE_FILTER);
		Utils.updateMyWidgets(mContext,true);

		hnZaCekanjeNaPlay = new Handler();
		runnableZaCekanjeNaPlay = new Runnable()
		{
			@Override
			public void run()
			{
				// The flag is cleared before playAsync so the first buffer callback is allowed to
				// switch the state to Playing.
				loadingProcessinProgress = false;
				StartToPlay(urlF);
			}
		};
		hnZaCekanjeNaPlay.postDelayed(runnableZaCekanjeNaPlay,timeInMSForWaitingPlayerToInitialize);
	}

	  private void  StartToPlay (String url)
	  {
		// The player is recreated when onDestroy has dropped it.
		if (StaticPlayer.uniPlayer == null)
		{
			StaticPlayer.uniPlayer = new MultiPlayer(this,1000, 500);
		}

		Log.i("sta_treba_da_pusti", url);
		if (url.startsWith("http://"))
		{
			url = url.replaceFirst("http","icy");
			Log.i("sta_treba_da_pusti", "menja");
		}
		Log.i("sta_treba_da_pusti", url);
		StaticPlayer.uniPlayer.playAsync(url);
		try 
		{
			// Alarm plays skip this timer and rely on the 4 s check below.
			if (prekoAlarma==false)
	        {
				tk.pokreniTimer(6);
				
	        }
		}catch (Exception ex){}

		if (prekoAlarma)
		{
			// 4 s after playAsync, about 7 s after the request, an alarm play that has not reached
			// Playing falls back to the local alarm sound.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run() {
					if (currentStateOfPlayer != MP3ServicePlayerPlaying)
					{

                        Log.i("testiranje", "---------->Poziva play alarm local");
                        PlayALarmLocal();
                        prekoAlarma = false;
					}

				}
			}, 4000);
		}

		
	  }

	/**
	 * Resets the state, timer, notification and player in the same way as a stop, but the state is
	 * always set to Stopped, even during a pending load.
	 */
	@Override
	public void playerException(Throwable t)
	{
    	vrednostZaPrikaz = "-----";
    	currentStateOfPlayer = MP3ServicePlayerStoped;
		sendBroadcast(new Intent(RADIO_CHANGED_STATE_FILTER));
		Utils.updateMyWidgets(mContext, false);
    	tk.ugasiTimer();
    	trebaPrikazati = false;
		skloniNotifikaciju();
    	zaustaviPlayer();
    	Log.i("poruka", "poruka je poslata da je player bacio izuzetak");
	}

    @Override
	public void playerMetadata(String key, String value) 
	{
    	// The fields are cleared on every call, so only the current key counts. A recognised key
    	// sets the text with title over URL over genre; an unrecognised key, such as a bitrate
    	// header, replaces the shown text with the untitled string.
    	stream_title = "";
    	stream_url = "";
		stream_zanr = "";
		if (("StreamTitle").equals(key) || ("icy-name").equals(key) || ("icy-description").equals(key))
		{       		
			stream_title = value;
		}
        else
        if (("StreamUrl").equals(key)|| ("icy-url").equals(key))
        { 
        	stream_url = value;
         }
		else
			if ("icy-genre".equals(key)) 
			{
				stream_zanr = value;
			}
		else
		{			
			Log.i("informacije", "nema informacija");
		}
		
		if (stream_title.equals("") == false) vrednostZaPrikaz = stream_title;
		else
		{
			if (stream_url.equals("") == false) vrednostZaPrikaz = stream_url;
			else if (stream_zanr.equals("") == false) vrednostZaPrikaz = stream_zanr;
			else vrednostZaPrikaz = getResources().getString(R.string.untitled);
		}

		notifikacija.contentView.setTextViewText(R.id.info_stanice,vrednostZaPrikaz);
		notifikacija.contentView.setTextViewText(R.id.ime_stanice,ime_stanice);
		// The notification is posted on the next buffer callback rather than here.
		trebaPrikazati = true;

    }

	@Override
	public void playerAudioTrackCreated(AudioTrack atrack) {
		
	}
}
