package com.helper.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.talmedex.gospelmusicradio.NowPlayingActivity_Regular_CarMode_activity;
import com.talmedex.gospelmusicradio.Splash_activity;
import com.helper.database.DatabaseRadioStations;
import com.helper.database.RadioStationObject;
import com.helper.services.Mp3Stream_service;

import java.util.ArrayList;

/**
 * Handles the widget's play, next, prev and title clicks. onReceive rebuilds the station list and
 * current index from preferences and the database on every call, so nothing depends on earlier
 * broadcasts.
 */
public class WidgetSoundPlay_receiver extends BroadcastReceiver {

	// treba obezbediti
		// 1 da svirka ne bude furtom ugasena
		// 2 da bude aktivna i svirka tokom pritiska na prev i next

		ArrayList<RadioStationObject> prevNextActiveArrayList;
		/**
		 * Overwritten in onReceive before use. -1 means the last played station is not in the
		 * active list.
		 */
		int currentIndexForPrevNextArray = 0;
		DatabaseRadioStations bazaStanica;
		SharedPreferences sp;
		Context mContext;
		
		
		int prethodnopustena;
		@Override
		public void onReceive(Context c, Intent data) {
			
			sp = PreferenceManager.getDefaultSharedPreferences(c);
			bazaStanica = new DatabaseRadioStations(c);
			mContext=c;
			
			Intent dummyIntent=new Intent(c, Mp3Stream_service.class);
			c.startService(dummyIntent);

				
			String action = data.getAction();
				
				String ZadnjaDrzava = sp.getString("s_KEY_CURRENT_COUNTRY_USER_LAST_SELECTION", "not_defined");
				String ZadnjiZanr = sp.getString("s_KEY_CURRENT_GENRE_USER_LAST_SELECTION","not_defined");
				Boolean bazaPrazna = sp.getBoolean("s_KEY_DATABASE_OF_RADIO_STATIONS_EMPTY",true);

				Log.i("test_widget_receiver", "current country is " + ZadnjaDrzava);
				Log.i("test_widget_receiver", "current genre is " + ZadnjiZanr);

				prethodnopustena=sp.getInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", -1);
				
				
				// Without a saved country, genre, non-empty database and last station there is
				// nothing to play, so the app opens instead. The empty-database flag defaults to
				// true, so a fresh install always lands here.
				if (ZadnjaDrzava.equals("not_defined")
						|| ZadnjiZanr.equals("not_defined")
						|| bazaPrazna // ako je upisano u bazu da je baza prazna, idemo u aplikaciju
						|| prethodnopustena==-1 )
				{
					GoToApp();
				} 
				else 
				{
					SetActiveListForPrevNext(ZadnjaDrzava, ZadnjiZanr);
					
					
					// Next and prev need this index. If it is -1 they open the app instead of
					// switching stations.
					currentIndexForPrevNextArray = ReturnIndexOfCurrentlyActivestation();

					if (action != null)
					{
						if (action.equals("RECEIVER_WIDGET_PLAY_CLICKED_ACTION"))
						{
							Log.i("test_widget_receiver","RECEIVER_WIDGET_PLAY_CLICKED_ACTION"+
									"current id in database is "+prethodnopustena);
							
							//Ako svira - zaustavi, inace pusti poslednju stanicu
							if(Mp3Stream_service.currentStateOfPlayer==Mp3Stream_service.MP3ServicePlayerPlaying)
							{
								//Ugasiti servis tj player

								//posalji sinhronizovan intent za gasenje
						    	 Intent sendIntent= new Intent("com.talmedex.gospelmusicradioRADIO_COMMANDS_SEND_TO_SERVICE_FILTER");
						         // setAction overrides the constructor action, so the broadcast
						         // carries only the stop command.
						         sendIntent.setAction("com.talmedex.gospelmusicradioACT_STOP_PLAYER");
						         mContext.sendBroadcast(sendIntent);
						     						    
							}
							else
							{
								//Svirati
								//priprema, posalji sinhronizovan intent
								 Intent sendIntent= new Intent("com.talmedex.gospelmusicradioRADIO_COMMANDS_SEND_TO_SERVICE_FILTER");
						         sendIntent.setAction("com.talmedex.gospelmusicradioACT_PLAY_URL");
						         sendIntent.putExtra("idStaniceZaPlay", prethodnopustena);
						       //pokreni svirku
						         c.sendBroadcast(sendIntent);
									
							}	

						}
						else if (action.equals("RECEIVER_WIDGET_NEXT_CLICKED_ACTION"))
						{
							Log.i("test_widget_receiver","RECEIVER_WIDGET_NEXT_CLICKED_ACTION"+
									" current id in database is "+prethodnopustena);

							int izvesnaPozicija = 0; // recimo za sada da mu je
														// to pozicija
							

							if (prevNextActiveArrayList.size() > 1
									&& currentIndexForPrevNextArray != -1) // ima
																			// dovoljno
																			// stanica
																			// da
																			// nemamo
																			// cikliranje
							{
								// Wraps to the start, so index 4 in a list of 5 becomes 0.
								currentIndexForPrevNextArray=((currentIndexForPrevNextArray+1) % prevNextActiveArrayList.size());
								Log.i("test_widget_receiver","current index iz next funkcije je "+currentIndexForPrevNextArray);
								izvesnaPozicija=prevNextActiveArrayList.get(currentIndexForPrevNextArray).getRadioStationDatabaseID();
								
								//posalji sinhronizovan intent
						    	 Intent sendIntent= new Intent("com.talmedex.gospelmusicradioRADIO_COMMANDS_SEND_TO_SERVICE_FILTER");
						         sendIntent.setAction("com.talmedex.gospelmusicradioACT_PLAY_URL");
						         sendIntent.putExtra("idStaniceZaPlay", izvesnaPozicija);
						       //pokreni svirku
						         c.sendBroadcast(sendIntent);
								return;
							}
							else {
								// nemamo dovoljno stanica za setovanje, ili
								// nemamo uopšte stanice
								// idi u okviru activiteta na play od pocetka
								GoToApp();
							}

						}
						else if (action.equals("RECEIVER_WIDGET_PREV_CLICKED_ACTION"))
						{
							Log.i("test_widget_receiver","RECEIVER_WIDGET_PREV_CLICKED_ACTION"+
									" current id in database is "+prethodnopustena);

							int izvesnaPozicija = 0; // recimo za sada da mu je
														// to pozicija

							if (prevNextActiveArrayList.size() > 1
									&& currentIndexForPrevNextArray != -1) // ima
																			// dovoljno
																			// stanica
																			// da
																			// nemamo
																			// cikliranje
							{
								currentIndexForPrevNextArray--;

								// Wraps to the end, so index 0 in a list of 5 becomes 4.
								if (currentIndexForPrevNextArray < 0) // desila
																		// se
																		// situacija
																		// kad
																		// je
																		// currentIndexForPrevNextArray
																		// 0 =>
																		// skoci
																		// na
																		// kraj
								{
									currentIndexForPrevNextArray = prevNextActiveArrayList.size() - 1;
								}

								Log.i("test_widget_receiver","current index iz prev funkcije je "+currentIndexForPrevNextArray);
								
								izvesnaPozicija=prevNextActiveArrayList.get(currentIndexForPrevNextArray).getRadioStationDatabaseID();

								// u okviru mainservisa preusmeriti na novu stanicu
								// da ju pusti
								
								
								//posalji sinhronizovan intent
						    	 Intent sendIntent= new Intent("com.talmedex.gospelmusicradioRADIO_COMMANDS_SEND_TO_SERVICE_FILTER");
						         sendIntent.setAction("com.talmedex.gospelmusicradioACT_PLAY_URL");
						         sendIntent.putExtra("idStaniceZaPlay", izvesnaPozicija);
						       //pokreni svirku
						         c.sendBroadcast(sendIntent);
								return;
							}

							else {
								// nemamo dovoljno stanica za setovanje, ili
								// nemamo uopšte stanice
								// idi u okviru activiteta na play od pocetka
								GoToApp();
							}

						}
						else if (action.equals("RECEIVER_WIDGET_ICON_OR_TITLE_CLICKED_ACTION"))
						{
							GoToAppStationPage();
						}
						
						}
				}
		}

