/*
 * Manages two kinds of full-screen ads for one activity: a Google Mobile Ads interstitial and a
 * native full-screen view found in the activity layout, both loaded during construction.
 * CallInterstitial picks what to show from a location string. On entry it tries one kind, then the
 * other, in the order remote config chooses; now-playing and prev/next try only the standard ad,
 * and only after an entry call and more than 30 seconds since the last close. Both ad kinds report
 * opening and closing through setInterstitialShown, which changes stream volume, notifies the
 * registered listener on close and stores the close time in shared preferences. A Handler marks a
 * loaded AdMob ad as stale after a delay, so it is reloaded rather than shown.
 */
package com.helper.interstitial;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fenredex.EntryValues;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.talmedex.gospelmusicradio.R;
import com.helper.remoteconfig.RemoteConfigHelper;
import com.helper.services.Mp3Stream_service;
import com.nativeads.AdMobNativeFullScreenInterstitial;

@SuppressWarnings("ALL")
public class InterstitialHelper {

    //region declarations
    AdMobNativeFullScreenInterstitial adMobNativeFullScreenInterstitial;

    /**
     * Created on the first load and reused for every later request; its listener drives the shown
     * and closed state.
     */
    private InterstitialAd ad_mob_interstitialAd;
    /**
     * Measured from each successful AdMob load: 59 × 60 × 1000 = 3,540,000 ms.
     */
    long timeForAdmobInvalidation = 3540000; //59 minutes

    /**
     * Set by the invalidation runnable when the delay runs out. While it is true,
     * StandardInterstitialReadyAndPlayed will not show the ad, and loadGoogleAdmobInterstitial
     * requests a new one, which resets the flag.
     */
    boolean admobTimedOut = false;
    /**
     * Handler() binds to the Looper of the constructing thread, so the helper has to be built on a
     * thread that has one, such as the main thread.
     */
    Handler handlerForAdmobInvalidation = new Handler();
    Runnable runnableForAdmobInvalidation = new Runnable() {
        @Override
            public void run() {
            admobTimedOut = true;
            }
    };

    /**
     * The now-playing and prev/next locations show nothing until CallInterstitial has been called
     * once with INTERSTITIAL_ON_ENTRY.
     */
    private boolean interstitialOnEntryCalled = false;

    private final String LOG_TAG = "interstitial_helper_log";
    private boolean logEnabled = false;


    public static final String INTERSTITIAL_ON_ENTRY = "INTERSTITIAL_ON_ENTRY";
    public static final String INTERSTITIAL_ON_NOW_PLAYING_SCREEN = "INTERSTITIAL_ON_NOW_PLAYING_SCREEN";
    public static final String INTERSTITIAL_ON_SIX_CLICK = "INTERSTITIAL_ON_SIX_CLICK";
    public static final String INTERSTITIAL_ON_PREV_NEXT_CLICKED = "INTERSTITIAL_ON_PREV_NEXT_CLICKED";

    private final String KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD = "KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD";
    /**
     * Minimum gap of 30,000 ms between the last ad closing and a time-gated show; the comparison
     * is strict.
     */
    private final long MIN_TIME_BETWEEN_ADS = 30 * 1000;

    /**
     * Stays true from an ad opening until its close is handled; while it is set, CallInterstitial
     * returns without showing anything.
     */
    private boolean interstitialShown = false;

    public Activity activityInstance = null;
    private SharedPreferences sp;

    //endregion

    //region constructor & setup
    public InterstitialHelper(Activity activity, boolean enableLog)
    {
        // Set first so the constructor's own messages are logged.
        logEnabled = enableLog;
        LogToConsole("----> Interstitial helper initialized");


        activityInstance = activity;
        interstitialShown = false;

        long timeAct = System.currentTimeMillis();
        // These are the app's default preferences, so the stored close time outlives this helper
        // instance.
        sp = PreferenceManager.getDefaultSharedPreferences(activityInstance);
        // backdate the last ad time so the first timed call is not blocked
        sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, timeAct - MIN_TIME_BETWEEN_ADS - 100).apply();

