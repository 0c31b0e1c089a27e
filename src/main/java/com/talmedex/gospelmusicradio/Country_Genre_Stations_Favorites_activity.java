/*
 * Shows a genre's station list and a favorites list on one screen, switches between them with
 * slide animations and a four-button footer, and controls playback in Mp3Stream_service through
 * broadcasts. onCreate opens DatabaseRadioStations and reads the favorites, the genre identifiers
 * and the stations of the chosen genre. It then wires the footer, the other views and both lists
 * before setActiveList decides which list is shown. Tapping a station stores its position, source
 * and database id in default SharedPreferences, opens the now playing activity and, 700 ms later,
 * broadcasts a play command carrying idZaIntent. A receiver registered in onResume and removed in
 * onStop calls updateujStanje on every service state broadcast, which refreshes the footer
 * animation and both adapters. interstitialHelper, mAH and currentlanguageCode are static, so the
 * most recently created instance replaces them.
 */
package com.talmedex.gospelmusicradio;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenredex.EntryValues;
import com.helper.adapters.FavoritesListAdapter;
import com.helper.adapters.StationsFromGenreAdapter;
import com.helper.database.DatabaseRadioStations;
import com.helper.database.RadioStationObject;
import com.helper.interstitial.InterstitialHelper;
import com.helper.moreapps.MoreAppsHelper;
import com.helper.remoteconfig.RemoteConfigHelper;
import com.helper.services.Mp3Stream_service;
import com.helper.staticmembers.Utils;
import com.nativeads.NativeAdInitializer;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Both lists live in one layout: activeListEnumValue says which one is visible, and
 * previousListEnumValue says which one to return to when favorites is closed.
 */
public class Country_Genre_Stations_Favorites_activity extends Activity {

    TextView t1, tvBrowse, tvNow, tvFavorites, tvMoreApps;
    public Typeface f2, f3;
    /**
     * Static and reassigned in every onCreate; every lifecycle callback below forwards to it, so
     * it must be built before onStart runs.
     */
    public static InterstitialHelper interstitialHelper;
    public static String currentlanguageCode;
    public static MoreAppsHelper mAH;
    /**
     * Stations of currentGenre from the database; the stations click handler looks up the tapped
     * row by position in this list.
     */
    public ArrayList<RadioStationObject> StationsFromGenreArrayList;
    /**
     * Genre identifiers read with an empty country key; onCreate takes entry 0 as the default
     * genre, so an empty result makes that get throw.
     */
    public ArrayList<String> listaSvihZanrova;
    public DatabaseRadioStations bazaStanica;
    Dialog interstitialLoaderDialog;

    /**
     * STATIONS shows the genre list; FAVORITES shows the favorites wrapper with a back button.
     * Both values travel through the saved instance state.
     */
    public enum ActiveListEnumValue {STATIONS, FAVORITES}

    public ListView StaionsFromGenreList;
    private com.helper.adapters.StationsFromGenreAdapter StationsFormGenreAdater;
    private ActiveListEnumValue activeListEnumValue = ActiveListEnumValue.STATIONS;
    /**
     * The list to restore when favorites is left through the back key, the footer browse button or
     * the end of a right slide; FavoritesClick records it before switching.
     */
    private ActiveListEnumValue previousListEnumValue = ActiveListEnumValue.STATIONS;
    /**
     * Genre identifier whose stations are listed; it is saved in the bundle and written to
     * preferences before each launch of the now playing screen.
     */
    private String currentGenre = "";
    /**
     * Set to this in initializeOtherScreenElements and cleared in onDestroy; used as the context
     * for intents and as the target of overridePendingTransition.
     */
    Country_Genre_Stations_Favorites_activity instancaMa;
    private com.helper.adapters.FavoritesListAdapter favoritesListAdapter;
    public ListView FavoritesList;
    public RelativeLayout FavoritesListRL;
    private RemoteConfigHelper remoteConfigHelper;
    ImageView settingsBtn, backBtn;
    /**
     * Station id read from preferences just before a click stores the new one, so the click can
     * tell a new pick from a repeat of the playing station.
     */
    public int pom;
    /**
     * Database id to play; pokreniStanicu reads it when its delayed runnable fires, not when the
     * runnable is posted.
     */
    public int idZaIntent;
    private ImageView slikaUFooteru;
    private TextView noFavNotifTxt;
    private SharedPreferences sp;
    /**
     * Favorites from the database, reloaded by every updateujStanje; the favorites click handler
     * looks up the tapped row by position in this list.
     */
    public ArrayList<RadioStationObject> listaSvihFavorita;
    /**
     * Replaced on every registration; registerReceiverForRadioChanges drops the previous receiver
     * before it creates a new one.
     */
    private BroadcastReceiver mReceiver;
    RelativeLayout activeGlow;
    RelativeLayout activeGlow2;
    /**
     * animation1 and animation2 loop the browse glow, and animation3 and animation4 loop the
     * favorites glow; each animation of a pair starts the other when it ends.
     */
    AlphaAnimation animation1, animation2, animation3, animation4;
    /**
     * Entry overlay shown on a fresh start; its continue button requests the entry interstitial,
     * and back presses are ignored while it is visible.
     */
    private LoaderView loaderView;

