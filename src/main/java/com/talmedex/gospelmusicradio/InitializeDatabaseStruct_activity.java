/*
 * Startup screen that decides whether the radio station list must be refreshed from the remote
 * JSON, then opens the station browser or shows a retry dialog. onCreate checks the last-check
 * time and connectivity, then either starts a background thread or decides at once. The thread
 * downloads and parses the JSON, rewrites the station table in one SQLite transaction, and carries
 * favorite and alarm state over by stream. It reports the outcome to the main-thread handler with
 * one of four message codes. The handler writes the check time, JSON version or empty-database
 * flag to default SharedPreferences, then calls makeDisisionWhatToDo, whose choice rests on that
 * empty flag.
 */
package com.talmedex.gospelmusicradio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenredex.EntryValues;
import com.helper.database.DatabaseRadioStations;
import com.helper.database.RadioStationObject;
import com.helper.json.JSONParser;
import com.helper.json.SameJsonVersionException;
import com.helper.staticmembers.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class InitializeDatabaseStruct_activity extends Activity {
	/* handler message codes */
	public static final int THREAD_1_FINISHED = 1;
	public static final int THREAD_1_INTERUPTED = 2;
	public static final int THREAD_1_INTERUPTED_PROBLEM_WITH_DATABASE = 3;
	/**
	 * Sent when Utils.returnJsondata throws SameJsonVersionException. The handler then only
	 * refreshes the check time and stored version, leaving the table and the empty flag untouched.
	 */
	public static final int THREAD_1_INTERUPTED_SAME_JSON_VERSION = 4;
	
	/* members */
	private DatabaseRadioStations databaseRadioStations;
	private JSONParser jParser;
	private JSONObject jsonObject;
	private ImageView loader_iv;
	private TextView loaderText_tv;
	AlertDialog alertDialog;
	SharedPreferences sp;
	/**
	 * Set in onDestroy so that an update finishing after the activity is gone neither navigates
	 * nor shows a dialog from the handler.
	 */
	private boolean actDestroyed = false;
	/**
	 * Set when the user leaves for Wi-Fi settings from the dialog. onResume reads and clears it,
	 * so the dialog reappears once on return.
	 */
	private boolean showBuilderAgain = false;
	
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		/* when we return from wifi settings, show the dialog again */
		if(showBuilderAgain) showAlertBuilder();
		showBuilderAgain = false;
		
	}
	
	/**
	 * Builds a fresh non-cancelable dialog on every call, with content chosen by Utils.isOnline at
	 * that moment. Offline gives a connection message with retry and settings buttons; online
	 * gives a data error message with only retry.
	 */
	private void showAlertBuilder(){
		
		alertDialog = new AlertDialog.Builder( this ).create();
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The dialog is not cancelable, so the back key is caught here and, on key
				// release, closes the whole activity.
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
					
					InitializeDatabaseStruct_activity.this.finish();
					return true;
				}
				return false;
			}
		});
		
		if(!Utils.isOnline()){
			Log.i("test_za_json_result", "----> nema internet konekcije");
			alertDialog.setMessage(getString(R.string.no_internet_connection));
			alertDialog.setCancelable(false);
			
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.try_again), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
					// Retry starts a new update thread directly, without rechecking connectivity
					// or the check interval. Its result returns through the handler, which shows
					// the dialog again if the database is still marked empty.
					InitializeInstanceOfThreadForUpdate().start();
				}
			});
			
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.go_to_settings), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
					
					showBuilderAgain = true;
					
					// Opens the system Wi-Fi network picker. When the user comes back, onResume
					// rebuilds the dialog because showBuilderAgain was set.
					Intent intent = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
					startActivity(intent);
				}
			});
			
		}else{
			Log.i("test_za_json_result", "----> problem u obradi podataka json-a");
			alertDialog.setMessage(getString(R.string.error_getting_data));
			alertDialog.setCancelable(false);
			
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.try_again), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
					InitializeInstanceOfThreadForUpdate().start();
				}
			});
		}
		
		alertDialog.show();
	}
	
	/** Handler */
	private Handler handler = new Handler(){
		// The no-argument Handler binds to the Looper of the thread that builds the activity. So
		// these preference writes and UI calls run on the main thread, not on the update thread.
		@Override
		public void handleMessage(Message msg){
			
			switch(msg.what){
			// Only full success marks the database non-empty. Storing the check time as well lets
			// a relaunch within the interval skip the download.
			case THREAD_1_FINISHED:
				SetNewTimeanVersionOfSuccessfullJsonCheck();
				setDatabaseEmpty(false);
				Log.i("test_za_json_result", "----> handler uspesno zavrsena obrada jsona i upis u bazu");
				break;
			// No preference changes here, so the decision below falls back to the stored empty
			// flag. A previously filled database is still used; a first launch gets the dialog.
			case THREAD_1_INTERUPTED:
				Log.i("test_za_json_result", "----> handler nepredvidjena greska");
				break;
			case THREAD_1_INTERUPTED_PROBLEM_WITH_DATABASE:
				setDatabaseEmpty(true);
				Log.i("test_za_json_result", "----> handler greska kod upisa u bazu");
				break;
			// The remote data is unchanged, so only the check time is reset and the existing table
			// is kept.
			case THREAD_1_INTERUPTED_SAME_JSON_VERSION:
				SetNewTimeanVersionOfSuccessfullJsonCheck();
				Log.i("test_za_json_result", "----> handler ista verzija jsona");
				break;
			}
			
			if(!actDestroyed)
				makeDisisionWhatToDo();
			
		}
	};
	
	
	@Override
	protected void onDestroy(){
		actDestroyed = true;
		
		if(databaseRadioStations != null) databaseRadioStations.close();
		
		super.onDestroy();
	}
	
	/**
	 * Returns 0 when no version has been stored yet.
	 */
	private int returnCurrentVersionOfJsonInApp(){
		
		return sp.getInt("s_KEY_JSON_CURENT_VERSION_OF_JSON_IN_APP_new", 0);
	}
	
	private void setCurrentVersionOfJsonInApp(int i){
		sp.edit().putInt("s_KEY_JSON_CURENT_VERSION_OF_JSON_IN_APP_new", i).apply();
	}
	
	/**
	 * Defaults to true, so a first launch with no stored flag counts as empty and forces a
	 * download or the dialog.
	 */
	private boolean isDatabaseEmpty(){
		return sp.getBoolean("s_KEY_DATABASE_OF_RADIO_STATIONS_EMPTY", true);
	}
	
	private void setDatabaseEmpty(boolean isDatabaseEmpty){
		sp.edit().putBoolean("s_KEY_DATABASE_OF_RADIO_STATIONS_EMPTY", isDatabaseEmpty).apply();
	}
	/**
	 * Returns false only when a check time exists, the database is not marked empty, and fewer
	 * than PERIOD_FOR_CHECKING_JSON_VERSION milliseconds have passed. For example, a check 10
	 * hours ago gives 36000000 < 86400000, so no update runs.
	 */
	private boolean isUpdateRequired(){
		
		boolean updateJson = true;
		
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		
		if(sp.contains("s_KEY_LAST_TIME_JSON_CHECKED_new"))
			if(!isDatabaseEmpty()){
				// The fallback lies just past the period, but the contains check above means a
				// stored value is always present here.
				long lastTimeJsonChecked = sp.getLong("s_KEY_LAST_TIME_JSON_CHECKED_new", System.currentTimeMillis() - EntryValues.PERIOD_FOR_CHECKING_JSON_VERSION - 100);
				long timeDifferenceBetween = System.currentTimeMillis() - lastTimeJsonChecked;
				if(timeDifferenceBetween < EntryValues.PERIOD_FOR_CHECKING_JSON_VERSION)updateJson = false;
			}
		
		return updateJson;
	}

	/* holds results of scanning json and versions of that json */
	Utils.JsonProcessingResult jsonProcessingResult = new Utils.JsonProcessingResult();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_initialize_database_struct);
		
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		
		/* initialize database */
		databaseRadioStations = new DatabaseRadioStations(this);
		
		/* init loader and text */
		loaderText_tv = findViewById(R.id.loader_text);
		loaderText_tv.setText(getResources().getString(R.string.provera_za_update_text));
		loader_iv = findViewById(R.id.loader_iv);
		
		/* load app name typeface */
		TextView tvAppName= findViewById(R.id.app_name_tv);
		tvAppName.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Titillium-Regular.otf"));
		
		// The download runs only when it is both required and the device is online. Otherwise the
		// decision uses the stored flag at once, so an offline device with a filled database goes
		// straight to the station list.
		if(isUpdateRequired() && Utils.isOnline()){
			loaderText_tv.setText(getResources().getString(R.string.skidanje_podataka_text));
			Log.i("test_za_json_result", "----> update je potreban i uredjaj je online");
			InitializeInstanceOfThreadForUpdate().start();
		}else{
			Log.i("test_za_json_result", "----> update nije  potreban ili uredjaj nije online");
			makeDisisionWhatToDo();
		}
		
		StartAnimationForLoader();
	}
	
	/**
	 * Shared by onCreate and the handler. A non-empty database leads to the station activity, and
	 * finish() keeps back from returning here; an empty one leads to the retry dialog. Widgets are
	 * updated with false before the choice and true after it.
	 */
	private void makeDisisionWhatToDo(){
		
		Utils.updateMyWidgets(InitializeDatabaseStruct_activity.this, false);
		if(!isDatabaseEmpty()){
			Log.i("test_za_json_result", "----> baza nije prazna nastavi dalje");
			StopAnimationForLoader();
			startActivity(new Intent(this, Country_Genre_Stations_Favorites_activity.class));
			overridePendingTransition(R.anim.left_anim2, R.anim.left_anim1);
			finish();
			
		}else{
			Log.i("test_za_json_result", "----> baza je prazna upali alert dijalog");
			showAlertBuilder();
		}
		
		Utils.updateMyWidgets(InitializeDatabaseStruct_activity.this, true);
	}
	
	/**
	 * Stores the current time as the last check, plus the web version held by
	 * jsonProcessingResult. It is called for both the success and the same-version outcomes.
	 */
	public void SetNewTimeanVersionOfSuccessfullJsonCheck(){
		/* set last check and also new version of json in app */
		sp.edit().putLong("s_KEY_LAST_TIME_JSON_CHECKED_new", System.currentTimeMillis()).apply();
		setCurrentVersionOfJsonInApp(jsonProcessingResult.getVersionOfJsonOnWeb());
		
	}
	
	/**
	 * Returns a new, unstarted Thread on each call, because a Thread can be started only once.
	 * onCreate and both retry buttons each get their own.
	 */
	private Thread InitializeInstanceOfThreadForUpdate(){
		
		return new Thread(){
			public void run(){
				
				try{
					
					/* parse json form url to object */
					jParser = new JSONParser();
					jsonObject = jParser.getJSONObjectFromUrl(EntryValues.CONTENT_DATA_JSON_LINK);
					
					// SameJsonVersionException comes from this call, and the field is overwritten
					// only when the call returns normally.
					jsonProcessingResult = Utils.returnJsondata(jsonObject);
					
					/* check if there is some kind of error while scanning json */
					if(jsonProcessingResult.isErrorOcured()){
						Log.i("test_za_json_result", "----> nepredvidjena greska kod obrade json-a");
						handler.sendEmptyMessage(THREAD_1_INTERUPTED);
						return;
					}
					
				}catch(SameJsonVersionException sjve){
					
					// A same-version result returns before the table rewrite below, so the stored
					// stations stay as they are.
					handler.sendEmptyMessage(THREAD_1_INTERUPTED_SAME_JSON_VERSION);
					
					Log.i("test_za_json_result", sjve.toString());
					return;
					
				}catch(Exception e){
					Log.i("test_za_json_result", "----> dolo je do neplanirane greske kod parsiranja jsona-a: " + e.getMessage());
					handler.sendEmptyMessage(THREAD_1_INTERUPTED);
					return;
				}
				
				try{
				
				/* remember current stations to keep their favorite and alarm state */
				ArrayList<RadioStationObject> listOfLastValues = databaseRadioStations.mReturnAllRadioStations();
								
				/* initialize object and insert data */
				databaseRadioStations.returnPointerTowritebaleDatabse().beginTransaction();

				/* clear all stations database, in the transaction, so a failed update keeps the old stations */
				databaseRadioStations.returnPointerTowritebaleDatabse().delete("RADIO_STATIONS_TABLE", null, null);
				
				ArrayList<RadioStationObject> myObjects = jsonProcessingResult.getArrayOfStations();
				
				
				ArrayList<Utils.GenreWithLocalizedNamesObject> genreWithLocalizedNamesObjectses = jsonProcessingResult.getGenreWithLocalizedNamesObjects();

                // Each localized genre name gets its own apply() and is written outside the SQLite
                // transaction. These names stay in preferences even if the table rewrite below
                // fails and rolls back.
                for(int iii = 0; iii < genreWithLocalizedNamesObjectses.size(); iii++){

                    Utils.GenreWithLocalizedNamesObject totalGenreObject = genreWithLocalizedNamesObjectses.get(iii);

                    String genreId = totalGenreObject.getGenreId();
                    ArrayList<Utils.GenereLocalization> genereLocalizationArrayList = totalGenreObject.getGeneresLocalizationses();
                    for(int jjj = 0; jjj < genereLocalizationArrayList.size(); jjj++){
                        Utils.GenereLocalization genereLocalization = genereLocalizationArrayList.get(jjj);
                        /* put localized name in shared preferences*/
                        String key = Utils.generateKeyForLocalizedGenreName(genreId, genereLocalization.getLanguageCode());
                        String value = genereLocalization.getLocalizedGenreName();

                        sp.edit().putString(key, value).apply();
                        Log.i("localized_generes", "key-->" + key);
                        Log.i("localized_generes", "value-->" + value);
                    }
                }




				// Only enabled stations are inserted; disabled ones in the JSON are dropped. Every
				// inserted row starts with the bad-station vote cleared.
				for(int i = 0; i < myObjects.size(); i++){
					RadioStationObject stationFromJson = myObjects.get(i);
					if(stationFromJson.isRadioStationEnabled()){
						ContentValues cv = new ContentValues();

						cv.put("COLUMN_NAME_OF_RADIO_STATION_KEY", stationFromJson.getRadioStationName());
						cv.put("COLUMN_STREAM_KEY", stationFromJson.getRadioStationStream());
						cv.put("COLUMN_WEBSITE_KEY", stationFromJson.getRadioStationWebsite());
						cv.put("COLUMN_IMAGE_KEY", stationFromJson.getRadioStationImageUrl());
						cv.put("COLUMN_COUNTRY_KEY", stationFromJson.getRadioStationCountry());
						cv.put("COLUMN_CATEGORIES_KEY", stationFromJson.getRadioStationCategories());
						cv.put("COLUMN_STATION_ENABLED", Utils.sGetIntValueFromBoolean(stationFromJson.isRadioStationEnabled()));
						cv.put("COLUMN_STATION_VOTED_AS_BAD_STATION_KEY", Utils.sGetIntValueFromBoolean(false));

						int positionHere = -1;

						// Old rows are matched by stream value, and the loop does not stop at a
						// hit, so with duplicate streams the last matching old row supplies the
						// state. Each JSON station scans the whole old list.
						for(int j = 0; j < listOfLastValues.size(); j++){
							RadioStationObject stationFromList = listOfLastValues.get(j);
							if(stationFromList.getRadioStationStream().equals(stationFromJson.getRadioStationStream()))
								positionHere = j;
						}

						// A matched stream keeps its favorite flag, alarm flag and last alarm
						// version number. An unseen stream starts with both flags false and
						// version 0.
						if(positionHere >= 0){
							if(listOfLastValues.get(positionHere).isRadioStationFavorite())
								cv.put("COLUMN_FAVORITE_KEY", Utils.sGetIntValueFromBoolean(true));
							else
								cv.put("COLUMN_FAVORITE_KEY", Utils.sGetIntValueFromBoolean(false));

							if(listOfLastValues.get(positionHere).isRadioStationAlarmSet()){

								cv.put("COLUMN_ALARM_SET_KEY", Utils.sGetIntValueFromBoolean(true));
							}else
								cv.put("COLUMN_ALARM_SET_KEY", Utils.sGetIntValueFromBoolean(false));


							cv.put("COLUMN_LAST_SET_ALARM_VERSION_NUMBER", listOfLastValues.get(positionHere).getVersionNumberOfLastSetAlarm());
						}else{
							cv.put("COLUMN_FAVORITE_KEY", Utils.sGetIntValueFromBoolean(false));
							cv.put("COLUMN_ALARM_SET_KEY", Utils.sGetIntValueFromBoolean(false));
							cv.put("COLUMN_LAST_SET_ALARM_VERSION_NUMBER", 0);
						}

						databaseRadioStations.returnPointerTowritebaleDatabse().insert("RADIO_STATIONS_TABLE", null, cv);
					}
				}

				// setTransactionSuccessful must come before endTransaction, otherwise the delete
				// and all inserts are rolled back.
				databaseRadioStations.returnPointerTowritebaleDatabse().setTransactionSuccessful();
				databaseRadioStations.returnPointerTowritebaleDatabse().endTransaction();

				}catch(Exception e){
					Log.i("test_greska", e.toString());
					// a transaction the failure left open is ended, which rolls it back
					try{
						// endTransaction throws when no transaction is open, for example if
						// reading the old stations failed before beginTransaction. The inner catch
						// keeps that from escaping the thread.
						databaseRadioStations.returnPointerTowritebaleDatabse().endTransaction();
					}catch(Exception e1){}
			
					// Marking the database empty makes the handler's decision show the retry
					// dialog rather than open the station list.
					setDatabaseEmpty(true);
					handler.sendEmptyMessage(THREAD_1_INTERUPTED_PROBLEM_WITH_DATABASE);
					return;
				}
				
				// Code 1 is posted only after the commit has succeeded.
				handler.sendEmptyMessage(THREAD_1_FINISHED);
				return;
			}
		}; 
	}
	
	/**
	 * Resets the ImageView to the animation drawable, then starts it through post. This defers
	 * start() to a queued message instead of running it inside onCreate.
	 */
	public void StartAnimationForLoader(){	
		loader_iv.clearAnimation();
		loader_iv.setImageResource(R.anim.nd_loader_animation);
		final AnimationDrawable animForLoader =(AnimationDrawable)loader_iv.getDrawable();
		loader_iv.post(new Runnable() {				
			@Override
			public void run() {
				animForLoader.start();			
			}
		});
	}
	
	/**
	 * Called just before moving on to the station activity, to clear any view Animation on the
	 * loader.
	 */
	public void StopAnimationForLoader(){
		loader_iv.clearAnimation();	
		loader_iv.setAnimation(null);
	}
	
	@Override
	protected void onStart() {
		
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