		/**
		 * Picks the list by s_KEY_LAST_PLAYED_STATION_FROM_GENERES, which defaults to true. True
		 * gives the stations of the saved country and genre; false gives favourites.
		 */
		private void SetActiveListForPrevNext(String ZadnjaDrzava, String ZadnjiZanr) {

			if (sp.getBoolean("s_KEY_LAST_PLAYED_STATION_FROM_GENERES", true)) //default je true - genre
			{	
				Log.i("test_widget_receiver","prolaz genres kod setovanja");
				prevNextActiveArrayList=bazaStanica.ReturnAllStationsFromCountryAndGenre(ZadnjaDrzava,ZadnjiZanr);
			}
			else
			{
				Log.i("test_widget_receiver","prolaz favs kod setovanja");
				prevNextActiveArrayList=bazaStanica.returnAllFavs();
			}

			Log.i("test_widget_receiver","prevNextActiveArrayList size " + prevNextActiveArrayList.size());
			
				Log.i("test_widget_receiver","current index iz funkcije je  " + currentIndexForPrevNextArray);
	
		}
		
		/**
		 * Linear scan for prethodnopustena. With duplicate IDs the last match wins, and -1 is
		 * returned if there is none.
		 */
		private int ReturnIndexOfCurrentlyActivestation()
		{
			// treba pronaci da odredimo currentIndexForPrevNextArray tj koja
			// je trenutno stanica u nizu iz koje prelazimo

			Log.i("test_widget_receiver","ReturnIndexOfCurrentlyActivestation"+
					" current id in database is "+prethodnopustena);
			int index=-1;
			
			for (int i = 0; i < prevNextActiveArrayList.size(); i++) {
				if (prevNextActiveArrayList.get(i).getRadioStationDatabaseID() == prethodnopustena)
				{
					index=i;
				}
			}
			Log.i("test_widget_receiver","prevNextActiveArrayList index is " + index);
			return index;
		}

		/**
		 * FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
		 */
		public void GoToApp() {
			Intent resIntent = new Intent(mContext, Splash_activity.class);
			resIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(resIntent);
		}

		/**
		 * Only the stopped state triggers a play request for the last station. Any other state
		 * just opens the now-playing screen.
		 */
		public void GoToAppStationPage()
		{
			
			if(Mp3Stream_service.currentStateOfPlayer==Mp3Stream_service.MP3ServicePlayerStoped)
			{	
				//posalji sinhronizovan intent za pustanje
		    	
		    	 Intent sendIntent= new Intent("com.talmedex.gospelmusicradioRADIO_COMMANDS_SEND_TO_SERVICE_FILTER");
		         sendIntent.setAction("com.talmedex.gospelmusicradioACT_PLAY_URL");
		         sendIntent.putExtra("idStaniceZaPlay", prethodnopustena);
		       //pokreni svirku
		         mContext.sendBroadcast(sendIntent);

   
			}
			

			
			Intent resIntent = new Intent(mContext, NowPlayingActivity_Regular_CarMode_activity.class);
			resIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(resIntent);
		}
		
		
		
		
		
		
		
		
		
		
		

}
