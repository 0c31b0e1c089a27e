/*
 * Drives a radio player's now-playing screen in two layouts, a regular one and a car-mode one,
 * which show the same station, song text, play time and controls. The station shown is whatever
 * database ID is stored under the last-played preference key, and next, previous, favorite,
 * report, alarm and every refresh read or write that one value. Playback is requested by
 * broadcasts to the stream service, and the service's static state and display text are read back
 * whenever one of three receivers registered in onResume fires. Sleep timers and station alarms
 * are scheduled through AlarmManager and carry incremented version numbers. Panels switch by flip,
 * slide and fade animations, and a flag blocks new flips while one is running.
 */
package com.talmedex.gospelmusicradio;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.helper.database.DatabaseRadioStations;
import com.helper.database.RadioStationObject;
import com.helper.receivers.OnAlarm_receiver;
import com.helper.receivers.Sleeptimer_receiver;
import com.helper.services.Mp3Stream_service;
import com.helper.staticmembers.Utils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Both modes live in one content view at once. onCreate picks which one starts visible, and flips
 * swap between them later. Without a stored country and genre the activity finishes straight away.
 */
public class NowPlayingActivity_Regular_CarMode_activity extends Activity {

    /**
     * True from the start of a flip until its second half ends. The footer touch listeners and the
     * exit methods return early while it is set, so a second flip cannot start on top of the
     * first.
     */
    boolean flipAnimActive = false;
    /**
     * Initial progress and maximum for the seek bar. onCreate sets the bar to 0 of 10000 and
     * disables it, and nothing in this class moves it afterward.
     */
    int trenutniProgres = 0;
    int maksimalniProgres = 10000;
    /**
     * Set while the loader frame animation runs on the play buttons, so pokreniAnimacijuZaLoader
     * starts it only once. zaustaviAnimacijuZaLoader clears it.
     */
    boolean loaderAktivan = false;
    ImageView favoriteImage;
    RelativeLayout favButtonWraper;
    ImageView radioStationImage;
    TextView imePesme, vremeTrajanja, imeStanice, setAsAlarm, sleepTimer, widget, carMode, vremetrajanjaCM, cmImePesme, cmImeStanice;
    TextView radioStationWebsite;
    TextView cmRadioStationWebsite;
    Typeface typeface;
    SeekBar progressBar;
    RelativeLayout rlLoaderPlayLayout, rlLoaderPlayLayoutCM, setAlarmStanje, setSleepStanje, widgetStanje, carModeStanje;
    ImageView PlayLayoutImg, PlayLayoutImgCM;
    private Animation animToMiddle;
    private Animation animFromMiddle;
    /**
     * Set in onCreate only when a station choice exists, and cleared in onDestroy. It serves as
     * the context for the favorite toasts.
     */
    private NowPlayingActivity_Regular_CarMode_activity thisActivityInstance = null;
    private DatabaseRadioStations bazaStanica;
    private SharedPreferences sp;
    private BroadcastReceiver mReceiver;
    private BroadcastReceiver receiver_informacija_o_stream_u;
    private BroadcastReceiver receiver_informacija_o_vremenu;
    public ImageView nextStationImg, previousStationImg, nextStationImgCM, previousStationImgCM;
    /**
     * Position of the shown station inside prevNextActiveArrayList. It is read from preferences in
     * onCreate and then moved by next and previous, wrapping at both ends.
     */
    private int currentIndexForPrevNextArray = 0;

    //TIMER PROMENE
    Animation animAlphaUp;
    Animation animAlphaDown;
    Animation animTranslateUp;
    Animation animTranslateDown;
    /**
     * The sleep and alarm panels slide in and out while their colliders fade. All four start
     * INVISIBLE, and the start listeners of the upward animations show them.
     */
    RelativeLayout sleepTimerDialogView;
    RelativeLayout alarmTimerDialogView;
    View coliderSleepTimer;
    View coliderAlarm;
    /**
     * The views the current slide and fade act on. Each animation call overwrites them, and the
     * listeners read these fields when they fire, not copies taken when the animation began.
     */
    View viewForTranslation;
    View viewForAlpha;

    /**
     * Labels of the sleep wheel. Their indices match the cases in startSleep, so index 3 shows 45
     * min and schedules 2700 seconds. A new label needs a new case as well.
     */
    public static final String[] DefaultVrednosti = new String[] { "5 min", "15 min",
            "30 min", "45 min", "1h", "2h", "3h", "6h"};

    //Wheel
    WheelView hours;
    WheelView mins;
    WheelView ampm;
    WheelView day;

    /**
     * The day wheel has daysCount + 1 = 21 items, with index 10 as today, so its dates run from
     * ten days back to ten days ahead.
     */
    private final int daysCount = 20;

    /**
     * Last settled positions of the alarm wheels. Scroll listeners update them when a wheel stops,
     * and PostaviAlarmWheel reads them. prikaziDateWheel seeds them with the present time.
     */
    private int trenutniIndeksDana = 0;
    private int trenutniIndeksSata = 0;
    private int trenutniIndeksMinuta = 0;
    private int trenutniIndeksAmPm = 0;

    RelativeLayout prijavi_rl;
    /**
     * Width and left margin of the report button as laid out. onCreate captures them so that
     * postaviReportFlag can restore them after skloniReportFlag sets them to zero.
     */
    private int sirinaReportFlaga;
    private int levaMarginaReportFlaga;

    private ArrayList<RadioStationObject> prevNextActiveArrayList; //Niz stanica kroz koje se krecu dugmad PREV i NEXT

    /**
     * Back closes the topmost overlay first, in a fixed order: car mode, widget info, sleep panel,
     * alarm panel. Only when none of them is shown does it leave through Nazad, which starts the
     * country and genre activity rather than just finishing this one.
     */
    @Override
    public void onBackPressed() {

        View carModeView = findViewById(R.id.carModeLayout);
        View widgetInfoView = findViewById(R.id.about_widget);

        //Ne izlazi ako je uključen car mode
        if (carModeView.getVisibility() == View.VISIBLE) {

            //Car mode je vidljiv
            ExitCarMode(null);

        } else if (widgetInfoView.getVisibility() == View.VISIBLE) {

            ExitWidgetInfo(null);

        } else if (sleepTimerDialogView.getVisibility() == View.VISIBLE) {

            // Dijalog je prikazan
            pokreniTimerAnimacijuNaDole(false);

        }  else if (alarmTimerDialogView.getVisibility() == View.VISIBLE) {

            // Dijalog je prikazan
            pokreniTimerAnimacijuNaDole(true);

        } else  {
            Nazad(null);

        }
    }