    @Override
    protected void onStart() {
        super.onStart();
        // interstitialHelper was built in onCreate, so it already exists when the first onStart
        // arrives.
        interstitialHelper.onStart();
    }

    @Override
    protected void onStop() {
        // The receiver is removed here so a stopped screen gets no state broadcasts; onResume
        // registers a fresh one.
        unregisterReceiverForRadioChanges();
        interstitialHelper.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        interstitialHelper.onDestroy();

        instancaMa = null;
        // The database helper is closed only if it was opened; after this point no method here may
        // query it.
        if (null != bazaStanica)
            bazaStanica.close();

        ((MyApplication_application) getApplication()).gsfa = null;
        ((MyApplication_application) getApplication()).animacija = null;
        ((MyApplication_application) getApplication()).animacijaelementaliste = null;

        // Any exception from cancelling mAH is swallowed so that the receiver removal and
        // super.onDestroy still run.
        try {
            mAH.cancel(true);
        } catch (Exception e) {
        }
        // After onStop this second unregister fails, and the failure is caught inside the method.
        unregisterReceiverForRadioChanges();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // When the stored value is 1000 or 1001 (1002 is read if the key is missing) and either
        // list is showing, back opens now playing with vrti false and saves the current genre. The
        // checks below still run afterwards.
        if ((sp.getInt("s_KEY_CAR_MODE_ACTIVE", 1002) == 1001 || sp.getInt("s_KEY_CAR_MODE_ACTIVE", 1002) == 1000) && (FavoritesListRL.getVisibility() == View.VISIBLE || StaionsFromGenreList.getVisibility() == View.VISIBLE)) {
            Intent intent = new Intent(instancaMa, NowPlayingActivity_Regular_CarMode_activity.class);
            intent.putExtra("vrti", false);
            sp.edit().putString("s_KEY_CURRENT_COUNTRY_USER_LAST_SELECTION", "").apply();
            sp.edit().putString("s_KEY_CURRENT_GENRE_USER_LAST_SELECTION", currentGenre).apply();
            startActivity(intent);
            instancaMa.overridePendingTransition(R.anim.left_anim2, R.anim.left_anim1);
        }
        // When the interstitial helper reports that it handled the back press, nothing else
        // happens.
        if (interstitialHelper.onBackPressed())
            return;
        // Back is ignored while the loader overlay is visible; from favorites it slides back to
        // the stations list instead of leaving the activity.
        if (loaderView.getVisibility() != View.VISIBLE) {
            if (activeListEnumValue == ActiveListEnumValue.FAVORITES) {
                pokreniAnimacijuDesnoNova(FavoritesListRL, StaionsFromGenreList);
            } else
                super.onBackPressed();
        }
    }

