/*
 * Drives the app in Robolectric from launch to the station list screen and checks its loader,
 * station taps, favourites panel, footer now-playing button and more-apps link. Each test builds a
 * fresh AppDriver and reaches the list through openList, which launches and runs the looper clock
 * until a new list activity is current. Most tests then clear the loader with passLoader before
 * they touch rows. Playback is checked only through the broadcasts the app sends, which
 * playCommands reads as station ids. Because frames are paused, every wait is an explicit idleFor
 * of the looper clock.
 */
package com.talmedex.gospelmusicradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.helper.moreapps.StaticMembersMoreApps;
import com.helper.services.Mp3Stream_service;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import publisher.PublisherStandIn;

/** J2 to J5: the station list screen with its loader, favourites, footer and more apps. */
@RunWith(RobolectricTestRunner.class)
public class StationListTest {

    /** Frames come only as time passes (idleFor), else the endless footer glow keeps idle() from ending. */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void loaderThenStationTapOpensNowPlayingAndPlaysThatStation() {
        AppDriver driver = new AppDriver();
        Country_Genre_Stations_Favorites_activity list = openList(driver);
        View loader = list.findViewById(R.id.loader_view);
        View continueButton = loader.findViewById(R.id.continueButtonBg);
        assertEquals(View.VISIBLE, loader.getVisibility());

        // Six seconds of looper time is all the loader gets before its continue button must be
        // enabled, its continue text shown and its preloader image hidden; passLoader relies on
        // the same 6000 and 600 ms waits.
        driver.idleFor(6000);
        assertTrue(continueButton.isEnabled());
        assertEquals(View.VISIBLE, loader.findViewById(R.id.continueTEXT).getVisibility());
        assertEquals(View.INVISIBLE, loader.findViewById(R.id.preloaderIMG).getVisibility());
        continueButton.performClick();
        driver.idleFor(600);
        assertEquals(View.GONE, loader.getVisibility());
        // The entry hook of the static interstitialHelper is checked by reading its
        // interstitialOnEntryCalled field through reflection, so continuing past the loader must
        // have called it.
        assertTrue(ReflectionHelpers.<Boolean>getField(Country_Genre_Stations_Favorites_activity.interstitialHelper, "interstitialOnEntryCalled"));

        ListView stations = list.findViewById(R.id.listViewStations);
        // rowNames reads only laid-out children, so this expects all four station rows to be on
        // screen in this order.
        assertEquals("[Hope Gospel FM, Jubilee Choir Radio, Morning Praise Radio, Quiet Waters Radio]", rowNames(stations).toString());
        // Row 3's image must turn into Picasso's drawable within ten seconds, so the image load
        // has to finish even for the last row.
        assertTrue(driver.waitFor(() -> isPicassoImage(stations.getChildAt(3)), 10000));

        // Row position 1 sends play id 2, and below, row 0 sends 1; for these rows the station id
        // is one more than the row position.
        stations.performItemClick(stations.getChildAt(1), 1, 1);
        driver.idle();
        assertTrue(driver.current() instanceof NowPlayingActivity_Regular_CarMode_activity);
        // Opening now playing sends no play broadcast at once; it appears only after about 700 ms
        // of looper time, which is why the other taps also wait 700 ms before playCommands is
        // read.
        assertEquals("[]", playCommands(driver).toString());
        driver.idleFor(700);
        assertEquals("[2]", playCommands(driver).toString());
    }