    /**
     * Clears the application object's reference to this activity, then closes the station database
     * opened in onCreate.
     */
    @Override
    protected void onDestroy() {
        ((MyApplication_application) getApplication()).npcma = null;
        super.onDestroy();

        if (bazaStanica != null) {
            bazaStanica.close();
        }
        thisActivityInstance = null; //ne zelim da mi se aktivnost drzi
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Receivers are removed on stop and come back in onResume, so the screen gets no player
     * broadcasts while it is not visible.
     */
    @Override
    protected void onStop() {
        UnregisterReceivers();
        super.onStop();
    }

    /**
     * UpdateUI runs before registering, so the screen shows the service's current state even if no
     * broadcast arrives. The receivers then keep it current.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UpdateUI();
        RegisterReceivers();
    }

    /**
     * The four init helpers run before the station check, so the footer, wheels and panels exist
     * even if the activity then finishes. When both preferences are set, the rest finds the views,
     * sets up the list for next and previous, and fills the static texts.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_now_playing);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        bazaStanica = new DatabaseRadioStations(this);

        InitializeAnimObjects();
        InitializeScrollViewsForAlarm();
        InitializeFooterElements();
        InitializeTimerAnimElements();

        //ako se ne primi vrednost, onda je true => loader se pokrece ako player jos ne svira
        boolean vrtiKonstantuTemporary = getIntent().getBooleanExtra("vrti", true);
        //Provera da li je user vec odabrao drzavu i zanr
        String cojIzBaza = sp.getString("s_KEY_CURRENT_COUNTRY_USER_LAST_SELECTION", "not_defined");
        String cojIzBazaKategorija = sp.getString("s_KEY_CURRENT_GENRE_USER_LAST_SELECTION", "not_defined");
        // If either preference is absent, no station choice exists yet. The activity then closes
        // before the application reference is set or the play views are looked up.
        if (cojIzBaza.equals("not_defined") || cojIzBazaKategorija.equals("not_defined")) {
            finish();
        } else {

            ((MyApplication_application) getApplication()).npcma = this;
            // The application object keeps this instance in npcma until onDestroy clears it.
            thisActivityInstance = this;


            //PROVERA ZA POKRETANJE CAR MODA
            if (sp.getInt("s_KEY_CAR_MODE_ACTIVE", 1002)== 1000 || sp.getInt("s_KEY_CAR_MODE_ACTIVE", 1002)== 1001) {



                View carModeView = findViewById(R.id.carModeLayout);
                View normalModeView = findViewById(R.id.normalModeLayout);

                normalModeView.setVisibility(View.GONE);
                carModeView.setVisibility(View.VISIBLE);


            }

            //Inicijalizuj array stanice prema kojima se kreće next i previous
            SetActiveListForPrevNext(cojIzBaza, cojIzBazaKategorija);

            //index tekuće izabrane stanice u trenutnom nizu se čuva u sharedPreferences
            currentIndexForPrevNextArray = sp.getInt("s_KEY_INDEX_OF_STATION_IN_CURRENTLY_ACTIVE_ARRAY", 0);


            //########### REPORT FLAG ##############
            prijavi_rl = findViewById(R.id.btnReport);
            // The report button's size comes from its layout params, so these are the layout's
            // values, taken before any call to skloniReportFlag zeroes them.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) prijavi_rl.getLayoutParams();
            sirinaReportFlaga = lp.width;
            levaMarginaReportFlaga = lp.leftMargin;

            // Any exception from the station lookup is swallowed, and the button stays as laid
            // out.
            try {
                if (vratiStanicu().isRadioStationVotedAsBad()) {
                    skloniReportFlag();
                } else {
                    postaviReportFlag();
                }
            } catch (Exception e){
            }

            // Each play area exists twice, once per layout. Every play-state change in this class
            // updates the layout and the image of both.
            rlLoaderPlayLayout = findViewById(R.id.PlayLayout);
            rlLoaderPlayLayoutCM = findViewById(R.id.playLayoute_wrap);
            PlayLayoutImg = findViewById(R.id.PlayLayoutIMG);
            PlayLayoutImgCM = findViewById(R.id.cmPlayBtn);

            typeface = Typeface.createFromAsset(getAssets(), "fonts/Titillium-Regular.otf");

            imeStanice = findViewById(R.id.ime_stanice);
            imePesme = findViewById(R.id.imePesme);

            setAsAlarm = findViewById(R.id.setAsAlarm);
            sleepTimer = findViewById(R.id.sleepTimer);
            widget = findViewById(R.id.widget);
            carMode = findViewById(R.id.carMode);
            cmImePesme = findViewById(R.id.cmImePesme);
            cmImeStanice = findViewById(R.id.cmImeStanice);

            vremeTrajanja = findViewById(R.id.vremeTrajanja);
            vremetrajanjaCM = findViewById(R.id.vreme_trajanja_cm);
            // Both play-time labels show 00:00:00 until the first time broadcast arrives.
            vremeTrajanja.setText(milliSecondsToTimer(0));
            vremetrajanjaCM.setText(milliSecondsToTimer(0));

            radioStationImage = findViewById(R.id.ikonicaStanice);

            favoriteImage = findViewById(R.id.favoriteImageView);
            favButtonWraper = findViewById(R.id.btnFavorite);

            RelativeLayout nowPlayingContainerLayout = findViewById(R.id.carModeLayout);
            changeFonts(nowPlayingContainerLayout);
            changeFonts(findViewById(R.id.widget_info_tekstovi_ll));
            changeFonts(findViewById(R.id.exit_widget_info));
            progressBar = findViewById(R.id.progressBar);
            progressBar.setMax(maksimalniProgres);
            progressBar.setProgress(trenutniProgres);
            progressBar.setEnabled(false);

            //---------------------AKTIVIRAJ ANIMACIJU ZA LOADER------------------------------------------------------
            if (Mp3Stream_service.currentStateOfPlayer != Mp3Stream_service.MP3ServicePlayerPlaying && vrtiKonstantuTemporary == true) {
                pokreniAnimacijuZaLoader();
            }
            //------------------------------------------------------------------------------------------------------

            Utils.PatchAppName(this, R.id.textView6, getString(R.string.widget_title_text_guide));
        }
    }

    //Postavi listu za Next i Previous: stanice iz drzave i zanra ili favoriti
    private void SetActiveListForPrevNext(String cojIzBaza, String cojIzBazaKategorija) {
        // The last-played-from-genres flag chooses the list. True, or no stored value, loads every
        // station of the stored country and genre, and false loads the favorites. Next and
        // previous walk this list, and the index stored in preferences is taken to point into it.
        boolean proveraDaLiNijeFavorit = sp.getBoolean("s_KEY_LAST_PLAYED_STATION_FROM_GENERES", true);

        if (proveraDaLiNijeFavorit) {
            prevNextActiveArrayList = bazaStanica.ReturnAllStationsFromCountryAndGenre(cojIzBaza, cojIzBazaKategorija);
        } else {
            prevNextActiveArrayList = bazaStanica.returnAllFavs();
        }

    }

    public void Nazad(View view) {
        // Starts the country and genre screen and finishes this one, and the slide transition is
        // applied after finish.
        startActivity(new Intent(this, Country_Genre_Stations_Favorites_activity.class));
        this.finish();
        overridePendingTransition(R.anim.right_anim_2, R.anim.right_anim);
    }

    /**
     * Formats a duration as HH:MM:SS with each part padded to two digits. For 3,725,000 ms, the
     * hours are 3,725,000 / 3,600,000 = 1. The remainder of 125,000 gives 2 minutes, and the last
     * 5,000 gives 5 seconds, so the result is 01:02:05. Hours of 100 or more print all their
     * digits.
     */
    public String milliSecondsToTimer(long milliseconds){
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int)(milliseconds / (1000*60*60));
        // The remainder is cast to int before dividing. It is always below 3,600,000, so the cast
        // never truncates.
        int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
        // Prepending 0 to hours if it is one digit
        if(hours < 10){
            finalTimerString = "0" + hours + ":";
        }else
            finalTimerString = hours + ":";

        // Prepending 0 to minutes if it is one digit

        if(minutes < 10)
            finalTimerString += "0" + minutes + ":";
        else
            finalTimerString += minutes + ":";

        // Prepending 0 to seconds if it is one digit
        if(seconds < 10)
            secondsString = "0" + seconds;
        else
            secondsString = "" + seconds;

        finalTimerString = finalTimerString + secondsString;

        // return timer string
        return finalTimerString;
    }