    /**
     * All four footer buttons share one touch pattern. ACTION_DOWN shows the pressed image and
     * records the button bounds in parent coordinates; ACTION_MOVE restores the normal image once
     * the finger leaves them. ACTION_UP restores the image and fires the click only if the finger
     * is still inside.
     */
    private void initializeFooterElements() {
        slikaUFooteru = findViewById(R.id.now_playing_antena_indicator);

        RelativeLayout _relativeLayoutStanjeBrowseu = findViewById(R.id.browseStanje);
        RelativeLayout _relativeLayoutNowPlayingStanje = findViewById(R.id.nowPlayingFBtn);
        RelativeLayout _relativeLayoutFavoritesStanje = findViewById(R.id.fav_rl);
        RelativeLayout _relativeLayoutMoreAppsStanje = findViewById(R.id.more_apps_stanje_rl);

        _relativeLayoutStanjeBrowseu.setOnTouchListener(new View.OnTouchListener() {
            // Bounds are captured on ACTION_DOWN, and the MOVE and UP branches read them, so those
            // branches rely on a DOWN having arrived first.
            Rect rect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("stanja", "prosaooooo");
                ImageView slika = findViewById(R.id.ImageView04);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    slika.setImageResource(R.drawable.nd_browse_normal);
                    Log.i("stanja", "prosaooooo ACTION_UP");
                    // Event coordinates are relative to the view, so adding left and top moves
                    // them into the parent space of rect. Example: a button at left 200 touched at
                    // x 30 tests x 230 against 200 to its right edge.
                    if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        BrowseClick(null);
                    }
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    slika.setImageResource(R.drawable.nd_browse_normal_pressed);
                    Log.i("stanja", "prosaooooo ACTION_DOWN");
                    rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        slika.setImageResource(R.drawable.nd_browse_normal);
                    }
                }
                // Returning true for DOWN makes the view keep receiving the MOVE and UP events of
                // the same gesture.
                return true;

            }
        });

        _relativeLayoutNowPlayingStanje.setOnTouchListener(new View.OnTouchListener() {
            Rect rect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("stanja", "prosaooooo");
                ImageView slika = findViewById(R.id.now_playing_antena_indicator);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The antenna image is swapped only while nothing plays; during playback it
                    // holds the frame animation started by pokreniAnimaciju.
                    if (Mp3Stream_service.currentStateOfPlayer != Mp3Stream_service.MP3ServicePlayerPlaying)
                        slika.setImageResource(R.drawable.nd_now_playing_anim3);
                    Log.i("stanja", "prosaooooo ACTION_UP");
                    if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        nowPlayingClick(null);
                    }
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Mp3Stream_service.currentStateOfPlayer != Mp3Stream_service.MP3ServicePlayerPlaying)
                        slika.setImageResource(R.drawable.nd_now_playing_anim3_pressed);
                    Log.i("stanja", "prosaooooo ACTION_DOWN");
                    rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        if (Mp3Stream_service.currentStateOfPlayer != Mp3Stream_service.MP3ServicePlayerPlaying)
                            slika.setImageResource(R.drawable.nd_now_playing_anim3);
                    }
                }
                return true;

            }
        });

        // Same pattern for the favorites button, ending in FavoritesClick.
        _relativeLayoutFavoritesStanje.setOnTouchListener(new View.OnTouchListener() {
            Rect rect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("stanja", "prosaooooo");
                ImageView slika = findViewById(R.id.ImageView01);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    slika.setImageResource(R.drawable.nd_favorite_normal);
                    Log.i("stanja", "prosaooooo ACTION_UP");
                    if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        FavoritesClick(null);
                    }
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    slika.setImageResource(R.drawable.nd_favorite_normal_pressed);
                    Log.i("stanja", "prosaooooo ACTION_DOWN");
                    rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        slika.setImageResource(R.drawable.nd_favorite_normal);
                    }
                }
                return true;

            }
        });

        // Same pattern for the more apps button, ending in MoreAppsClick.
        _relativeLayoutMoreAppsStanje.setOnTouchListener(new View.OnTouchListener() {
            Rect rect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("stanja", "prosaooooo");
                ImageView slika = findViewById(R.id.ImageView03);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    slika.setImageResource(R.drawable.nd_moreapps_normal);
                    Log.i("stanja", "prosaooooo ACTION_UP");
                    if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        MoreAppsClick(null);
                    }
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    slika.setImageResource(R.drawable.nd_moreapps_normal_pressed);
                    Log.i("stanja", "prosaooooo ACTION_DOWN");
                    rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        slika.setImageResource(R.drawable.nd_moreapps_normal);
                    }
                }
                return true;

            }
        });

    }

    /**
     * Builds a full-screen translucent dialog showing the download message and shows it at once;
     * setCancelable(false) keeps the back key from closing it, so it stays until the dialog is
     * dismissed in code.
     */
    private void initializeLoaderScreen() {
        interstitialLoaderDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        interstitialLoaderDialog.setContentView(R.layout.activity_initialize_database_struct);

        TextView tvLoaderText = interstitialLoaderDialog.findViewById(R.id.loader_text);
        tvLoaderText.setText(getResources().getString(R.string.skidanje_podataka_text));

        TextView tvt = interstitialLoaderDialog.findViewById(R.id.app_name_tv);
        Typeface outfitfont = Typeface.createFromAsset(getAssets(), "fonts/Titillium-Regular.otf");
        interstitialLoaderDialog.setTitle("");
        interstitialLoaderDialog.setCancelable(false);
        interstitialLoaderDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        interstitialLoaderDialog.show();
    }

    /**
     * Also registers this activity in the application's gsfa field, which onDestroy clears again.
     */
    private void initializeOtherScreenElements() {
        noFavNotifTxt = findViewById(R.id.no_fav_notif_txt);

        // instancaMa must be set here, before either list's click handler can use it as a context.
        instancaMa = this;
        ((MyApplication_application) getApplication()).gsfa = this;
        activeGlow = findViewById(R.id.activeGlow);
        activeGlow2 = findViewById(R.id.activeGlow2);

        f2 = Typeface.createFromAsset(this.getAssets(), "fonts/Titillium-Light.otf");
        f3 = Typeface.createFromAsset(this.getAssets(), "fonts/Titillium-Regular.otf");
        t1 = findViewById(R.id.title);
        tvBrowse = findViewById(R.id.tvBrowse);
        tvNow = findViewById(R.id.tvNow);
        tvFavorites = findViewById(R.id.tvFavorites);
        tvMoreApps = findViewById(R.id.tvMoreApps);
        backBtn = findViewById(R.id.back_btn);
        settingsBtn = findViewById(R.id.country_flag);
        // The flag view opens the settings screen with the same left slide transition as the other
        // launches.
        settingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(instancaMa, Settings_activity.class);
                startActivity(intent);
                instancaMa.overridePendingTransition(R.anim.left_anim2, R.anim.left_anim1);
            }
        });

    }

    /**
     * Both lists follow the same click flow. The stations handler also flags the pick as coming
     * from genres and requests an interstitial.
     */
    private void initializeListElements() {
        FavoritesList = findViewById(R.id.listViewFavorites);
        FavoritesListRL = findViewById(R.id.favList_rl_wrap);
        favoritesListAdapter = new FavoritesListAdapter(this);
        FavoritesList.setAdapter(favoritesListAdapter);
        FavoritesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                // false marks a pick from favorites (the stations handler writes true), and the
                // row position is stored next to it.
                sp.edit().putBoolean("s_KEY_LAST_PLAYED_STATION_FROM_GENERES", false).apply();
                sp.edit().putInt("s_KEY_INDEX_OF_STATION_IN_CURRENTLY_ACTIVE_ARRAY", position).apply();
                pom = sp.getInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", -1);
                Log.i("poruka", "kliknut element");
                // Looked up by row position, so listaSvihFavorita must be in the same order as the
                // shown rows, or another station's id is stored.
                idZaIntent = listaSvihFavorita.get(position).getRadioStationDatabaseID();
                sp.edit().putInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", idZaIntent).apply();
                Intent intent = new Intent(instancaMa, NowPlayingActivity_Regular_CarMode_activity.class);
                intent.putExtra("vrti", true);
                // The country selection is cleared and the genre saved before the now playing
                // screen starts.
                sp.edit().putString("s_KEY_CURRENT_COUNTRY_USER_LAST_SELECTION", "").apply();
                sp.edit().putString("s_KEY_CURRENT_GENRE_USER_LAST_SELECTION", currentGenre).apply();
                startActivity(intent);
                instancaMa.overridePendingTransition(R.anim.left_anim2, R.anim.left_anim1);

                // pom holds the station id saved before this click, so it must be read before the
                // key gets the new id. Playback restarts only when nothing is playing or a
                // different station was picked. Tapping the station that is already playing just
                // opens the now playing screen.
                if (Mp3Stream_service.currentStateOfPlayer != Mp3Stream_service.MP3ServicePlayerPlaying || pom != idZaIntent) {
                    pokreniStanicu();
                }
            }
        });

        StaionsFromGenreList = findViewById(R.id.listViewStations);
        StationsFormGenreAdater = new StationsFromGenreAdapter(this);
        StaionsFromGenreList.setAdapter(StationsFormGenreAdater);
        StaionsFromGenreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

                sp.edit().putBoolean("s_KEY_LAST_PLAYED_STATION_FROM_GENERES", true).apply();
                sp.edit().putInt("s_KEY_INDEX_OF_STATION_IN_CURRENTLY_ACTIVE_ARRAY", position).apply();
                pom = sp.getInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", -1);
                Log.i("poruka", "kliknut element");
                // Example: rows A with id 12 and B with id 40. Tapping row 1 stores index 1 and id
                // 40, and if 40 is already playing, pokreniStanicu is skipped.
                idZaIntent = StationsFromGenreArrayList.get(position).getRadioStationDatabaseID();
                sp.edit().putInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", idZaIntent).apply();

                Intent intent = new Intent(instancaMa, NowPlayingActivity_Regular_CarMode_activity.class);
                intent.putExtra("vrti", true);
                sp.edit().putString("s_KEY_CURRENT_COUNTRY_USER_LAST_SELECTION", "").apply();
                sp.edit().putString("s_KEY_CURRENT_GENRE_USER_LAST_SELECTION", currentGenre).apply();
                startActivity(intent);
                instancaMa.overridePendingTransition(R.anim.left_anim2, R.anim.left_anim1);

                if (Mp3Stream_service.currentStateOfPlayer != Mp3Stream_service.MP3ServicePlayerPlaying || pom != idZaIntent) {
                    pokreniStanicu();
                }
                // Only station picks from the genre list ask for this interstitial; picks from
                // favorites do not.
                if (interstitialHelper != null) {
                    interstitialHelper.CallInterstitial(Country_Genre_Stations_Favorites_activity.this, "INTERSTITIAL_ON_NOW_PLAYING_SCREEN");
                }

            }
        });
    }

    /**
     * Footer first, then other views, then the lists: the list handlers use instancaMa from the
     * second step, and setActiveList later needs views from all three.
     */
    private void initializeActivityElements() {
        initializeFooterElements();
        initializeOtherScreenElements();
        initializeListElements();
    }

    @Override
    protected void onResume() {

        super.onResume();
        remoteConfigHelper.onResume();
        interstitialHelper.onResume();
        // The state is refreshed before the receiver is registered, so the screen is current even
        // if broadcasts came while it was stopped.
        updateujStanje();
        registerReceiverForRadioChanges();
    }

    @Override
    protected void onPause() {
        interstitialHelper.onPause();
        // The loader overlay is paused together with the interstitial helper.
        loaderView.onPause();
        super.onPause();
    }

    private void startServiceIfNotStarted() {
        // startService on a service that is already running only delivers another start request,
        // so calling it from every onCreate leaves a single service.
        getApplicationContext().startService(new Intent(getApplicationContext(), Mp3Stream_service.class));
    }


    /**
     * This is called from onStop, onDestroy and before each registration, so an unregister of a
     * receiver that is not registered throws, and that exception is ignored.
     */
    private void unregisterReceiverForRadioChanges() {
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * A new receiver is created on every onResume and unregistered in onStop; one left from a pause
     * without a stop is unregistered first, so at most one is registered. The action string must
     * match what the stream service broadcasts.
     */
    private void registerReceiverForRadioChanges() {
        unregisterReceiverForRadioChanges();
        IntentFilter filter1 = new IntentFilter("com.talmedex.gospelmusicradioRADIO_CHANGED_STATE_FILTER");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context mContext, Intent intent) {
                try {
                    // Any exception from the refresh stays inside the receiver's own catch.
                    updateujStanje();
                } catch (Exception e) {

                }
            }
        };
        registerReceiver(mReceiver, filter1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The country is always saved empty; the genre and both list states are saved so that
        // onCreate restores them instead of the defaults.
        outState.putString("s_KEY_BUNDLE_CURRENT_COUNTRY", "");
        outState.putString("s_KEY_BUNDLE_CURRENT_GENRE", currentGenre);
        // The enum is Serializable, so it goes in through putSerializable and comes back by a cast
        // in onCreate.
        outState.putSerializable("s_KEY_BUNDLE_ACTIVE_LIST_ENUM_VALUE", activeListEnumValue);
        outState.putSerializable("s_KEY_BUNDLE_PRIVIOUSLY_ACTIVE_LIST_ENUM_VALUE", previousListEnumValue);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new_design);
        // loaderView is set first because onBackPressed and onPause use it.
        loaderView = findViewById(R.id.loader_view);
        loaderView.setOnContinueClickListener(new LoaderView.OnContinueClickListener() {
            @Override
            public void ContinueButtonClicked() {
                interstitialHelper.CallInterstitial(Country_Genre_Stations_Favorites_activity.this, "INTERSTITIAL_ON_ENTRY");
            }
        });
        //inicijalizacija remote-config-a

        remoteConfigHelper = new RemoteConfigHelper(this);

        // The loader appears only on a fresh start; it is skipped when the activity is recreated
        // from saved state.
        if (savedInstanceState == null) {
            loaderView.ShowLoader();
        }

        // mAH is static and replaced here; onDestroy cancels it, and MoreAppsClick reads its
        // search term.
        mAH = new MoreAppsHelper(getApplicationContext());
        mAH.ProveriTerminZaMoreAppsPoPotrebi();

        // Both listener methods are empty, so closing an ad or opening a native ad changes nothing
        // on this screen.
        interstitialHelper = new InterstitialHelper(this, true);
        interstitialHelper.setInteratitialHelperInterface(new InterstitialHelper.InteratitialHelperInterface() {

            @Override
            public void InterstitialClosed() {
            }

            @Override
            public void OnNativeOpened() {

            }
        });
        // Language code that setActiveList uses to build the localized genre key.
        currentlanguageCode = Locale.getDefault().getLanguage();
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Favorites, genres and stations all come from this one helper, which onDestroy closes.
        bazaStanica = new DatabaseRadioStations(this);
        listaSvihFavorita = bazaStanica.returnAllFavs();
        listaSvihZanrova = bazaStanica.ReturnAllGenresIdentifiresForCountry("");

        // Each value prefers the saved bundle and otherwise falls back: the genre to the first
        // identifier, and both list states to STATIONS.
        if (savedInstanceState != null && savedInstanceState.containsKey("s_KEY_BUNDLE_CURRENT_GENRE")) {
            currentGenre = savedInstanceState.getString("s_KEY_BUNDLE_CURRENT_GENRE");
        } else {
            currentGenre = listaSvihZanrova.get(0);
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("s_KEY_BUNDLE_ACTIVE_LIST_ENUM_VALUE")) {
            activeListEnumValue = (ActiveListEnumValue) savedInstanceState.getSerializable("s_KEY_BUNDLE_ACTIVE_LIST_ENUM_VALUE");
        } else {
            activeListEnumValue = ActiveListEnumValue.STATIONS;
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("s_KEY_BUNDLE_PRIVIOUSLY_ACTIVE_LIST_ENUM_VALUE")) {
            previousListEnumValue = (ActiveListEnumValue) savedInstanceState.getSerializable("s_KEY_BUNDLE_PRIVIOUSLY_ACTIVE_LIST_ENUM_VALUE");
        } else {
            previousListEnumValue = ActiveListEnumValue.STATIONS;
        }
        // Stations are loaded once currentGenre is settled and before the list adapters are built.
        StationsFromGenreArrayList = bazaStanica.ReturnAllStationsFromCountryAndGenre("", currentGenre);
        initializeActivityElements();
        startServiceIfNotStarted();
        // setActiveList on the next line stops this glow and starts the one that matches the
        // active list.
        StartBrowseGlowInFooter();
        // Must follow initializeActivityElements, because setActiveList touches the lists, the
        // back button, the title and both glows.
        setActiveList(activeListEnumValue);

        // car mode opened from the now playing screen: show the favorites list
        if (sp.getInt("s_KEY_CAR_MODE_ACTIVE", 1002) == 1001 && sp.getBoolean("s_KEY_CRA_MODE_ACT_INVOKED_FROM_NOW_PLAYING_ACT", false)) {
            setCurrentActiveListExternalToFavs();
        }
        // The flag is cleared on every start so that a later ordinary start does not reopen
        // favorites.
        sp.edit().putBoolean("s_KEY_CRA_MODE_ACT_INVOKED_FROM_NOW_PLAYING_ACT", false).apply();
    }

    /**
     * Inserts an empty RadioStationObject at each configured position, in the given order, and
     * only when the list is longer than that position. Example: with 10 stations and positions 3
     * then 7, the first insert makes 11 entries and the second lands at index 7 of the shifted
     * list.
     */
    private void AddNativeAdsInList() {
        for (NativeAdInitializer nativeAdInitializer : EntryValues.ADMOB_NATIVE_ADVANCED_ADS) {
            int pos = nativeAdInitializer.getPositionInList();
            if (StationsFromGenreArrayList.size() > pos)
                StationsFromGenreArrayList.add(pos, new RadioStationObject());
        }
    }

    public void BackButtonClick(View v) {
        // Goes through the same path as the system back key, including the car mode and
        // interstitial checks.
        onBackPressed();
    }

    /**
     * Opens now playing with vrti true, then picks the id to play: the stored last id, or 1 when
     * the key holds -1 or is missing. Playback starts only when the service is not playing, so a
     * playing station is never restarted from here.
     */
    public void nowPlayingClick(View v) {
        Intent intent = new Intent(instancaMa, NowPlayingActivity_Regular_CarMode_activity.class);
        intent.putExtra("vrti", true);
        sp.edit().putString("s_KEY_CURRENT_COUNTRY_USER_LAST_SELECTION", "").apply();
        sp.edit().putString("s_KEY_CURRENT_GENRE_USER_LAST_SELECTION", currentGenre).apply();
        startActivity(intent);
        if (sp.getInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", -1) != -1) {
            idZaIntent = sp.getInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", -1);
        } else {
            idZaIntent = 1;
        }

        if (Mp3Stream_service.currentStateOfPlayer != Mp3Stream_service.MP3ServicePlayerPlaying) {
            pokreniStanicu();
        }
        instancaMa.overridePendingTransition(R.anim.left_anim2, R.anim.left_anim1);

    }

    /**
     * Shared by both slide methods: while it is true, new slide requests are ignored, and only the
     * end of the entering animation clears it.
     */
    boolean transitionAnimActive = false;

    /**
     * Slides the leaving view out and the entering view in toward the left. The entering view
     * becomes visible when its bouncing animation starts after a 150 ms offset, and the leaving
     * view is hidden when its animation ends.
     */
    private void PokreniAnimacijuULevoNova(final View leavingViewFinal, final View enteringViewFinal) {

        if (!transitionAnimActive) {
            Log.i("anim_test", "ulazi u anim");
            Animation leaveAnim = AnimationUtils.loadAnimation(this, R.anim.left_anim1);
            leaveAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Log.i("anim_test", "onAnimationEnd");
                    leavingViewFinal.setVisibility(View.INVISIBLE);
                }
            });
            // Any animation still attached to the view is dropped before the new one is attached.
            leavingViewFinal.clearAnimation();
            leavingViewFinal.setAnimation(leaveAnim);

            final Animation enterAnim = AnimationUtils.loadAnimation(this, R.anim.left_anim2);
            enterAnim.setInterpolator(new BounceInterpolator());
            enterAnim.setStartOffset(150);
            enterAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Log.i("anim_test", "onAnimationStart");
                    enteringViewFinal.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    transitionAnimActive = false;
                }
            });

            enteringViewFinal.clearAnimation();
            enteringViewFinal.setAnimation(enterAnim);

            // Starting the set gives both child animations, already attached to their views, the
            // same start time; the offset on enterAnim delays the new view by 150 ms.
            AnimationSet animSet = new AnimationSet(true);
            animSet.addAnimation(leaveAnim);
            animSet.addAnimation(enterAnim);
            transitionAnimActive = true;
            animSet.start();
        }
    }

    /**
     * Rightward version, without the bounce, used when leaving favorites; the views' visibilities
     * change from the animation listeners, not immediately.
     */
    public void pokreniAnimacijuDesnoNova(final View leavingViewFinal, final View enteringViewFinal) {

        if (!transitionAnimActive) {
            Animation leaveAnim = AnimationUtils.loadAnimation(this, R.anim.right_anim);
            leaveAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    leavingViewFinal.setVisibility(View.INVISIBLE);
                }
            });
            leavingViewFinal.clearAnimation();
            leavingViewFinal.setAnimation(leaveAnim);

            final Animation enterAnim = AnimationUtils.loadAnimation(this, R.anim.right_anim_2);
            enterAnim.setStartOffset(150);
            enterAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    enteringViewFinal.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Compared by id so that only an exit from the favorites wrapper resets the
                    // active list. setActiveList then also resets the back button, the title and
                    // the glows.
                    if (leavingViewFinal.getId() == R.id.favList_rl_wrap) {
                        setActiveList(previousListEnumValue);
                    }
                    transitionAnimActive = false;

                }
            });

            enteringViewFinal.clearAnimation();
            enteringViewFinal.setAnimation(enterAnim);

            AnimationSet animSet = new AnimationSet(true);
            animSet.addAnimation(leaveAnim);
            animSet.addAnimation(enterAnim);
            transitionAnimActive = true;
            animSet.start();
        }
    }

    /**
     * The view argument is ignored; it always stops the footer antenna.
     */
    public void stopALL(View view) {
        zaustaviAnimaciju(slikaUFooteru);
    }

    /**
     * Shows the frame animation, stores its drawable in the application, and posts the start to
     * the view's queue. The posted start is skipped if zaustaviAnimaciju cleared the field before
     * it ran.
     */
    public void pokreniAnimaciju(ImageView slika) {
        slika.setImageResource(R.anim.now_playing_animation);
        ((MyApplication_application) getApplication()).animacija = (AnimationDrawable) slika.getDrawable();
        slika.post(new Runnable() {
            @Override
            public void run() {
                if (((MyApplication_application) getApplication()).animacija != null)
                    ((MyApplication_application) getApplication()).animacija.start();
            }
        });
    }

    /**
     * Clearing the shared field cancels a start that pokreniAnimaciju has posted but not yet run;
     * the image then returns to the still antenna frame.
     */
    public void zaustaviAnimaciju(ImageView slika) {
        ((MyApplication_application) getApplication()).animacija = null;
        slika.clearAnimation();
        slika.setAnimation(null);
        slika.setImageResource(R.drawable.nd_now_playing_anim3);
    }

    /**
     * Same as pokreniAnimaciju for a list row image, stored in a separate application field that
     * onDestroy clears.
     */
    public void pokreniAnimacijuZaListElement(ImageView slika) {
        slika.setImageResource(R.anim.list_item_active);
        ((MyApplication_application) getApplication()).animacijaelementaliste = (AnimationDrawable) slika.getDrawable();
        slika.post(new Runnable() {
            @Override
            public void run() {
                if (((MyApplication_application) getApplication()).animacijaelementaliste != null)
                    ((MyApplication_application) getApplication()).animacijaelementaliste.start();
            }
        });
    }

    /**
     * Refreshes the screen from the service's static state and the database: it turns the antenna
     * animation on or off, reloads favorites and notifies both adapters. Errors are swallowed, so
     * callers such as the receiver never see them.
     */
    public void updateujStanje() {
        try {
            if (Mp3Stream_service.currentStateOfPlayer == Mp3Stream_service.MP3ServicePlayerPlaying)
                pokreniAnimaciju(slikaUFooteru);
            else stopALL(null);
            listaSvihFavorita = bazaStanica.returnAllFavs();
            favoritesListAdapter.notifyDataSetChanged();
            // The notice is decided only while the favorites wrapper is visible. setActiveList
            // calls this before it makes the wrapper visible, which is why FavoritesClick calls it
            // once more afterwards.
            if (FavoritesListRL.getVisibility() == View.VISIBLE) {
                if (listaSvihFavorita.size() == 0) {
                    noFavNotifTxt.setVisibility(View.VISIBLE);
                } else {
                    noFavNotifTxt.setVisibility(View.INVISIBLE);
                }
            }

            StationsFormGenreAdater.notifyDataSetChanged();
            favoritesListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Waits 700 ms, then broadcasts a play command carrying idZaIntent. Because the id is read
     * when the runnable runs, two picks within 700 ms make both posts send the newer id.
     */
    public void pokreniStanicu() {
        final Handler handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent("com.talmedex.gospelmusicradioRADIO_COMMANDS_SEND_TO_SERVICE_FILTER");
                // setAction replaces the action passed to the constructor, so the broadcast
                // carries only the play action.
                intent.setAction("com.talmedex.gospelmusicradioACT_PLAY_URL");
                intent.putExtra("idStaniceZaPlay", idZaIntent);

                getApplicationContext().sendBroadcast(intent);
                Log.i("prolaz", "ProlaziOvde");
            }
        }, 700);

    }

    /**
     * Only leaves favorites, returning to previousListEnumValue; on the stations list it does
     * nothing.
     */
    public void BrowseClick(View v) {
        if (activeListEnumValue == ActiveListEnumValue.FAVORITES) {
            setActiveList(previousListEnumValue);
        }

    }

    public void FavoritesClick(View v) {
        // previousListEnumValue is recorded only when switching from another list, so repeated
        // taps on favorites keep the earlier value.
        if (activeListEnumValue != ActiveListEnumValue.FAVORITES) {
            previousListEnumValue = activeListEnumValue;
            setActiveList(ActiveListEnumValue.FAVORITES);
            updateujStanje();
        }

    }

    public void setCurrentlyActiveListToStations() {
        setActiveList(ActiveListEnumValue.STATIONS);

    }

    public void setCurrentActiveListExternalToFavs() {
        setActiveList(ActiveListEnumValue.FAVORITES);
    }

    /**
     * Hides both lists, the back button and both glows, then shows what belongs to the new value;
     * as the enum has two values, exactly one list ends up visible.
     */
    public void setActiveList(ActiveListEnumValue activeListEnumValue) {
        StaionsFromGenreList.setVisibility(View.INVISIBLE);
        FavoritesListRL.setVisibility(View.INVISIBLE);
        backBtn.setVisibility(View.INVISIBLE);
        StopFavoritesGlowInFooter();
        StopBrowseGlowInFooter();
        this.activeListEnumValue = activeListEnumValue;
        if (this.activeListEnumValue == ActiveListEnumValue.STATIONS) {
            StaionsFromGenreList.setVisibility(View.VISIBLE);
            String key = Utils.generateKeyForLocalizedGenreName(currentGenre, currentlanguageCode);
            String keyE = Utils.generateKeyForLocalizedGenreName(currentGenre, "en");
            if (sp.contains(key))
                sp.getString(key, currentGenre);
            else
                sp.getString(keyE, currentGenre);
            // The title shows the app name whatever genre is listed.
            t1.setText(getString(R.string.app_name));

            StartBrowseGlowInFooter();
        } else if (this.activeListEnumValue == ActiveListEnumValue.FAVORITES) {
            // Runs while the favorites wrapper is still hidden, so the no-favorites notice is not
            // updated by this call.
            updateujStanje();
            FavoritesListRL.setVisibility(View.VISIBLE);
            t1.setText(R.string.favorites);
            backBtn.setVisibility(View.VISIBLE);
            StartFavoritesGlowInFooter();
        }
    }

    /**
     * Each call builds new animation1 and animation2 objects. One cycle is a 1500 ms fade in, a
     * 3000 ms hold and a 1000 ms fade out, 5.5 s in all, and it repeats until the glow is stopped.
     */
    public void StartBrowseGlowInFooter() {

        activeGlow.setBackgroundResource(R.drawable.nd_active_glow);
        activeGlow.setVisibility(View.VISIBLE);

        animation1 = new AlphaAnimation(0.2f, 1.0f);
        animation1.setDuration(1500);

        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // start animation2 when animation1 ends (continue)
                activeGlow.startAnimation(animation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        animation2 = new AlphaAnimation(1.0f, 0.2f);
        animation2.setDuration(1000);
        animation2.setStartOffset(3000);

        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // start animation1 when animation2 ends (repeat)
                activeGlow.startAnimation(animation1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });

        activeGlow.startAnimation(animation1);
    }

    public void StopBrowseGlowInFooter() {

        // Hides the glow, resets its background and clears the current animation step.
        activeGlow.setVisibility(View.GONE);
        activeGlow.setBackgroundColor(Color.parseColor("#00000000"));
        activeGlow.clearAnimation();
    }

    /**
     * The same loop as the browse glow, run on activeGlow2 with animation3 and animation4.
     */
    public void StartFavoritesGlowInFooter() {

        activeGlow2.setBackgroundResource(R.drawable.nd_active_glow);
        activeGlow2.setVisibility(View.VISIBLE);

        animation3 = new AlphaAnimation(0.2f, 1.0f);
        animation3.setDuration(1500);

        animation3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // start animation4 when animation3 ends (continue)
                activeGlow2.startAnimation(animation4);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        animation4 = new AlphaAnimation(1.0f, 0.2f);
        animation4.setDuration(1000);
        animation4.setStartOffset(3000);

        animation4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // start animation3 when animation4 ends (repeat)
                activeGlow2.startAnimation(animation3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });

        activeGlow2.startAnimation(animation3);
    }

    public void StopFavoritesGlowInFooter() {

        // Mirrors StopBrowseGlowInFooter for the favorites glow.
        activeGlow2.setVisibility(View.GONE);
        activeGlow2.setBackgroundColor(Color.parseColor("#00000000"));
        activeGlow2.clearAnimation();
    }

    /**
     * First opens the page with the intent restricted to one package. If starting it throws, for
     * example when that package is absent, it retries without the package so any handler can open
     * it, and gives up silently if that fails too.
     */
    public void MoreAppsClick(View v) {
        try {
            // The term from mAH, set in onCreate, is appended to the page address.
            Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=" + mAH.VratiTerminZaPretragu());
            Intent gotoMoreAppsPage = new Intent(Intent.ACTION_VIEW, uri);
            gotoMoreAppsPage.setPackage("com.android.vending");
            startActivity(gotoMoreAppsPage);
            Log.i("apponsor_site", "prolazi preko googleplay-a");
        } catch (Exception e) {
            Log.i("apponsor_site", "greska za: market://details?id=" + mAH.VratiTerminZaPretragu() + "---> " + e.toString());
            try {
                // Same page as the first attempt, but without setPackage.
                Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=" + mAH.VratiTerminZaPretragu());
                Intent gotoMoreAppsPage = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(gotoMoreAppsPage);
                Log.i("apponsor_site", "pusta preko browser-a");
            } catch (Exception e2) {

            }
        }
    }
}