    @Test
    public void favouritesShowTheirListOrTheNoticeTapPlaysAndBrowseBackArrowAndBackReturn() {
        AppDriver driver = new AppDriver();
        Country_Genre_Stations_Favorites_activity list = passLoader(driver, openList(driver));
        ListView stations = list.findViewById(R.id.listViewStations);
        View favourites = list.findViewById(R.id.favList_rl_wrap);
        TextView title = list.findViewById(R.id.title);

        // fav_rl opens the favourites panel with a slide; 1000 ms of looper time lets it finish.
        list.findViewById(R.id.fav_rl).performClick();
        driver.idleFor(1000);
        assertEquals(View.VISIBLE, favourites.getVisibility());
        assertEquals(View.INVISIBLE, stations.getVisibility());
        assertEquals(list.getString(R.string.favorites), title.getText().toString());
        // With no favourites yet, the notice is shown in place of rows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_fav_notif_txt).getVisibility());
        list.findViewById(R.id.browseStanje).performClick();
        driver.idleFor(1000);
        assertEquals(View.VISIBLE, stations.getVisibility());
        assertEquals(View.INVISIBLE, favourites.getVisibility());

        // Station id 3 is marked directly on the list's bazaStanica, so the next opening must list
        // the third station row and hide the notice.
        list.bazaStanica.setFavorite(3, true);
        list.findViewById(R.id.fav_rl).performClick();
        driver.idleFor(1000);
        ListView favouriteRows = list.findViewById(R.id.listViewFavorites);
        assertEquals("[Morning Praise Radio]", rowNames(favouriteRows).toString());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.no_fav_notif_txt).getVisibility());
        // The back arrow closes the panel and restores the app name as title, but this slide needs
        // 3500 ms where opening needed 1000.
        list.findViewById(R.id.back_btn).performClick();
        driver.idleFor(3500); // a frame every 100 ms steps the slides by one frame delay
        assertEquals(View.VISIBLE, stations.getVisibility());
        assertEquals(View.INVISIBLE, favourites.getVisibility());
        assertEquals(list.getString(R.string.app_name), title.getText().toString());

        list.findViewById(R.id.fav_rl).performClick();
        driver.idleFor(1000);
        // A system back press while favourites are shown must close the panel and not the
        // activity, so the same list stays current.
        driver.back();
        driver.idleFor(3500);
        assertEquals(list, driver.current());
        assertEquals(View.VISIBLE, stations.getVisibility());

        list.findViewById(R.id.fav_rl).performClick();
        driver.idleFor(1000);
        // Favourite row 0 is station 3, so the play command must be 3, the id marked above.
        favouriteRows.performItemClick(favouriteRows.getChildAt(0), 0, 0);
        driver.idleFor(700);
        assertTrue(driver.current() instanceof NowPlayingActivity_Regular_CarMode_activity);
        assertEquals("[3]", playCommands(driver).toString());
    }

    @Test
    public void footerNowPlayingPlaysStationOneFirstAndNothingIsPlayedAgainWhilePlaying() {
        AppDriver driver = new AppDriver();
        Country_Genre_Stations_Favorites_activity list = passLoader(driver, openList(driver));
        // Before anything plays, the antenna indicator holds no running animation.
        assertFalse(((ImageView) list.findViewById(R.id.now_playing_antena_indicator)).getDrawable() instanceof AnimationDrawable);

        // With no station chosen yet, the footer button plays station 1, the first row.
        list.findViewById(R.id.nowPlayingFBtn).performClick();
        driver.idleFor(700);
        assertTrue(driver.current() instanceof NowPlayingActivity_Regular_CarMode_activity);
        assertEquals("[1]", playCommands(driver).toString());
        // The row and antenna animations checked below need the service to reach the playing
        // state, given 3000 ms of looper time plus up to ten seconds.
        driver.idleFor(3000);
        assertTrue(driver.waitFor(() -> Mp3Stream_service.currentStateOfPlayer == Mp3Stream_service.MP3ServicePlayerPlaying, 10000));

        driver.back();
        driver.idleFor(200);
        // The list is taken again from driver.current() and its views are looked up anew after
        // returning.
        list = (Country_Genre_Stations_Favorites_activity) driver.current();
        ImageView antenna = list.findViewById(R.id.now_playing_antena_indicator);
        assertTrue(((AnimationDrawable) antenna.getDrawable()).isRunning());
        ListView stations = list.findViewById(R.id.listViewStations);
        // Only the playing station's row (row 0, station 1) shows an animated arrow.
        assertTrue(arrow(stations, 0) instanceof AnimationDrawable);
        assertFalse(arrow(stations, 1) instanceof AnimationDrawable);

        // Opening now playing again, and then tapping the row of the station already playing, must
        // send no new play: the list still holds only the 1 from before.
        list.findViewById(R.id.nowPlayingFBtn).performClick();
        driver.idleFor(700);
        assertTrue(driver.current() instanceof NowPlayingActivity_Regular_CarMode_activity);
        driver.back();
        list = (Country_Genre_Stations_Favorites_activity) driver.current();
        stations = list.findViewById(R.id.listViewStations);
        stations.performItemClick(stations.getChildAt(0), 0, 0);
        driver.idleFor(700);
        assertTrue(driver.current() instanceof NowPlayingActivity_Regular_CarMode_activity);
        assertEquals("[1]", playCommands(driver).toString());
    }

    @Test
    public void moreAppsOpensTheStorePageForTheStandInsTermRefreshedAtMostEveryThreeDays() {
        AppDriver driver = new AppDriver();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(driver.app);
        // The first opening, with nothing served, yields the default developer term.
        assertEquals("https://play.google.com/store/apps/dev?id=Example Radio Studio", moreAppsLink(driver, openList(driver)));

        // A new term is served, but the last check is still recent, so the next opening does not
        // start the more-apps task and mAH stays PENDING.
        PublisherStandIn.serve("/more-apps/MoreApps.json", "{\"termin_za_pretragu\": \"Other Studio\"}");
        openList(driver);
        assertEquals(AsyncTask.Status.PENDING, Country_Genre_Stations_Favorites_activity.mAH.getStatus());

        // Backdating the last successful check by one second more than VREME_ZA_PROVERU_JSON makes
        // the check due on the next opening.
        long threeDaysAgo = System.currentTimeMillis() - StaticMembersMoreApps.VREME_ZA_PROVERU_JSON - 1000;
        sp.edit().putLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS, threeDaysAgo).apply();
        // This answer lacks the termin_za_pretragu key, so the old term stays and the saved time
        // is not moved: such an answer does not count as a successful check.
        PublisherStandIn.serve("/more-apps/MoreApps.json", "{\"term\": \"Other Studio\"}");
        assertEquals("https://play.google.com/store/apps/dev?id=Example Radio Studio", moreAppsLink(driver, openList(driver)));
        assertEquals(threeDaysAgo, sp.getLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS, 0));

        // With the key present and the check still due, the new term reaches the link.
        PublisherStandIn.serve("/more-apps/MoreApps.json", "{\"termin_za_pretragu\": \"Other Studio\"}");
        assertEquals("https://play.google.com/store/apps/dev?id=Other Studio", moreAppsLink(driver, openList(driver)));
    }

    //------------------------------------------------------------------------
    private static Country_Genre_Stations_Favorites_activity openList(AppDriver driver) {
        // The activity current before launch is kept so that a list left by an earlier openList is
        // not taken for the new one.
        Activity before = driver.current();
        driver.launch();
        runClockUntil(driver, () -> driver.current() instanceof Country_Genre_Stations_Favorites_activity && driver.current() != before);
        // runClockUntil may return with the condition still false, so it is asserted here, and the
        // message names whatever activity is current instead.
        assertTrue("on " + driver.current(), driver.current() instanceof Country_Genre_Stations_Favorites_activity && driver.current() != before);
        return (Country_Genre_Stations_Favorites_activity) driver.current();
    }

    /** Background work (the start's download, the more-apps task) gets through here only while the looper's clock runs. */
    private static void runClockUntil(AppDriver driver, BooleanSupplier condition) {
        // Runs for up to 30 s of real time. Each round advances looper time by 100 ms, then waits
        // on a condition that is never true, which gives other threads 20 ms to post back.
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            driver.idleFor(100);
            driver.waitFor(() -> false, 20);
        }
    }

    private static Country_Genre_Stations_Favorites_activity passLoader(AppDriver driver, Country_Genre_Stations_Favorites_activity list) {
        driver.idleFor(6000);
        list.findViewById(R.id.continueButtonBg).performClick();
        driver.idleFor(600);
        return list;
    }

    /**
     * If the more-apps task was never started (PENDING), this wait runs its full 30 s before the
     * click.
     */
    private static String moreAppsLink(AppDriver driver, Country_Genre_Stations_Favorites_activity list) {
        runClockUntil(driver, () -> Country_Genre_Stations_Favorites_activity.mAH.getStatus() == AsyncTask.Status.FINISHED);
        list.findViewById(R.id.more_apps_stanje_rl).performClick();
        driver.idle();
        // The store intent is taken as the last one the driver recorded as leaving the app; with
        // none recorded, get throws IndexOutOfBoundsException.
        Intent store = driver.outsideIntents.get(driver.outsideIntents.size() - 1);
        assertEquals("com.android.vending", store.getPackage());
        return store.getDataString();
    }

    private static List<String> rowNames(ListView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++)
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.station_text)).getText().toString());
        return names;
    }

    private static boolean isPicassoImage(View row) {
        // Matching is by simple class name only, so any drawable class named PicassoDrawable
        // passes.
        return ((ImageView) row.findViewById(R.id.slikaStanice)).getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    private static Object arrow(ListView stations, int position) {
        return ((ImageView) stations.getChildAt(position).findViewById(R.id.imageView1)).getDrawable();
    }

    private static List<Integer> playCommands(AppDriver driver) {
        List<Integer> ids = new ArrayList<>();
        for (Intent intent : shadowOf(driver.app).getBroadcastIntents())
            if (Mp3Stream_service.ACT_PLAY_URL.equals(intent.getAction())) ids.add(intent.getIntExtra("idStaniceZaPlay", 0));
        return ids;
    }
}