    /**
     * Finds the next and previous buttons of both layouts and enables them. It then gives the four
     * footer tiles (alarm, sleep, widget info and car mode) the same press logic, each with its
     * own icon, pressed icon and action.
     */
    private void InitializeFooterElements() {

        nextStationImg = findViewById(R.id.ImageView03);
        previousStationImg = findViewById(R.id.imageView5);
        nextStationImgCM = findViewById(R.id.cmNextBtn);
        previousStationImgCM = findViewById(R.id.cmPrevBtn);

        EnablePrevNextButtons(true);

        setAlarmStanje = findViewById(R.id.setasAllarmStateRl);
        setSleepStanje = findViewById(R.id.sleeptimerStanje);
        widgetStanje = findViewById(R.id.widgetStanje);
        carModeStanje = findViewById(R.id.carModeStanje);

        // Press handling for the footer buttons. DOWN shows the pressed icon and records the
        // view's bounds. MOVE outside the bounds restores the normal icon. UP restores the icon
        // and triggers the action only if the finger is still inside. Until a DOWN records the
        // bounds they are empty, so an UP after a DOWN ignored during the flip does nothing.
        setAlarmStanje.setOnTouchListener(new View.OnTouchListener() {
            // Holds the tile's bounds in its parent's coordinates, captured on DOWN. Touch
            // positions are relative to the tile, so adding its left and top puts them in the same
            // space before contains is checked. For a tile at left 200, a touch at x 30 tests x
            // 230.
            Rect rect = new Rect();

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // ignore touches while the flip animation runs
                if (flipAnimActive) return true;

                Log.i("stanja", "prosaooooo");

                ImageView iconAlarm = findViewById(R.id.ImageView06);

                // UP returns false, while DOWN and the other actions return true. Returning true
                // on DOWN is what makes the tile receive the MOVE and UP of the same gesture.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    iconAlarm.setImageResource(R.drawable.nd_alarm);
                    Log.i("stanja", "prosaooooo ACTION_UP");
                    if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        SetAlarmClick(null);
                    }
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iconAlarm.setImageResource(R.drawable.nd_alarm_pressed);
                    Log.i("stanja", "prosaooooo ACTION_DOWN");
                    rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Leaving the bounds only resets the icon. Sliding back in does not restore
                    // the pressed icon, and only the UP check decides whether the action runs.
                    if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        iconAlarm.setImageResource(R.drawable.nd_alarm);
                    }
                }
                return true;
            }
        });
        setSleepStanje.setOnTouchListener(new View.OnTouchListener() {

            Rect rect = new Rect();

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // ignore touches while the flip animation runs
                if (flipAnimActive) return true;

                ImageView iconSleep = findViewById(R.id.ImageView05);

                // Same press handling as the alarm tile. It ends in SleepTimerClick, which either
                // offers to cancel a running timer or opens the wheel panel.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    iconSleep.setImageResource(R.drawable.nd_sleep_timer);
                    if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        SleepTimerClick(null);
                    }
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iconSleep.setImageResource(R.drawable.nd_sleep_timer_pressed);
                    rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        iconSleep.setImageResource(R.drawable.nd_sleep_timer);
                    }
                }
                return true;
            }
        });
        widgetStanje.setOnTouchListener(new View.OnTouchListener() {

            Rect rect = new Rect();

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // ignore touches while the flip animation runs
                if (flipAnimActive) return true;

                ImageView iconWidget = findViewById(R.id.ImageView04);

                // Same press handling again. EnterWidgetInfo flips the normal layout over to the
                // widget info.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    iconWidget.setImageResource(R.drawable.nd_widget);
                    if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        EnterWidgetInfo();
                    }
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iconWidget.setImageResource(R.drawable.nd_widget_pressed);
                    rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        iconWidget.setImageResource(R.drawable.nd_widget);
                    }
                }
                return true;
            }
        });
        carModeStanje.setOnTouchListener(new View.OnTouchListener() {

            Rect rect = new Rect();

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // ignore touches while the flip animation runs
                if (flipAnimActive) return true;

                ImageView iconCarMode = findViewById(R.id.imageView6);

                // Same press handling. EnterCarMode stores the car-mode value before the flip
                // starts.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    iconCarMode.setImageResource(R.drawable.nd_car_mode);
                    if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        EnterCarMode();
                    }
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iconCarMode.setImageResource(R.drawable.nd_car_mode_pressed);
                    rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        iconCarMode.setImageResource(R.drawable.nd_car_mode);
                    }
                }
                return true;
            }
        });

    }

    /**
     * Returns at once, so a view wired to it takes a click with no effect.
     */
    public void zabraniKlik(View view) {
        return;
    }

    /**
     * Sets up the hour, minute and AM/PM wheels once. prikaziDateWheel sets their positions later,
     * and the scroll listeners read their values back. The day wheel is only found here, because
     * its adapter depends on the date when the panel opens.
     */
    private void InitializeScrollViewsForAlarm() {

        day = findViewById(R.id.day);

        hours = findViewById(R.id.hour);
        // Both numeric wheels start at 0, so a wheel index equals the number shown, and the alarm
        // code uses the index directly (the hour's 12 as 0).
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, 0, 12);
        numericWheelAdapter1.setItemResource(R.layout.wheel_text_item);
        numericWheelAdapter1.setItemTextResource(R.id.text);
        numericWheelAdapter1.setTextColor(Color.parseColor("#ffffff"));
        hours.setViewAdapter(numericWheelAdapter1);

        mins = findViewById(R.id.mins);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 0, 59, "%02d");
        numericWheelAdapter2.setItemResource(R.layout.wheel_text_item);
        numericWheelAdapter2.setItemTextResource(R.id.text);
        numericWheelAdapter2.setTextColor(Color.parseColor("#ffffff"));
        mins.setViewAdapter(numericWheelAdapter2);
        // Only the minute wheel wraps around, so scrolling past 59 comes back to 00. The hour and
        // AM/PM wheels stop at their ends.
        mins.setCyclic(true);

        ampm = findViewById(R.id.ampm);
        ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(this, new String[] {"AM", "PM"});
        adapter2.setItemResource(R.layout.wheel_text_item);
        adapter2.setItemTextResource(R.id.text);
        adapter2.setTextColor(Color.parseColor("#ffffff"));
        ampm.setViewAdapter(adapter2);

    }

    private void InitializeAnimObjects() {
        animToMiddle = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        animFromMiddle = AnimationUtils.loadAnimation(this, R.anim.from_middle);
    }

    /**
     * Flips from frontViewF to backViewF in two halves. The first half turns the front to the
     * middle while the back stays invisible. When it ends, the front is hidden and the back plays
     * the second half, becoming visible as it starts. The flag is cleared only when the second
     * half ends. Both Animation objects are shared fields, so their listeners are replaced on
     * every call and refer to the latest pair of views.
     */
    private void StartFlipAnimForViews(final View frontViewF, final View  backViewF) {

        flipAnimActive = true;

        animToMiddle.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                backViewF.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                frontViewF.setVisibility(View.INVISIBLE);
                // Clearing first drops any animation left on the back view from an earlier flip,
                // so the second half starts from its beginning.
                backViewF.clearAnimation();
                backViewF.setAnimation(animFromMiddle);
                backViewF.startAnimation(animFromMiddle);
            }
        });

        animFromMiddle.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                backViewF.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                flipAnimActive = false;
            }
        });
        frontViewF.clearAnimation();
        frontViewF.setAnimation(animToMiddle);
        frontViewF.startAnimation(animToMiddle);
    }

    /**
     * Has no flag check of its own. The widget tile's touch listener that calls it already returns
     * while a flip runs.
     */
    public void EnterWidgetInfo() {

        View widgetInfoView = findViewById(R.id.about_widget);
        View mainView = findViewById(R.id.normalModeLayout);

        StartFlipAnimForViews(mainView, widgetInfoView);
    }
    public void ExitWidgetInfo(View view) {
        // Reverses the widget flip. It is ignored while a flip is running, and that includes a
        // back press during the entering flip.
        if (flipAnimActive) return;

        View widgetInfoView = findViewById(R.id.about_widget);
        View mainView = findViewById(R.id.normalModeLayout);

        StartFlipAnimForViews(widgetInfoView, mainView);
    }
    public void EnterCarMode() {

        View carModeView = findViewById(R.id.carModeLayout);
        View normalModeView = findViewById(R.id.normalModeLayout);

        // Stores 1000 so that a later onCreate opens straight into car mode, then flips the normal
        // layout away.
        sp.edit().putInt("s_KEY_CAR_MODE_ACTIVE", 1000).apply();
        StartFlipAnimForViews(normalModeView, carModeView);
    }
    public void ExitCarMode(View view) {

        //ako je animacija u tranziciji ignorisi komande
        if (flipAnimActive) return;

        View carModeView = findViewById(R.id.carModeLayout);
        View normalModeView = findViewById(R.id.normalModeLayout);

        // Stores the default 1002, so onCreate starts in the normal layout again.
        sp.edit().putInt("s_KEY_CAR_MODE_ACTIVE", 1002).apply();
        StartFlipAnimForViews(carModeView, normalModeView);
    }

    //################### RADIO ####################
    public void pokreniAnimacijuZaLoader() {

        // Disables all four play views and replaces both play images with the loader frame
        // animation. Each start is posted to its view, so it runs from the message queue after the
        // drawable has been set. Calls made while the flag is set do nothing, so the animation
        // never restarts midway.
        if (loaderAktivan == false) {

            rlLoaderPlayLayout.setClickable(false);
            rlLoaderPlayLayoutCM.setClickable(false);
            PlayLayoutImg.setClickable(false);
            PlayLayoutImgCM.setClickable(false);

            PlayLayoutImg.setImageResource(R.anim.nd_loader_animation);
            final AnimationDrawable animacija = (AnimationDrawable) PlayLayoutImg.getDrawable();
            PlayLayoutImg.post(new Runnable() {
                @Override
                public void run() {
                    animacija.start();
                }
            });

            PlayLayoutImgCM.setImageResource(R.anim.nd_loader_animation);
            final AnimationDrawable animacija2 = (AnimationDrawable) PlayLayoutImgCM.getDrawable();
            PlayLayoutImgCM.post(new Runnable() {
                @Override
                public void run() {
                    animacija2.start();
                }
            });

            loaderAktivan = true;
        }
    }
    public void zaustaviAnimacijuZaLoader() {

        // Clears the flag, re-enables next and previous and the play views, and clears the view
        // animations on both layouts. It does not replace the loader image. updateStanja and
        // stopALL put the play or stop selector on the first child of each play layout.
        loaderAktivan = false;
        EnablePrevNextButtons(true);
        rlLoaderPlayLayout.clearAnimation();
        rlLoaderPlayLayout.setAnimation(null);
        rlLoaderPlayLayout.setClickable(true);
        rlLoaderPlayLayoutCM.clearAnimation();
        rlLoaderPlayLayoutCM.setAnimation(null);
        rlLoaderPlayLayoutCM.setClickable(true);
        PlayLayoutImg.setClickable(true);
        PlayLayoutImgCM.setClickable(true);

    }
    public void UpdateUI() {

        // Refreshes the song text, then the whole state view, from the service's static fields.
        // Any exception is swallowed, so a failure leaves the previous display in place.
        try {
            Log.i("poruka", "zove UpdateUI iz NowPlayingActivity");
            updatujInformacijeOstreamu(Mp3Stream_service.vrednostZaPrikaz);
            updateStanja();
        } catch (Exception e) {

        }
    }
    public void updatujInformacijeOstreamu(String vrednost) {
		// Writes the given text to the song label of both layouts. The first log prints the
		// argument and the second the service's static value, and the callers in this class pass
		// that same static value.
		Log.i("informacije", "iz fd-------------->"+vrednost);
        Log.i("informacijeosteramu", "prolazi u funkciji vrednost= " + Mp3Stream_service.vrednostZaPrikaz);
        imePesme.setText(vrednost);
        cmImePesme.setText(vrednost);
    }
    public void updateStanja() {
        //vidljivost dugmeta na osnovu stanja glavnog servisa
        if (Mp3Stream_service.currentStateOfPlayer == Mp3Stream_service.MP3ServicePlayerPlaying) {

            //----------------ZAUSTAVI ANIMACIJU ZA LOADER------------------------------------------------------------------------------
            zaustaviAnimacijuZaLoader();
            //--------------------------------------------------------------------------------------------------------------------------

            imePesme.setText(Mp3Stream_service.vrednostZaPrikaz);
            cmImePesme.setText(Mp3Stream_service.vrednostZaPrikaz);
            // The first child of each play layout is cast to ImageView, so the layout must keep an
            // ImageView in that position.
            ImageView buttonPlayImageViewInside = (ImageView) rlLoaderPlayLayout.getChildAt(0);
            buttonPlayImageViewInside.setImageResource(R.drawable.btn_p_stop_selector);
            ImageView buttonPlayImageViewInside2 = (ImageView) rlLoaderPlayLayoutCM.getChildAt(0);
            buttonPlayImageViewInside2.setImageResource(R.drawable.btn_p_stop_selector);
            // The listeners go on the image views, not the layouts, and are replaced on each call,
            // so a click runs the action for the state last seen.
            PlayLayoutImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.i("kliknaPlay", "da li radiPlay updatestanja");

                    stopALL(null);
                    imePesme.setText(Mp3Stream_service.vrednostZaPrikaz);
                    cmImePesme.setText(Mp3Stream_service.vrednostZaPrikaz);
                }
            });
            PlayLayoutImgCM.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.i("kliknaPlay", "da li radiPlay updatestanja");

                    stopALL(null);
                    imePesme.setText(Mp3Stream_service.vrednostZaPrikaz);
                    cmImePesme.setText(Mp3Stream_service.vrednostZaPrikaz);
                }
            });

        } else if (Mp3Stream_service.currentStateOfPlayer == Mp3Stream_service.MP3ServicePlayerStoped) {
            rlLoaderPlayLayout.clearAnimation();
            rlLoaderPlayLayout.setAnimation(null);
            rlLoaderPlayLayoutCM.clearAnimation();
            rlLoaderPlayLayoutCM.setAnimation(null);
            //---------------- ODMAH OTKACI LOADER ---------------------------------------------------------------------------------------
            rlLoaderPlayLayout.setClickable(true);
            rlLoaderPlayLayoutCM.setClickable(true);
            PlayLayoutImg.setClickable(true);
            PlayLayoutImgCM.setClickable(true);
            //----------------------------------------------------------------------------------------------------------

            ImageView buttonPlayImageViewInside = (ImageView) rlLoaderPlayLayout.getChildAt(0);
            buttonPlayImageViewInside.setImageResource(R.drawable.btn_p_play_selector);
            ImageView buttonPlayImageViewInside2 = (ImageView) rlLoaderPlayLayoutCM.getChildAt(0);
            buttonPlayImageViewInside2.setImageResource(R.drawable.btn_p_play_selector);

            PlayLayoutImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PlayRadioStation();
                }
            });
            PlayLayoutImgCM.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PlayRadioStation();
                }
            });
            imePesme.setText(Mp3Stream_service.vrednostZaPrikaz);
            cmImePesme.setText(Mp3Stream_service.vrednostZaPrikaz);

            rlLoaderPlayLayout.setClickable(true);
            rlLoaderPlayLayoutCM.setClickable(true);
            PlayLayoutImg.setClickable(true);
            PlayLayoutImgCM.setClickable(true);
            //----------------ZAUSTAVI ANIMACIJU ZA LOADER------------------------------------------------------------------------------
            zaustaviAnimacijuZaLoader();
            //--------------------------------------------------------------------------------------------------------------------------

        } else if (Mp3Stream_service.currentStateOfPlayer == Mp3Stream_service.MP3ServicePlayerLoading) {

            imePesme.setText(Mp3Stream_service.vrednostZaPrikaz);
            cmImePesme.setText(Mp3Stream_service.vrednostZaPrikaz);

            rlLoaderPlayLayout.setClickable(false);
            rlLoaderPlayLayoutCM.setClickable(false);
            PlayLayoutImg.setClickable(false);
            PlayLayoutImgCM.setClickable(false);
            //----------------ZAPOCNI ANIMACIJU ZA LOADER------------------------------------------------------------------------------
            pokreniAnimacijuZaLoader();
            //--------------------------------------------------------------------------------------------------------------------------

        }
        Log.i("testiraj", "zove update stanja");
        // This part runs in every state. The stored ID is looked up again, so a station change
        // made by next or previous shows here too.
        final RadioStationObject rso = vratiStanicu();
        imeStanice.setText(rso.getRadioStationName());
        cmImeStanice.setText(rso.getRadioStationName());
        // *** Start Radio station circle images => PICASSO
        try {
            // Loads the station logo scaled to fit 100 by 100, with the default drawable shown
            // while loading and after a failed load. The catch covers an exception thrown while
            // the request is being built.
            Picasso.get()
                    .load(rso.getRadioStationImageUrl())
                    .placeholder(R.drawable.default_radio_station)
                    .error(R.drawable.default_radio_station)
                    .resize(100, 100)
                    .centerInside()
                    .into(radioStationImage);

        } catch (Exception e) {
            radioStationImage.setImageResource(R.drawable.default_radio_station);
        }
        // *** End Radio station circle images => PICASSO

        if (daLijefavorit() == true) {

            favoriteImage.setImageResource(R.drawable.nd_favorite_pressed);

        } else {

            favoriteImage.setImageResource(R.drawable.nd_favorite_normal);

        }

        // The click rereads the favorite flag from the database each time, so it toggles whatever
        // station is stored when the click happens.
        favButtonWraper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ukloni ili dodaj zvezdicu i upisi u bazu

                if (daLijefavorit() == true) {

                    postaviFavoritNaVrednost(false);
                    favoriteImage.setImageResource(R.drawable.nd_favorite_normal);
                    Toast.makeText(thisActivityInstance, getResources().getString(R.string.sklonjen_favorit), Toast.LENGTH_SHORT).show();

                } else {

                    postaviFavoritNaVrednost(true);
                    favoriteImage.setImageResource(R.drawable.nd_favorite_pressed);
                    Toast.makeText(thisActivityInstance, getResources().getString(R.string.dodat_favorit), Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    //Play Play Play
    public void PlayRadioStation() {
        // Disables the play views and starts the loader at once, then after 300 ms broadcasts the
        // play command with the stored station ID, or -1 when none is stored. setAction replaces
        // the action given to the constructor, so the broadcast's action is the play action. When
        // a state broadcast later arrives, updateStanja switches to the playing or stopped view.
        try {

            Log.i("kliknaPlay", "da li radiPlay stpAll");
            rlLoaderPlayLayout.setClickable(false);
            rlLoaderPlayLayoutCM.setClickable(false);
            PlayLayoutImg.setClickable(false);
            PlayLayoutImgCM.setClickable(false);
            pokreniAnimacijuZaLoader();
            Handler hndler = new Handler();
            hndler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    Intent i = new Intent("com.talmedex.gospelmusicradioRADIO_COMMANDS_SEND_TO_SERVICE_FILTER");
                    i.setAction("com.talmedex.gospelmusicradioACT_PLAY_URL");
                    i.putExtra("idStaniceZaPlay", sp.getInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", -1));
                    sendBroadcast(i);
                }
            }, 300L);

        } catch(Exception e) {

        }
    }

    //Stop Stop Stop
    public void stopALL(View view) {

        //**************************************************************************************
        Mp3Stream_service.vrednostZaPrikaz = "-----";
        //**************************************************************************************

        Intent intent = new Intent("com.talmedex.gospelmusicradioRADIO_COMMANDS_SEND_TO_SERVICE_FILTER");
        // The shared display text is set to dashes before the stop is sent, so the playing-state
        // listener that calls this writes dashes to the song labels right afterward. setAction
        // replaces the constructor's action, so the broadcast carries the stop action.
        intent.setAction("com.talmedex.gospelmusicradioACT_STOP_PLAYER");
        sendBroadcast(intent);


        // The stopped view is shown at once, without waiting for a state broadcast. It matches the
        // stopped branch of updateStanja, except that the loader flag and the next and previous
        // buttons are left as they are.
        rlLoaderPlayLayout.clearAnimation();
        rlLoaderPlayLayout.setAnimation(null);
        rlLoaderPlayLayoutCM.clearAnimation();
        rlLoaderPlayLayoutCM.setAnimation(null);
        //---------------- ODMAH OTKACI LOADER ---------------------------------------------------------------------------------------
        rlLoaderPlayLayout.setClickable(true);
        rlLoaderPlayLayoutCM.setClickable(true);
        PlayLayoutImg.setClickable(true);
        PlayLayoutImgCM.setClickable(true);
        //----------------------------------------------------------------------------------------------------------

        ImageView buttonPlayImageViewInside = (ImageView) rlLoaderPlayLayout.getChildAt(0);
        buttonPlayImageViewInside.setImageResource(R.drawable.btn_p_play_selector);
        ImageView buttonPlayImageViewInside2 = (ImageView) rlLoaderPlayLayoutCM.getChildAt(0);
        buttonPlayImageViewInside2.setImageResource(R.drawable.btn_p_play_selector);

        PlayLayoutImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayRadioStation();
            }
        });
        PlayLayoutImgCM.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayRadioStation();
            }
        });

    }
    //Stop Stop Stop

    public RadioStationObject vratiStanicu() {

        // Looks up the station whose ID is stored as last played, with -1 when none is stored.
        // Every station-specific part of the screen goes through this key.
        return bazaStanica.mReturnStationWithID(sp.getInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", -1));

    }
    public boolean daLijefavorit() {

        // Returns the database's favorite flag for the stored station ID.
        if (bazaStanica.isFavorite(sp.getInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", -1)) == true) {

            return true;

        } else {

            return false;
        }
    }
    public void postaviFavoritNaVrednost(boolean vrednost) {

        // Writes the favorite flag for the stored station. The caller updates the star icon
        // itself.
        bazaStanica.setFavorite(sp.getInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", -1), vrednost);
    }

    //################### RADIO ####################
    //################### MENU VIEWS ###########################################################

    //0:SHARE
    public void ShareClick(View view) {

        // Shares the app name and its store page link, built from this package's name, through the
        // system chooser.
        share(getResources().getString(R.string.app_name)+" "+"android app", "https://play.google.com/store/apps/details?id=" +getPackageName());

    }
    public void share(String naslov, String poruka) {

        final Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, naslov);
        intent.putExtra(Intent.EXTRA_TEXT, poruka);

        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));

    }
    //0:SHARE

    //2:REPORT
    public void ReportClick(View view) {

        // Asks before reporting. The button that calls Report is set as the negative button and
        // labeled with the yes string. The positive button, labeled no, only closes the dialog.
        AlertDialog.Builder dijalog = new AlertDialog.Builder(this);

        dijalog.setMessage(getResources().getString(R.string.prijavi));
        dijalog.setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Report();
                dialog.cancel();
            }
        });
        dijalog.setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        dijalog.show();
    }
    public void Report() {

        // Marks the stored station as a bad stream in the database and collapses the report
        // button. Next and previous keep the button collapsed for a station voted bad. It then
        // logs an analytics event and shows a thank-you toast.
        Log.i("salje", "salje los stream za stanicu: "
                + bazaStanica.mReturnStationWithID(sp.getInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", -1)).getRadioStationName());
        bazaStanica.setBadStream(sp.getInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", -1), true);

        skloniReportFlag();

        try {

            // The event name carries the station name. A failed lookup or logging call is
            // swallowed.
            FlurryAgent.logEvent("los stream --->" + vratiStanicu().getRadioStationName());

        } catch (Exception e) {

        }

        Toast.makeText(getApplicationContext(), getString(R.string.hvala), Toast.LENGTH_SHORT).show();

    }

    //2:REPORT

    //3:SLEEP TIMER

    public void SleepTimerClick(View view) {

        // A stored on flag means a timer was scheduled. Choosing yes clears the flag and
        // increments the version number without touching AlarmManager, so the scheduled broadcast
        // still fires, carrying the old number.
        if (sp.getBoolean("s_KEY_FOR_TIMER_SLEP_ON", false) == true) {

            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getResources().getString(R.string.sleep_allredy_set));
            alert.setMessage(getResources().getString(R.string.would_cancel_sleep));

            alert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {

                    sp.edit().putBoolean("s_KEY_FOR_TIMER_SLEP_ON", false).apply();
                    int novi = sp.getInt("s_KEY_FOR_CURRENT_SLEEP_TIMER_ACTIVE_VERSION", 1);
                    novi = novi + 1;
                    //setuj novi broj => reciever koji je poslat sa starim brojem nece nista uraditi
                    sp.edit().putInt("s_KEY_FOR_CURRENT_SLEEP_TIMER_ACTIVE_VERSION", novi).apply();

                    dialog.cancel();
                }
            });

            alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Canceled.
                    dialog.cancel();
                }
            });

            alert.show();

        } else {

            ukljuciSleepTimer();

        }
    }

    public void ukljuciSleepTimer() {

        // Prepares the sleep panel every time it opens. The wheel gets the eight labels and is
        // reset to 5 min. The static position follows the wheel only when a scroll finishes, so
        // pressing OK without scrolling schedules 5 minutes.
        final Button okButto = findViewById(R.id.dialog_time_button);
        Button cancelButton = findViewById(R.id.dialog_cancel_button);
        final WheelView wheelSleep = findViewById(R.id.timer_wheel);

        ArrayWheelAdapter<String> adapter2 =
                new ArrayWheelAdapter<String>(getApplicationContext(), DefaultVrednosti);
        adapter2.setTextColor(Color.parseColor("#ffffff"));
        wheelSleep.setViewAdapter(adapter2);
        wheelSleep.setCyclic(false);
        wheelSleep.setCurrentItem(0);
        sleepTimerCurrentWheelPosition = 0;
        // Each opening adds another scroll listener. They all write the same settled position, so
        // the stored value is the same.
        wheelSleep.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {

            }
            public void onScrollingFinished(WheelView wheel) {
                sleepTimerCurrentWheelPosition = wheelSleep.getCurrentItem();
            }
        });

        // OK schedules the timer from the last settled wheel position, then slides the panel down.
        // Cancel only slides it down.
        okButto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startSleep();
                pokreniTimerAnimacijuNaDole(false);
            }

        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pokreniTimerAnimacijuNaDole(false);
            }

        });

        pokreniAnimacijuNaGore(false);
    }

    //TIMER PROMENE INICIJALIZACIJA I FUNKCIJE
    public void InitializeTimerAnimElements() {

        // Loads the four panel animations once and hides both panels and both colliders, so the
        // visibility checks in onBackPressed start out false.
        animAlphaUp = AnimationUtils.loadAnimation(this,R.anim.alpaha_up_anim);
        animAlphaDown = AnimationUtils.loadAnimation(this,R.anim.alpaha_down_anim);
        animTranslateUp = AnimationUtils.loadAnimation(this, R.anim.bottom_to_top_anim);
        animTranslateDown = AnimationUtils.loadAnimation(this, R.anim.top_to_bottom_anim);

        sleepTimerDialogView = findViewById(R.id.timer_dijalog_view);
        alarmTimerDialogView = findViewById(R.id.AlarmView);
        coliderSleepTimer = findViewById(R.id.coliderTimerButton);
        coliderAlarm = findViewById(R.id.coliderAlarmButton);
        sleepTimerDialogView.setVisibility(View.INVISIBLE);
        alarmTimerDialogView.setVisibility(View.INVISIBLE);
        coliderSleepTimer.setVisibility(View.INVISIBLE);
        coliderAlarm.setVisibility(View.INVISIBLE);
    }

    public void pokreniAnimacijuNaGore(boolean alarm) {

        // Shows the alarm panel when alarm is true, otherwise the sleep panel. The collider fades
        // in and the panel slides up, and each is made visible by its animation's start listener.
        if (alarm) {
            viewForTranslation = alarmTimerDialogView;
            viewForAlpha = coliderAlarm;
        } else {
            viewForTranslation = sleepTimerDialogView;
            viewForAlpha = coliderSleepTimer;
        }


        animAlphaUp.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                //vidljiv start animacije
                viewForAlpha.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        animTranslateUp.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                //vidljiv start animacije
                viewForTranslation.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        // Any earlier animation on the two views is cleared before the new ones are attached, so
        // repeated openings play from the beginning. The two animations are then put in one set,
        // which is started.
        viewForAlpha.clearAnimation();
        viewForAlpha.setAnimation(animAlphaUp);
        viewForTranslation.clearAnimation();
        viewForTranslation.setAnimation(animTranslateUp);

        AnimationSet s = new AnimationSet(true);
        s.addAnimation(animAlphaUp);
        s.addAnimation(animTranslateUp);
        s.start();
    }

    public void pokreniTimerAnimacijuNaDole(boolean alarm) {

        // Reverses the upward pair with a fade out and a slide down. Each view is hidden only when
        // its own animation ends, so onBackPressed still sees the panel as visible while it moves.
        if (alarm) {
            viewForTranslation = alarmTimerDialogView;
            viewForAlpha = coliderAlarm;
        } else {
            viewForTranslation = sleepTimerDialogView;
            viewForAlpha = coliderSleepTimer;
        }

        animAlphaDown.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewForAlpha.setVisibility(View.INVISIBLE);
            }
        });

        animTranslateDown.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewForTranslation.setVisibility(View.INVISIBLE);
            }
        });

        viewForAlpha.clearAnimation();
        viewForAlpha.setAnimation(animAlphaDown);
        viewForTranslation.clearAnimation();
        viewForTranslation.setAnimation(animTranslateDown);

        AnimationSet s = new AnimationSet(true);
        s.addAnimation(animAlphaDown);
        s.addAnimation(animTranslateDown);
        s.start();

    }

    /**
     * Static, so its value outlives this activity instance. It is reset to 0 each time the sleep
     * panel opens, and startSleep uses it to index both DefaultVrednosti and the switch.
     */
    public static int sleepTimerCurrentWheelPosition;

    /**
     * Schedules the sleep broadcast. A preference counter supplies a new request code, so each
     * timer gets its own PendingIntent and FLAG_CANCEL_CURRENT does not replace an earlier one.
     * The on flag is set last, after scheduling.
     */
    public void startSleep() {

        // The counter starts from 1 when nothing is stored, so the first timer uses request code
        // 2.
        int intentVrednost = sp.getInt("s_KEY_FOR_SLEEP_ALARM_INTENT_ID", 1);
        intentVrednost = intentVrednost + 1;
        sp.edit().putInt("s_KEY_FOR_SLEEP_ALARM_INTENT_ID", intentVrednost).apply();
        long trajanjeSleepa = 0;

        // Maps each wheel position to seconds, matching the labels: position 1, labeled 15 min,
        // gives 900. A position outside 0 to 7 would leave 0 here, and the label lookup in the
        // toast would throw.
        switch (sleepTimerCurrentWheelPosition) {
            case 0:
                trajanjeSleepa = 300;
                break;
            case 1:
                trajanjeSleepa = 900;
                break;
            case 2:
                trajanjeSleepa = 1800;
                break;
            case 3:
                trajanjeSleepa = 2700;
                break;
            case 4:
                trajanjeSleepa = 3600;
                break;
            case 5:
                trajanjeSleepa = 7200;
                break;
            case 6:
                trajanjeSleepa = 10800;
                break;
            case 7:
                trajanjeSleepa = 21600;
                break;
        }

        Toast.makeText(this, (getResources().getString(R.string.app_name)+" "+getResources().getString(R.string.set_to_stop_in)+" "+DefaultVrednosti[sleepTimerCurrentWheelPosition]), Toast.LENGTH_LONG).show();

        Intent myIntent = new Intent(this, Sleeptimer_receiver.class);
        // The version follows the same pattern, with 1 when nothing is stored, so the first timer
        // sends 2. Cancelling in SleepTimerClick increments this same counter.
        int novi = sp.getInt("s_KEY_FOR_CURRENT_SLEEP_TIMER_ACTIVE_VERSION", 1);
        novi = novi + 1;
        sp.edit().putInt("s_KEY_FOR_CURRENT_SLEEP_TIMER_ACTIVE_VERSION", novi).apply();
        myIntent.putExtra("RECEIVER_INTENT_START_SLEEP_VERSION_NUMBER", novi);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), intentVrednost, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);

        // trajanjeSleepa is a long, so the product is computed in long. Position 7 gives 21,600 s,
        // which is 21,600,000 ms from now.
        Long time = System.currentTimeMillis() + (1000* trajanjeSleepa);

        // From API 19 onward, set() may deliver late, so setExact is used on those versions. Older
        // versions keep set().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }

        sp.edit().putBoolean("s_KEY_FOR_TIMER_SLEP_ON", true).apply();
    }
    //3:SLEEP TIMER

    public void ugasiTimerDijalog(View view) {
        // Takes the View of a click handler and only slides the sleep panel down.
        pokreniTimerAnimacijuNaDole(false);
    }
    /////--------------------------------------------------------------------TIMER--------------------------------------------------------------

    //4:SET AS ALARM

    public void ugasiAlarmDijalog(View view) {
        // Takes the View of a click handler and only slides the alarm panel down.
        pokreniTimerAnimacijuNaDole(true);
    }

    public void SetAlarmClick(View view) {

        // If the database flags an alarm for the stored station, the user is offered a cancel. Yes
        // clears the flag and increments the station's alarm version, so the scheduled broadcast
        // is left carrying the old number. Otherwise the date and time wheels open.
        if (bazaStanica.isAlarmSetForRadioStation(sp.getInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", -1)) == true) {

            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getResources().getString(R.string.alarm_allredy_set));
            alert.setMessage(getResources().getString(R.string.would_cancel_alarm));

            alert.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    bazaStanica.setAlarmSetForRadioStation(sp.getInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", -1), false);
                    int novi = bazaStanica.returnCurrentVersionOfAlarmForStationWithID(sp.getInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", -1));
                    novi = novi + 1;
                    //setuj novi broj => reciever koji je poslat sa starim brojem nece nista uraditi
                    bazaStanica.setCurrentVersionOfAlarmForStationWithID(sp.getInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", -1), novi);

                    dialog.cancel();
                }
            });

            alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Canceled.
                    dialog.cancel();
                }
            });

            alert.show();

        } else {

            prikaziDateWheel();
        }

    }

    /**
     * Builds the alarm time from the wheel positions on top of the current moment. For example,
     * day index 12, hour 7, minute 30 and AM/PM 1 give two days from now at 7:30 PM, keeping the
     * current seconds. A result at or before now gets a toast instead of an alarm, and the panel
     * closes in both cases.
     */
    public void PostaviAlarmWheel(View view) {

        //index 10 na tocku dana je danasnji dan
        int currentDayWheelOffset = trenutniIndeksDana - 10;

        // The calendar uses the default time zone, and the day offset is added first. Indexes
        // below 10 give past days, which always fail the check below.
        Calendar c = Calendar.getInstance(Locale.US);
        c.add(Calendar.DAY_OF_YEAR, currentDayWheelOffset);

        Log.i("vreme", "mesec --------->"+new SimpleDateFormat("MMM").format(c.getTime()));
        Log.i("vreme", "dan --------->"+new SimpleDateFormat("d").format(c.getTime()));
        Log.i("vreme", "sat ---------->"+Integer.toString(trenutniIndeksSata));
        Log.i("vreme", "minut-------->"+Integer.toString(trenutniIndeksMinuta));
        Log.i("vreme", "am_pm--------->"+((trenutniIndeksAmPm == 1) ? "pm":"am"));

        // AM_PM takes 0 for AM and 1 for PM, which are exactly the ampm wheel indices. HOUR is the
        // 12-hour field, 0 to 11, so the wheel's 12 is set as 0 (12 PM is noon). Seconds and
        // milliseconds stay as they are now.
        c.set(Calendar.AM_PM, trenutniIndeksAmPm);
        c.set(Calendar.HOUR, trenutniIndeksSata % 12);
        c.set(Calendar.MINUTE, trenutniIndeksMinuta);

        long alarmInMilis = c.getTimeInMillis();
        long nowTimeInMilis = System.currentTimeMillis();

        long razlikaMilisekundiIzmedjuDva = alarmInMilis - nowTimeInMilis;
        if (razlikaMilisekundiIzmedjuDva <= 0) {

            Toast.makeText(this, getString(R.string.can_not_set_alarm_for_passed_time), Toast.LENGTH_SHORT).show();

        } else {
            postaviAlarmFinal(c);
        }
        this.ugasiAlarmDijalog(null);
    }

    /**
     * Seeds the hour, minute and AM/PM wheels and their index fields with the current time. At
     * 3:05 PM, HOUR gives 3, MINUTE gives 5 and AM_PM gives 1. The day wheel gets a new adapter
     * based on today and is set to 10, and the panel slides up. Each opening adds one more scroll
     * listener to every wheel.
     */
    public void prikaziDateWheel() {

        Calendar c = Calendar.getInstance(Locale.US);

        trenutniIndeksSata = c.get(Calendar.HOUR);
        hours.setCurrentItem(trenutniIndeksSata);
        trenutniIndeksMinuta = c.get(Calendar.MINUTE);
        mins.setCurrentItem(trenutniIndeksMinuta);
        trenutniIndeksAmPm = c.get(Calendar.AM_PM);
        ampm.setCurrentItem(trenutniIndeksAmPm);

        DayArrayAdapter dayAdapt = new DayArrayAdapter(this, c);
        day.setViewAdapter(dayAdapt);
        trenutniIndeksDana = 10;
        day.setCurrentItem(trenutniIndeksDana);

        pokreniAnimacijuNaGore(true);

        OnWheelScrollListener scrollListenerDan = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                trenutniIndeksDana = day.getCurrentItem();
            }
        };

        day.addScrollingListener(scrollListenerDan);

        OnWheelScrollListener scrollListenerSat = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                trenutniIndeksSata = hours.getCurrentItem();
            }
        };

        hours.addScrollingListener(scrollListenerSat);

        OnWheelScrollListener scrollListenerMin = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                trenutniIndeksMinuta = mins.getCurrentItem();
            }
        };

        mins.addScrollingListener(scrollListenerMin);

        OnWheelScrollListener scrollListenerAmpmM = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                trenutniIndeksAmPm = ampm.getCurrentItem();
            }
        };

        ampm.addScrollingListener(scrollListenerAmpmM);
    }

    //realni finalni set za Alaram
    public void postaviAlarmFinal(Calendar c) {
        // Schedules the alarm broadcast for the stored station at c's time. The station's alarm
        // version is read from the database, incremented, stored and sent as an extra. A
        // preference counter supplies the request code, so each alarm gets its own PendingIntent.
        // The database flag set at the end is what SetAlarmClick checks the next time.
        Intent myIntent = new Intent(this, OnAlarm_receiver.class);

        myIntent.putExtra("RECEIVER_INTENT_START_ALARM_STATION_ID", sp.getInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", -1));
        // The station is looked up only for its name in the closing toast.
        final RadioStationObject rso = bazaStanica.mReturnStationWithID(sp.getInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", -1));


        // The version is kept per station in the database rather than in preferences, so each
        // station's alarms have their own sequence.
        int novi = bazaStanica.returnCurrentVersionOfAlarmForStationWithID(sp.getInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", -1));
        novi = novi + 1;
        myIntent.putExtra("RECEIVER_INTENT_START_ALARM_VERSION_NUMBER", novi);
        bazaStanica.setCurrentVersionOfAlarmForStationWithID(sp.getInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", -1), novi);

        // Alarms use their own request code counter, separate from the sleep timer's, starting at
        // 2 when nothing is stored.
        int intentVrednost = sp.getInt("s_KEY_FOR_RADIO_ALARM_INTENT_ID", 1);
        intentVrednost = intentVrednost + 1;
        sp.edit().putInt("s_KEY_FOR_RADIO_ALARM_INTENT_ID", intentVrednost).apply();

        PendingIntent pendingNewIntent = PendingIntent.getBroadcast(this, intentVrednost, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManagera= (AlarmManager)getSystemService(ALARM_SERVICE);

        Long time = c.getTimeInMillis();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManagera.setExact(AlarmManager.RTC_WAKEUP, time, pendingNewIntent);
        } else {
            alarmManagera.set(AlarmManager.RTC_WAKEUP, time, pendingNewIntent);
        }

        bazaStanica.setAlarmSetForRadioStation(sp.getInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", -1), true);

        Toast.makeText(this, rso.getRadioStationName() + " "+getResources().getString(R.string.set_as_alarm_date), Toast.LENGTH_LONG).show();

    }

    public void FavoritesCarModeClick(View view) {

        // When the application holds the list activity in gsfa, that activity is told to show
        // favorites. Otherwise the car-mode value 1001 and an invoked-from-here flag are stored
        // instead. Both paths then leave through Nazad.
        if (((MyApplication_application) getApplication()).gsfa != null) {
            ((MyApplication_application) getApplication()).gsfa.setCurrentActiveListExternalToFavs();
        } else {
            sp.edit().putInt("s_KEY_CAR_MODE_ACTIVE", 1001).apply();
            sp.edit().putBoolean("s_KEY_CRA_MODE_ACT_INVOKED_FROM_NOW_PLAYING_ACT", true).apply();
        }
        this.Nazad(null);

    }

    public void GenresCarModeClick(View view) {

        // Same as the favorites button, but it switches to the station list, and the stored
        // car-mode value is 1000.
        if (((MyApplication_application) getApplication()).gsfa != null) {
            ((MyApplication_application) getApplication()).gsfa.setCurrentlyActiveListToStations();
        } else {
            sp.edit().putInt("s_KEY_CAR_MODE_ACTIVE", 1000).apply();
            sp.edit().putBoolean("s_KEY_CRA_MODE_ACT_INVOKED_FROM_NOW_PLAYING_ACT", true).apply();
        }
        this.Nazad(null);
    }

    public void EnablePrevNextButtons(boolean flaga) {

        // Enables or disables the next and previous buttons of both layouts together.
        nextStationImg.setEnabled(flaga);
        previousStationImg.setEnabled(flaga);
        nextStationImgCM.setEnabled(flaga);
        previousStationImgCM.setEnabled(flaga);
    }
    //Next
    public void NextRadioStation(View view) {

        // With zero or one station the screen stays as it is, and this also keeps the modulo below
        // from dividing by zero.
        if (prevNextActiveArrayList.size() <= 1) {
            return;
        }
        // An interstitial is requested through the list activity's static helper when it exists,
        // before the station changes.
        if (Country_Genre_Stations_Favorites_activity.interstitialHelper != null) {
            Country_Genre_Stations_Favorites_activity.interstitialHelper.CallInterstitial(this, "INTERSTITIAL_ON_PREV_NEXT_CLICKED");
        }
        //klikni next => sledeca stanica u nizu, posle poslednje ide prva
        currentIndexForPrevNextArray = (currentIndexForPrevNextArray + 1) % prevNextActiveArrayList.size() ;
        // The wrap uses the remainder: with 5 stations, index 4 becomes (4 + 1) % 5 = 0. The new
        // station's database ID is stored as last played, and every later lookup, the play command
        // and the alarms read it from there.
        sp.edit().putInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", prevNextActiveArrayList.get(currentIndexForPrevNextArray).getRadioStationDatabaseID()).apply();

        // Refreshes the name, logo and star the same way updateStanja does. It then shows or
        // collapses the report button for the new station and finally plays it.
        final RadioStationObject rso = vratiStanicu();
        imeStanice.setText(rso.getRadioStationName());
        cmImeStanice.setText(rso.getRadioStationName());
        // *** Start Radio station circle images => PICASSO
        try {
            Picasso.get()
                    .load(rso.getRadioStationImageUrl())
                    .placeholder(R.drawable.default_radio_station)
                    .error(R.drawable.default_radio_station)
                    .resize(100, 100)
                    .centerInside()
                    .into(radioStationImage);

        } catch (Exception e) {
            radioStationImage.setImageResource(R.drawable.default_radio_station);
        }
        // *** End Radio station circle images => PICASSO

        if (daLijefavorit() == true) {

            favoriteImage.setImageResource(R.drawable.nd_favorite_pressed);

        } else {

            favoriteImage.setImageResource(R.drawable.nd_favorite_normal);

        }

        //Provera za sklanjanje dugmeta
        try {
            if (vratiStanicu().isRadioStationVotedAsBad()) {
                skloniReportFlag();
            } else {
                postaviReportFlag();
            }
        } catch (Exception e){}
        // Sends the play command for the newly stored ID after the 300 ms delay in
        // PlayRadioStation.
        PlayRadioStation();
    }

    //Previous
    public void PreviousRadioStation(View view) {

        // The same guard as in next: with one station or none, nothing changes.
        if (prevNextActiveArrayList.size() <= 1) {
            return;
        }
        if (Country_Genre_Stations_Favorites_activity.interstitialHelper != null) {
            Country_Genre_Stations_Favorites_activity.interstitialHelper.CallInterstitial(this, "INTERSTITIAL_ON_PREV_NEXT_CLICKED");
        }

        // Previous wraps the other way: from index 0 it goes to the list's last index, its size
        // minus one.
        currentIndexForPrevNextArray--;
        if (currentIndexForPrevNextArray < 0) {
            currentIndexForPrevNextArray = prevNextActiveArrayList.size() - 1;
        }

        sp.edit().putInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", prevNextActiveArrayList.get(currentIndexForPrevNextArray).getRadioStationDatabaseID()).apply();
        final RadioStationObject rso = vratiStanicu();
        imeStanice.setText(rso.getRadioStationName());
        cmImeStanice.setText(rso.getRadioStationName());
        // *** Start Radio station circle images => PICASSO
        try {
            Picasso.get()
                    .load(rso.getRadioStationImageUrl())
                    .placeholder(R.drawable.default_radio_station)
                    .error(R.drawable.default_radio_station)
                    .resize(100, 100)
                    .centerInside()
                    .into(radioStationImage);

        } catch (Exception e) {
            radioStationImage.setImageResource(R.drawable.default_radio_station);
        }
        // *** End Radio station circle images => PICASSO

        if (daLijefavorit() == true) {

            favoriteImage.setImageResource(R.drawable.nd_favorite_pressed);

        } else {

            favoriteImage.setImageResource(R.drawable.nd_favorite_normal);

        }
        //Provera za sklanjanje dugmeta
        try {
            if (vratiStanicu().isRadioStationVotedAsBad()) {
                skloniReportFlag();
            } else {
                postaviReportFlag();
            }
        } catch (Exception e){}
        PlayRadioStation();
    }

    public void skloniReportFlag() {
        // INVISIBLE alone would keep the button's space, so its width and left margin are also set
        // to 0. Views positioned relative to it in the RelativeLayout then close the gap.
        prijavi_rl.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) prijavi_rl.getLayoutParams();
        lp.width = 0;
        lp.leftMargin = 0;
        prijavi_rl.setLayoutParams(lp);
    }
    public void postaviReportFlag() {
        // Restores visibility, along with the width and margin captured in onCreate.
        prijavi_rl.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) prijavi_rl.getLayoutParams();
        lp.width = sirinaReportFlaga;
        lp.leftMargin = levaMarginaReportFlaga;
        prijavi_rl.setLayoutParams(lp);
    }

    public void RegisterReceivers() {
        // receivers left from a pause without a stop go first, so each is registered once
        UnregisterReceivers();

        // Creates three fresh receivers on every call. A state change reruns UpdateUI, metadata
        // rewrites the song labels from the service's static text, and play time formats the
        // elapsed milliseconds from the some_msg extra.
        IntentFilter fStato = new IntentFilter("com.talmedex.gospelmusicradioRADIO_CHANGED_STATE_FILTER");
        IntentFilter fMeta = new IntentFilter("com.talmedex.gospelmusicradioRADIO_METADATA_FILTER");
        IntentFilter fTime = new IntentFilter("com.talmedex.gospelmusicradioRADIO_PLAY_TIME_FILTER");

        receiver_informacija_o_stream_u = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                try {
                    updatujInformacijeOstreamu(Mp3Stream_service.vrednostZaPrikaz);
                    Log.i("informacijeosteramu", "prolazi ovde vrednost= " + Mp3Stream_service.vrednostZaPrikaz);
                } catch (Exception e) {

                }
            }
        };

        receiver_informacija_o_vremenu = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i("receivervreme", "------------------------------>stigao mu je broadcast");
                // An absent extra reads as 0. 356,400,000 ms is 99 × 3,600,000, so the shown time
                // runs up to 98:59:59. At the limit, the service's static start time is reset to
                // now and 00:00:00 is shown.
                long vrednost = intent.getLongExtra("some_msg",0);
                //---------- posle 99 sati vreme trajanja krece ispocetka ------------------
                long stanjeNapunosti = 356400000;
                if (vrednost >= stanjeNapunosti) {
                    Mp3Stream_service.sistemskeMilisekundeKadaJePoceo = System.currentTimeMillis();
                    vrednost = 0;
                }
                //----------------------------------------------------
                vremeTrajanja.setText(milliSecondsToTimer(vrednost));
                vremetrajanjaCM.setText(milliSecondsToTimer(vrednost));
            }
        };

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                UpdateUI();
            }
        };

        registerReceiver(mReceiver, fStato);
        registerReceiver(receiver_informacija_o_stream_u, fMeta);
        registerReceiver(receiver_informacija_o_vremenu, fTime);

    }

    public void UnregisterReceivers() {
        // Each receiver is removed in its own try, so one that was never registered, or is still
        // null on the first call, does not stop the others from being removed.
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {}
        try {
            unregisterReceiver(receiver_informacija_o_stream_u);
        } catch (Exception e) {}
        try {
            unregisterReceiver(receiver_informacija_o_vremenu);
        } catch (Exception e) {}
    }

    /**
     * Adapter for days.
     * Each item shows the weekday ("EEE") and the date ("MMM d"); index 10 is today.
     */
    private class DayArrayAdapter extends AbstractWheelTextAdapter {

        // Calendar
        Calendar calendar;

        /**
         * Constructor
         */
        protected DayArrayAdapter(Context context, Calendar calendar) {
            // The item layout holds the weekday and month-day texts, and the month-day view is
            // named as the item text view.
            super(context, R.layout.time2_day, NO_RESOURCE);
            this.calendar = calendar;

            setItemTextResource(R.id.time2_monthday);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // day
            Calendar newCalendar = (Calendar) calendar.clone();
            // Each item works on a clone, so the adapter's calendar stays on the base day. Index
            // 13 shows three days after it, and index 0 shows ten days before.
            newCalendar.add(Calendar.DAY_OF_YEAR, index-10);

            // The base class inflates or reuses the item view. Both texts are written after that
            // call, so they overwrite whatever it set.
            View view = super.getItem(index, cachedView, parent);

            TextView weekday = view.findViewById(R.id.time2_weekday);
            weekday.setText(new SimpleDateFormat("EEE").format(newCalendar.getTime()));
            weekday.setTextColor(Color.parseColor("#ffffff"));
            weekday.setTextSize(13);
            weekday.setPadding(1, 10, 0, 10);

            TextView monthday = view.findViewById(R.id.time2_monthday);
            monthday.setText(new SimpleDateFormat("MMM d").format(newCalendar.getTime()));
            monthday.setTextColor(Color.parseColor("#ffffff"));
            monthday.setTextSize(13);
            monthday.setPadding(1, 10, 0, 10);

            return view;
        }

        @Override
        public int getItemsCount() {
            // daysCount + 1 = 21 items, so indexes 0 to 20 map to offsets of -10 to +10 around the
            // base day.
            return daysCount+1;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return "";
        }
    }

    protected void changeFonts(ViewGroup v) {
    }

}
