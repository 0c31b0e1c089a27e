/*
 * Static helpers for a radio app: reading and writing private files, checking connectivity,
 * parsing a stations JSON document into holder objects, building SharedPreferences keys and
 * refreshing home-screen widgets. returnJsondata compares the document's "version" with the
 * version stored in the default SharedPreferences and only then walks the "stations" object. It
 * packs whatever it collected, plus an error flag, into a JsonProcessingResult. updateMyWidgets
 * reads the player state from Mp3Stream_service and the last played station id from the same
 * SharedPreferences, looks that station up in DatabaseRadioStations and redraws every installed
 * ExampleAppWidgetProvider widget.
 */
package com.helper.staticmembers;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.talmedex.gospelmusicradio.MyApplication_application;
import com.talmedex.gospelmusicradio.R;
import com.helper.database.DatabaseRadioStations;
import com.helper.database.RadioStationObject;
import com.helper.json.SameJsonVersionException;
import com.helper.receivers.WidgetSoundPlay_receiver;
import com.helper.services.Mp3Stream_service;
import com.helper.widget.ExampleAppWidgetProvider;
import com.squareup.picasso.Picasso;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utils {

    /**
     * Replaces the whole content of the named file in the app's private storage with the string's
     * bytes in the platform default charset. On failure the error is only printed, so callers get
     * no signal that nothing was written.
     */
    public static void write(String fileContents ,String FileNAme) {
        try {
            FileOutputStream out = MyApplication_application.getAppContext().openFileOutput(FileNAme,
                    Context.MODE_PRIVATE);
            out.write(fileContents.getBytes());
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads a private file back as one string and is the counterpart of write. A missing or
     * unreadable file yields an empty string rather than an exception, so callers cannot tell a
     * missing file from an empty one.
     */
    public static String read(String FileName) {
        String fileContents = "";
        try {
            FileInputStream fis = MyApplication_application.getAppContext().openFileInput(FileName);
            // The buffer is sized once, from available(), before any reading starts.
            byte[] buffer = new byte[fis.available()];
            // an empty buffer would make read() return 0 forever
            while (buffer.length > 0 && fis.read(buffer) != -1) ;
            fis.close();
            fileContents += new String(buffer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileContents;
    }

    /**
     * Reports whether any WIFI or MOBILE network is both connected and available, returning at the
     * first match. Other network types are ignored, and a missing ConnectivityManager or no match
     * gives false.
     */
    public static boolean isOnline() {

        ConnectivityManager connectivityManager =

                (ConnectivityManager) MyApplication_application.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isOnline = false;

        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();

            for (NetworkInfo anInfo : info) {
                if (anInfo.getTypeName().equalsIgnoreCase("WIFI")
                        || anInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
                    if (anInfo.isConnected() && anInfo.isAvailable()) {
                        return true;
                    }
                }
            }
        }
        return isOnline;

    }

    /**
     * Turns the downloaded JSON into a JsonProcessingResult, and parses stations only when the
     * document's "version" is greater than the one stored under
     * s_KEY_JSON_CURENT_VERSION_OF_JSON_IN_APP, which reads as 0 when never stored. With web 5 and
     * app 3 the stations are read; with web 3 and app 3 nothing is parsed and
     * SameJsonVersionException is thrown inside the try. Failures caught below set errorOcured on
     * the returned result.
     */
    public static Utils.JsonProcessingResult returnJsondata(JSONObject monsterObject) throws SameJsonVersionException {

        //status vracenih rezultata
        boolean failed = false;
        // Stays 1 only if reading "version" fails; otherwise the parsed value is reported even
        // when station parsing fails later.
        int curVersionOfWebJson = 1;

        //parametri ka ojima se vrednosti smestaju
        ArrayList<Utils.CountryObject> countryObjectArrayList = new ArrayList<>();
        ArrayList<Utils.GenreWithLocalizedNamesObject> genreWithLocalizedNamesObjects = new ArrayList<>();
        ArrayList<RadioStationObject> radioStationObjectArrayList = new ArrayList<>();
        Utils.JsonProcessingResult localJsonProcessingResult = null;

        try {
            JSONObject stationJSONObject;

            /*Provera verzija json-a za web i json za appliakciju*/
            curVersionOfWebJson = monsterObject.getInt("version");

            SharedPreferences appSharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication_application.getAppContext());
            int curVersionOfJsonInApp = appSharedPreferences.getInt(Keys.s_KEY_JSON_CURENT_VERSION_OF_JSON_IN_APP, 0);

            // The comparison is strictly greater, so an equal or older web version skips parsing
            // entirely. The stored version is only read here; this method never writes the new
            // one.
            if (curVersionOfWebJson > curVersionOfJsonInApp) {

                //ako je verzija na vebu novija nastavi sa parsiranjem inace prekini

                //infromacije o radio stanicama
                JSONObject stations = monsterObject.getJSONObject("stations");
                // Station entries sit under dynamic keys (the station ids), so they are walked
                // with the key iterator. Each entry must carry every field read below, and
                // getString throws on a missing field, which ends the whole loop.
                Iterator<String> iterator = stations.keys();

                String currentDynamicKey;

                while (iterator.hasNext()) {

                    currentDynamicKey = iterator.next();
                    stationJSONObject = stations.getJSONObject(currentDynamicKey);

                    String stationName = stationJSONObject.getString("name");
                    String stream = stationJSONObject.getString("streamUrl");
                    String website = stationJSONObject.getString("website");
                    String imageUrl = stationJSONObject.getString("imageUrl");
                    String country = stationJSONObject.getString("country");
                    String enabledString = stationJSONObject.getString("enabled");
                    // Only the exact lowercase string "yes" enables a station; "Yes", "true" or
                    // anything else gives false.
                    boolean enabled = enabledString.equals("yes");

                    JSONArray categories = stationJSONObject.getJSONArray("categories");

                    String categoriesStringToStore = "";

                    // Every category is followed by the RADIO_STATIONS_RESG delimiter, including
                    // the last one: ["pop","rock"] becomes
                    // "popRADIO_STATIONS_RESGrockRADIO_STATIONS_RESG". An empty categories array
                    // gives an empty string.
                    for (int j = 0; j < categories.length(); j++) {
                        categoriesStringToStore += categories.getString(j) + "RADIO_STATIONS_RESG";
                    }


                    String logMsg = stationName + " " + stream + " " + website + " " + imageUrl + " " + country + " " + enabled + " " + categoriesStringToStore;


                    RadioStationObject myRadioStationObject = new RadioStationObject();
                    myRadioStationObject.setRadioStationName(stationName);
                    myRadioStationObject.setRadioStationStream(stream);
                    myRadioStationObject.setRadioStationWebsite(website);
                    myRadioStationObject.setRadioStationImageUrl(imageUrl);
                    myRadioStationObject.setRadioStationCountry(country);
                    myRadioStationObject.setRadioStationEnabled(enabled);
                    myRadioStationObject.setRadioStationCategories(categoriesStringToStore);


                    //dodavanje radio stanice u listu
                    radioStationObjectArrayList.add(myRadioStationObject);


                    //log info
                    Log.i("test_za_json_result", "/////////////\n");
                    Log.i("test_za_json_result", "radio station id " + currentDynamicKey);
                    Log.i("test_za_json_result", "/////////////\n");
                    Log.i("test_za_json_result", logMsg);
                    Log.i("test_za_json_result", "/////////////\n");


                }

            } else
                throw new SameJsonVersionException("Same version of json in app and web, parsiing stoped");
        } catch (Exception e) {
            // Stations added before the failure stay in the list and are still returned, so a
            // result can carry a partial station list together with errorOcured true.
            failed = true;
            Log.i("test_za_json_result", "Error ocured in parsing: " + e.toString());
        }

        //objekat za okupljene vrednosti
        localJsonProcessingResult = new Utils.JsonProcessingResult();

        //inicijalizovanje parametara
        localJsonProcessingResult.setErrorOcured(failed);
        localJsonProcessingResult.setVersionOfJsonOnWeb(curVersionOfWebJson);
        localJsonProcessingResult.setCountryObjectArrayList(countryObjectArrayList);
        localJsonProcessingResult.setGenreWithLocalizedNamesObjects(genreWithLocalizedNamesObjects);
        localJsonProcessingResult.setArrayOfStations(radioStationObjectArrayList);

        return localJsonProcessingResult;
    }

    /**
     * Carrier for one parsing run. Its defaults (error true, version 0, empty lists) only apply to
     * instances that returnJsondata has not filled, because that method overwrites every field.
     * The getters hand out the lists themselves, so a caller's changes are seen by every holder of
     * the result.
     */
    public static class JsonProcessingResult {

        //boolean da li je greska
        boolean errorOcured = true;

        //verzija vrednosti u json-u
        int versionOfJsonOnWeb = 0;

        //drzava
        ArrayList<Utils.CountryObject> countryObjectArrayList = new ArrayList<>();

        //zanrovi sa lokalizovanim imenima
        ArrayList<Utils.GenreWithLocalizedNamesObject> genreWithLocalizedNamesObjects = new ArrayList<>();

        //array list svi objekti sa radio stanicama
        ArrayList<RadioStationObject> arrayOfStations = new ArrayList<>();

        public boolean isErrorOcured() {
            return errorOcured;
        }

        public int getVersionOfJsonOnWeb() {
            return versionOfJsonOnWeb;
        }

        public ArrayList<GenreWithLocalizedNamesObject> getGenreWithLocalizedNamesObjects() {
            return genreWithLocalizedNamesObjects;
        }

        public ArrayList<RadioStationObject> getArrayOfStations() {
            return arrayOfStations;
        }

        public ArrayList<CountryObject> getCountryObjectArrayList() {
            return countryObjectArrayList;
        }

        public void setErrorOcured(boolean errorOcured) {
            this.errorOcured = errorOcured;
        }

        public void setVersionOfJsonOnWeb(int versionOfJsonOnWeb) {
            this.versionOfJsonOnWeb = versionOfJsonOnWeb;
        }

        public void setGenreWithLocalizedNamesObjects(ArrayList<GenreWithLocalizedNamesObject> genreWithLocalizedNamesObjects) {
            this.genreWithLocalizedNamesObjects = genreWithLocalizedNamesObjects;
        }

        public void setArrayOfStations(ArrayList<RadioStationObject> arrayOfStations) {
            this.arrayOfStations = arrayOfStations;
        }

        public void setCountryObjectArrayList(ArrayList<CountryObject> countryObjectArrayList) {
            this.countryObjectArrayList = countryObjectArrayList;
        }
    }

    /**
     * Value holder for one country, holding a language code, a name and a flag image URL. The
     * fields are set by the constructor and have no setters.
     */
    public static class CountryObject {

        String languageCode;
        String countryName;
        String countryFlagImageUrl;

        public CountryObject(String languageCode, String countryName, String countryFlagImageUrl) {
            this.languageCode = languageCode;
            this.countryName = countryName;
            this.countryFlagImageUrl = countryFlagImageUrl;
        }

        public String getLanguageCode() {
            return languageCode;
        }

        public String getCountryName() {
            return countryName;
        }


        public String getCountryFlagImageUrl() {
            return countryFlagImageUrl;
        }


    }


    /**
     * One localized genre name keyed by language code; GenreWithLocalizedNamesObject groups a list
     * of these under one genre id.
     */
    public static class GenereLocalization {
        String languageCode;
        String LocalizedGenreName;

        //konstruktor
        public GenereLocalization(String languageCode, String localizedGenreName) {
            this.languageCode = languageCode;
            LocalizedGenreName = localizedGenreName;
        }


        //getteri
        public String getLanguageCode() {
            return languageCode;
        }


        public String getLocalizedGenreName() {
            return LocalizedGenreName;
        }


    }

    /**
     * Groups the localized names of one genre under its id. The list is stored as passed, so later
     * changes to the caller's list show through the getter.
     */
    public static class GenreWithLocalizedNamesObject {

        String genreId;
        ArrayList<GenereLocalization> generesLocalizationses;

        public GenreWithLocalizedNamesObject(String genreId, ArrayList<GenereLocalization> generesLocalizationses) {
            this.genreId = genreId;
            this.generesLocalizationses = generesLocalizationses;
        }


        public String getGenreId() {
            return genreId;
        }

        public ArrayList<GenereLocalization> getGeneresLocalizationses() {
            return generesLocalizationses;
        }


    }


    //generisanje kljuca za zasebni zanr
    public static String generateKeyForLocalizedGenreName(String GenreID, String languageCode) {
        // Builds a key for one genre and language by plain concatenation with no separator: genre
        // "12" with language "en" gives the prefix followed by "12en".
        return Keys.s_KEY_PREFIX_FOR_GENRE_ID_LOCALIZED_VALUE + GenreID + languageCode;
    }

    //generisanje kljuca za lokalizovani naziv
    public static String generateKeyForLocalizedCountryName(String countryCode) {
        // This method and the flag-URL method below append the same code to different prefixes, so
        // one country code yields two distinct keys.
        return Keys.s_KEY_PREFIX_FOR_COUNTRY_LOCALIZED_NAME + countryCode;
    }

    //generisanje kljuca za zastavu drzave
    public static String generateKeyForCountryFlagImageUrl(String countryCode) {
        return Keys.s_KEY_PREFIX_FOR_FOR_COUNTRY_FLAG_IMAGE_URL + countryCode;
    }


    //upisivanje podataka u widget
    public static void updateMyWidgets(Context context, boolean bitmapRequired) {



        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetids;
        // Only widgets of ExampleAppWidgetProvider are redrawn. With none installed, the loop is
        // skipped and the database is just opened and closed.
        appWidgetids = appWidgetManager.getAppWidgetIds(new ComponentName(context, ExampleAppWidgetProvider.class));
        Log.i("widget_test", "prolazi kroz update funkciju");

        int totalNumberOfWidgetInstalliInUser = appWidgetids.length;

        DatabaseRadioStations localDatabaseRadioStations = new DatabaseRadioStations(context);
        RemoteViews remoteViews;


        Log.i("widget_test", "Nuber of widgets = " + totalNumberOfWidgetInstalliInUser);

        // Each widget gets a fresh RemoteViews, so the click handlers and state set for one id do
        // not carry over to the next.
        for (int index = 0; index < totalNumberOfWidgetInstalliInUser; index++) {

            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget1);

            RadioStationObject tempRadioStationObject;


            //play
            final int playBtnOnClickPendingReqCode = (int) System.currentTimeMillis();
            Intent playBtnWidgetPendingIntent = new Intent(context, WidgetSoundPlay_receiver.class);
            playBtnWidgetPendingIntent.setAction("RECEIVER_WIDGET_PLAY_CLICKED_ACTION");
            playBtnWidgetPendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent playBtnWidgetCompletePendingIntent = PendingIntent.getBroadcast(context, playBtnOnClickPendingReqCode, playBtnWidgetPendingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.play_station_iv, playBtnWidgetCompletePendingIntent);


            //next
            final int nextBtnOnClickPendingReqCode = (int) System.currentTimeMillis();
            Intent nextBtnWidgetPendingIntent = new Intent(context, WidgetSoundPlay_receiver.class);
            nextBtnWidgetPendingIntent.setAction("RECEIVER_WIDGET_NEXT_CLICKED_ACTION");
            nextBtnWidgetPendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent nextBtnWidgetCompletePendingIntent = PendingIntent.getBroadcast(context, nextBtnOnClickPendingReqCode, nextBtnWidgetPendingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.next_station_wrap, nextBtnWidgetCompletePendingIntent);

            //prev
            final int prevBtnOnClickPendingReqCode = (int) System.currentTimeMillis();
            Intent prevBtnWidgetPendingIntent = new Intent(context, WidgetSoundPlay_receiver.class);
            prevBtnWidgetPendingIntent.setAction("RECEIVER_WIDGET_PREV_CLICKED_ACTION");
            prevBtnWidgetPendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent prevBtnWidgetCompletePendingIntent = PendingIntent.getBroadcast(context, prevBtnOnClickPendingReqCode, prevBtnWidgetPendingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.prev_station_wrap, prevBtnWidgetCompletePendingIntent);

            //ZA SLIKU I TITLE
            final int onClickImageOrTitlePendingReqCode = (int) System.currentTimeMillis();
            Intent onClickImageOrTitleWidgetPendingIntent = new Intent(context, WidgetSoundPlay_receiver.class);
            onClickImageOrTitleWidgetPendingIntent.setAction("RECEIVER_WIDGET_ICON_OR_TITLE_CLICKED_ACTION");
            onClickImageOrTitleWidgetPendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent onClickImageOrTitleWidgetCompletePendingIntent = PendingIntent.getBroadcast(context, onClickImageOrTitlePendingReqCode, onClickImageOrTitleWidgetPendingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.widget_left_part_wrapper, onClickImageOrTitleWidgetCompletePendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.current_radio_name_wrapper, onClickImageOrTitleWidgetCompletePendingIntent);

            // Read from the service's static field for each widget. A state that matches none of
            // the three branches leaves the layout's own icons and text, with only the click
            // handlers set.
            int currentPlayerState = Mp3Stream_service.currentStateOfPlayer;

            int lastPlayedStationDatabaseId;

            Log.i("widget_test", "prolazi kroz update funkciju data je null");
            if (currentPlayerState == Mp3Stream_service.MP3ServicePlayerPlaying) {
                Log.i("widget_test", "prolazi kroz update funkciju ima zvuk");

                remoteViews.setViewVisibility(R.id.play_station_iv, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.station_loader, View.INVISIBLE);


                remoteViews.setImageViewResource(R.id.prev_station_iv, R.drawable.w_ico_prev);
                remoteViews.setImageViewResource(R.id.next_station_iv, R.drawable.w_ico_next);
                remoteViews.setImageViewResource(R.id.play_station_iv, R.drawable.w_icon_stop);
                // The station image is reset to the launcher icon first; when bitmapRequired is
                // set and a station is found, Picasso replaces it later.
                remoteViews.setImageViewResource(R.id.radiostation_iv, R.mipmap.ic_launcher);


                // -1 is the default and means no station was played yet. The null check below
                // covers both this case and a lookup that yields no station, and both show the app
                // name instead.
                if (sharedPreferences.getInt(Keys.s_KEY_LAST_PLAYED_STATION_DATABASE_ID, -1) != -1) {
                    Log.i("widget_test", "prolazi kroz update funkciju prethodno pustena nije null");
                    tempRadioStationObject = localDatabaseRadioStations.mReturnStationWithID(sharedPreferences.getInt(Keys.s_KEY_LAST_PLAYED_STATION_DATABASE_ID, -1));
                } else
                    tempRadioStationObject = null;

                if (tempRadioStationObject != null) {
                    Log.i("widget_test", "prolazi kroz update funkciju prethodno pustena nije null setuje tekst na ime stanice");
                    remoteViews.setTextViewText(R.id.radio_station_name_tv, tempRadioStationObject.getRadioStationName());
                    if (bitmapRequired)
                        try {
                            // Picasso loads the image asynchronously and, when done, pushes the
                            // 100x100 image into R.id.radiostation_iv of every widget id at once,
                            // not only the current one. Exceptions thrown here are swallowed,
                            // which leaves the launcher icon.
                            Picasso.get().load(tempRadioStationObject.getRadioStationImageUrl()).resize(100, 100).centerInside().into(remoteViews, R.id.radiostation_iv, appWidgetids);
                        } catch (Exception e) {
                        }

                } else {
                    Log.i("widget_test", "prolazi kroz update funkciju prethodno pustena je null postavlja sliku na launcher i tekst na  ime aplikacije");
                    remoteViews.setTextViewText(R.id.radio_station_name_tv, context.getString(R.string.app_name));
                }


            } else if (currentPlayerState == Mp3Stream_service.MP3ServicePlayerLoading) {

                // While loading, the play button is hidden and the progress loader is shown in its
                // place.
                remoteViews.setViewVisibility(R.id.play_station_iv, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.station_loader, View.VISIBLE);

                Log.i("widget_test", "prolazi kroz update funkciju ucitava");

                remoteViews.setImageViewResource(R.id.prev_station_iv, R.drawable.w_ico_prev);
                remoteViews.setImageViewResource(R.id.next_station_iv, R.drawable.w_ico_next);
                remoteViews.setImageViewResource(R.id.play_station_iv, R.mipmap.ic_launcher);
                remoteViews.setImageViewResource(R.id.radiostation_iv, R.mipmap.ic_launcher);

                if (sharedPreferences.getInt(Keys.s_KEY_LAST_PLAYED_STATION_DATABASE_ID, -1) != -1) {
                    lastPlayedStationDatabaseId = sharedPreferences.getInt(Keys.s_KEY_LAST_PLAYED_STATION_DATABASE_ID, -1);
                    tempRadioStationObject = localDatabaseRadioStations.mReturnStationWithID(lastPlayedStationDatabaseId);
                } else
                    tempRadioStationObject = null;

                if (tempRadioStationObject != null) {
                    remoteViews.setTextViewText(R.id.radio_station_name_tv, tempRadioStationObject.getRadioStationName());
                    if (bitmapRequired)
                        try {
                            Picasso.get().load(tempRadioStationObject.getRadioStationImageUrl()).resize(100, 100).centerInside().into(remoteViews, R.id.radiostation_iv, appWidgetids);
                        } catch (Exception e) {
                        }

                } else {
                    remoteViews.setTextViewText(R.id.radio_station_name_tv, context.getString(R.string.app_name));
                }

            } else if (currentPlayerState == Mp3Stream_service.MP3ServicePlayerStoped) {

                // The stopped state shows the play icon, while the playing branch shows the stop
                // icon on the same button.
                remoteViews.setViewVisibility(R.id.play_station_iv, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.station_loader, View.INVISIBLE);

                Log.i("widget_test", "prolazi kroz update funkciju nema zvuk");
                remoteViews.setImageViewResource(R.id.prev_station_iv, R.drawable.w_ico_prev);
                remoteViews.setImageViewResource(R.id.next_station_iv, R.drawable.w_ico_next);
                remoteViews.setImageViewResource(R.id.play_station_iv, R.drawable.w_ico_play);
                remoteViews.setImageViewResource(R.id.radiostation_iv, R.mipmap.ic_launcher);

                if (sharedPreferences.getInt(Keys.s_KEY_LAST_PLAYED_STATION_DATABASE_ID, -1) != -1) {
                    lastPlayedStationDatabaseId = sharedPreferences.getInt(Keys.s_KEY_LAST_PLAYED_STATION_DATABASE_ID, -1);
                    tempRadioStationObject = localDatabaseRadioStations.mReturnStationWithID(lastPlayedStationDatabaseId);
                } else
                    tempRadioStationObject = null;

                if (tempRadioStationObject != null) {
                    remoteViews.setTextViewText(R.id.radio_station_name_tv, tempRadioStationObject.getRadioStationName());
                    if (bitmapRequired)
                        try {
                            Picasso.get().load(tempRadioStationObject.getRadioStationImageUrl()).resize(100, 100).centerInside().into(remoteViews, R.id.radiostation_iv, appWidgetids);
                        } catch (Exception e) {
                        }
                } else {
                    remoteViews.setTextViewText(R.id.radio_station_name_tv, context.getString(R.string.app_name));
                }
            }
            // This pushes the views to the current id only; an image load started above may update
            // all ids again after it completes.
            appWidgetManager.updateAppWidget(appWidgetids[index], remoteViews);
        }

        // Closed only after the loop, because every widget looks up its station through this one
        // instance.
        localDatabaseRadioStations.close();

    }


    /**
     * Replaces every {{APP_NAME}} in message with the app name in double quotes and shows the
     * result in the given TextView. With the app name Radio, "Welcome to {{APP_NAME}}" becomes
     * Welcome to "Radio". The view must exist in the activity's current layout.
     */
    public static void PatchAppName(Activity activity, int resourceId, String message) {

        TextView txtView = activity.findViewById(resourceId);
        String stringFormated = message.replace("{{APP_NAME}}", "\"" + activity.getString(R.string.app_name) + "\"");
        txtView.setText(stringFormated);

    }


    /**
     * Only positive values count as true: 1 and 5 give true, while 0 and -1 give false.
     */
    public static boolean sGetBooleanValueFromInt(int intValue) {

        return intValue > 0;
    }

    /**
     * Maps true to 1 and false to 0, so 5 passed through the method above and then this one comes
     * back as 1.
     */
    public static int sGetIntValueFromBoolean(boolean booleanValue) {

        if (booleanValue) return 1;
        else return 0;
    }


}