        // Both loads start here, so the activity's layout must already hold the native view when
        // the helper is constructed.
        loadInterstitialsOnStart();
    }

    /**
     * Clearing any pending runnable first means only the timer from the latest load can mark the
     * ad stale.
     */
    private void StartInvalidationHandler() { //on Ad load, start handler that will stop consideration of Ad after timer
        StopInvalidationHandler();
        handlerForAdmobInvalidation.postDelayed(runnableForAdmobInvalidation, timeForAdmobInvalidation);
    }

    private void StopInvalidationHandler() {
        try {
            handlerForAdmobInvalidation.removeCallbacks(runnableForAdmobInvalidation);
        } catch (Exception e) {

        }
    }

    @SuppressWarnings("CanBeFinal")
    InteratitialHelperInterface interatitialHelperInterface;
    /**
     * Must be called before any ad opens or closes, because the ad callbacks call this listener
     * directly.
     */
    public void  setInteratitialHelperInterface (InteratitialHelperInterface helperInterface)
    {
        interatitialHelperInterface = helperInterface;
    }
    public interface  InteratitialHelperInterface
    {
        void OnNativeOpened();
        void InterstitialClosed();
    }

    /**
     * Both ad kinds report visibility changes here.
     */
    private void setInterstitialShown(boolean shown)
    {
        interstitialShown = shown;
        if (shown)
        {
            Mp3Stream_service.SetVolumeDown();
        }
        else
        {
            Mp3Stream_service.SetVolumeUp();
            interatitialHelperInterface.InterstitialClosed();

            // Example: an ad closes at 100,000 ms. A now-playing call at 125,000 ms gives a gap of
            // 25,000, which is not above 30,000, so nothing is shown; a call at 130,001 ms passes.
            long timeAct = System.currentTimeMillis();
            sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, timeAct).apply();
        }
    }

    private void loadInterstitialsOnStart() //postavlja sve potrebne listenere i onda loaduje interstitial
    {
        loadGoogleAdmobInterstitial();
        loadNativeFullScreenInterstitial();
    }
    //endregion


    //-------------------------------------------------START GOOGLE---------------------------------------------

    private void loadGoogleAdmobInterstitial() {
        LogToConsole("----> AdMOb loading....");

        // Only the first call builds the ad object, sets its unit id and attaches the listener.
        if ((ad_mob_interstitialAd == null) ) {
            // Initialization runs once, together with creating the ad object; its completion is
            // ignored, and the load request goes out straight away.
            MobileAds.initialize(activityInstance, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });
            ad_mob_interstitialAd = new InterstitialAd(activityInstance);
            ad_mob_interstitialAd.setAdUnitId(EntryValues.ADMOB_INTERSTITIAL);
            setListenersForAdMobInterstitial();
        }
        // A new request is made only if the ad is stale or neither loading nor loaded, so a ready
        // ad is not thrown away and requests do not overlap.
        if (admobTimedOut || (!( ad_mob_interstitialAd.isLoading() || ad_mob_interstitialAd.isLoaded()))) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

           ad_mob_interstitialAd.loadAd(adRequest);

            // A fresh ad may be shown again; its stale timer restarts in onAdLoaded.
            admobTimedOut = false;
        }
    }
    private void setListenersForAdMobInterstitial()
    {
        ad_mob_interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                StartInvalidationHandler();
            }

            @Override
            public void onAdOpened() {

                setInterstitialShown(true);
                interatitialHelperInterface.OnNativeOpened();
            }

            @Override
            public void onAdClosed() {
                // The shown state stays set for 500 ms after closing, so CallInterstitial keeps
                // refusing during that window, and volume and the listener follow only afterwards.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setInterstitialShown(false);
                    }
                }, 500);

                // Requests the next ad right away so one is ready for the next location.
                loadGoogleAdmobInterstitial(); //for next call
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // No retry here; the next StandardInterstitialReadyAndPlayed call that finds no ad
                // asks for one again.
                LogToConsole("----> Ad mob failed to load");
            }

        });
    }

    //-------------------------------------------------END GOOGLE-----------------------------------------------

    //-------------------------------------------------START NATIVE---------------------------------------------

    private void loadNativeFullScreenInterstitial() {
        LogToConsole("---> adMobNativeFullScreenInterstitial loadNativeFullScreenInterstitial ");

        // After onDestroy clears the activity, reloads from the close callback stop here.
        if (activityInstance == null) {
            LogToConsole("---> this.activityInstance == null");
            return;
        }
        // The view lookup and callback wiring happen once; later calls only ask for a new ad.
        if (adMobNativeFullScreenInterstitial == null) {
            adMobNativeFullScreenInterstitial = activityInstance.findViewById(R.id.native_fullscreen_interstitial);

            adMobNativeFullScreenInterstitial.setAdMobNativeFullScreenInterface(new AdMobNativeFullScreenInterstitial.AdMobNativeFullScreenInterface() {
                                                                                    @Override
                                                                                    public void onInterstitialLoaded() {
                                                                                    }

                                                                                    @Override
                                                                                    public void onInterstitalShown() {
                                                                                        setInterstitialShown(true);
                                                                                    }

                                                                                    @Override
                                                                                    public void onInterstitialClosed() {
                                                                                        // Restores volume and the close time first, then
                                                                                        // preloads the next native ad.
                                                                                        setInterstitialShown(false);
                                                                                        loadNativeFullScreenInterstitial();//load next
                                                                                    }

                                                                                    @Override
                                                                                    public void OnNativeOpened() {
                                                                                        interatitialHelperInterface.OnNativeOpened();
                                                                                    }

                                                                                    @Override
                                                                                    public void onInterstitialFailedToLoad() {
                                                                                    }
                                                                                }
            );
        }

        // Asks the view for a native ad on every call, even when one is already loaded.
        adMobNativeFullScreenInterstitial.LoadNativeAd(activityInstance,"YOUR_ADMOB_NATIVE_AD_UNIT_ID");
    }

    //-------------------------------------------------END NATIVE-----------------------------------------------

    //region logic intersititial behaves depend of location

     public void CallInterstitial(Activity activity, String location)
    {
        LogToConsole("----> Interstitial helper CallInterstitial called for location " + location);
        // Nothing is shown while another ad is up or after onDestroy.
        if ((interstitialShown) || (activityInstance == null) || (activity == null)) {
            LogToConsole("----> Interstitial helper can't show interstitial");
            if (interstitialShown)
                LogToConsole("----> Interstitial is allready shown");
            else if (activityInstance == null)
                LogToConsole("----> Activity instance for interstitial helper is null");
            else if (activity == null)
                LogToConsole("----> Activity for presenting interstitial helper is null");
            return;
        }

        long timeNow = System.currentTimeMillis();
        // If the key is missing, this default makes the gap 30,100 ms, which passes the time
        // check.
        long lastAdTime = sp.getLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, timeNow - MIN_TIME_BETWEEN_ADS - 100);
        long timeBetweenAds = timeNow - lastAdTime;

        // A location matching none of the branches, such as INTERSTITIAL_ON_SIX_CLICK, shows
        // nothing.
        if (location.equals(INTERSTITIAL_ON_ENTRY)) {

            // Set before trying to show, so later time-gated calls are allowed even if no ad was
            // ready on entry.
            interstitialOnEntryCalled = true;
            // The second kind is tried only when the first returns false, and that false return
            // has already started a reload of the first kind.
            if (RemoteConfigHelper.isInterstitialFirstOnEntry())
            {
                if (!StandardInterstitialReadyAndPlayed())//if not shown, show custom
                {
                    CustomNativeInterstitialReadyAnPlayed();
                }
            }
            else
            {
                if (!CustomNativeInterstitialReadyAnPlayed())     //if not shown, show standard
                {
                    StandardInterstitialReadyAndPlayed();
                }
            }

        } else if (location.equals(INTERSTITIAL_ON_NOW_PLAYING_SCREEN)) {


            if ((timeBetweenAds > MIN_TIME_BETWEEN_ADS) &&  (interstitialOnEntryCalled))
            {
                StandardInterstitialReadyAndPlayed();  //this one tries to show only google interstitial
            }
        }
        else if (location.equals(INTERSTITIAL_ON_PREV_NEXT_CLICKED)) {
            // Same rule as the now-playing location: entry was called and more than 30,000 ms have
            // passed.
            if ((timeBetweenAds > MIN_TIME_BETWEEN_ADS) &&  (interstitialOnEntryCalled))
            {
                StandardInterstitialReadyAndPlayed();  //this one tries to show only google interstitial
            }
        }
    }

    /**
     * Returns true only when show was called; a false return means a load request was made
     * instead.
     */
    private boolean StandardInterstitialReadyAndPlayed()
    {
        // An ad past the invalidation delay is not shown; the load below replaces it.
        if ((ad_mob_interstitialAd != null) && (ad_mob_interstitialAd.isLoaded()) && !admobTimedOut) {
            // This ad is being used, so its stale timer is cancelled.
            StopInvalidationHandler();
            ad_mob_interstitialAd.show();
            return true;
        } else {
            loadGoogleAdmobInterstitial(); //just in case, try to load again
            return false;
        }
    }

    private boolean CustomNativeInterstitialReadyAnPlayed()
    {
        LogToConsole("CustomNativeInterstitialReadyAnPlayed 1");
        if ((adMobNativeFullScreenInterstitial != null) && (adMobNativeFullScreenInterstitial.isNativeAdLoaded()))
        {
            LogToConsole("CustomNativeInterstitialReadyAnPlayed 2");
            adMobNativeFullScreenInterstitial.ShowInterstitial();
            return true;
        }
        else
        {
            LogToConsole("CustomNativeInterstitialReadyAnPlayed 3");
            // Returns false after asking for a new native ad, so the caller can fall back to the
            // standard ad.
            loadNativeFullScreenInterstitial();
            return false;
        }
    }
    //endregion

    //region LifeCycle & logs
    private void LogToConsole(String toLog) {
        if (logEnabled)
            Log.w(LOG_TAG, toLog);
    }

    public void onDestroy()
    {
        if (adMobNativeFullScreenInterstitial != null)
            adMobNativeFullScreenInterstitial.onDestroy();


        // Stops the stale timer so it does not fire after destroy.
        StopInvalidationHandler();
        LogToConsole("----> Interstitial helper onDestroy called");
        // With the activity cleared, later CallInterstitial calls and native reloads return early.
        activityInstance = null;
    }
    public void onStart() {
    }
    public void onResume() {

    }
    public void onPause() {

    }
    public void onStop() {
    }

    /**
     * Returns true when the back press closed a visible native ad, telling the caller it was
     * handled.
     */
    public boolean onBackPressed()
    {
        if ((adMobNativeFullScreenInterstitial != null) && (adMobNativeFullScreenInterstitial.isVisible()))
        {
            adMobNativeFullScreenInterstitial.CloseInterstititial();
            return true;
        }
        return false;
    }
    //endregion

}
