/*
 * Drives the whole app under Robolectric through AppDriver to check the settings screen, Now
 * Playing's car mode and widget guide, and how genre names are chosen for the list. Each test
 * begins with startToList, which launches the app and waits for the station list, and then acts on
 * whatever activity driver.current() returns at that moment. The helpers read a TextView, check a
 * pair of panels that swap visibility, and fetch the newest intent the app sent outside itself
 * from driver.outsideIntents. Playback is judged by Mp3Stream_service's static player state and
 * car mode by a default shared preference, so the checks follow the app's shared state and not
 * only its views. Touches are synthetic MotionEvents dispatched straight to a view.
 */
package com.talmedex.gospelmusicradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.helper.adapters.ListAdapterGenres;
import com.helper.services.Mp3Stream_service;
import com.helper.staticmembers.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsCarModeTest {

    /**
     * A regular expression, not a single title: each "|" separates one alternative, so matches()
     * accepts any one of the three titles as the car-mode song line.
     */
    private static final String HOPE_TITLES = "Riverside Singers - Morning Light|Clara Mendes - Higher Ground|The Open Door Choir - Walk With Me";
    /**
     * JUnit makes a new instance of the class for each test method, so every test gets its own
     * driver.
     */
    private final AppDriver driver = new AppDriver();

    /** The app from its start to the station list, loaded from the publisher stand-in. */
    private Country_Genre_Stations_Favorites_activity startToList() {
        driver.launch();
        // Fails the test unless the list screen becomes current within waitFor's 15000 limit, so
        // later casts to the list activity are safe.
        assertTrue(driver.waitFor(() -> driver.current() instanceof Country_Genre_Stations_Favorites_activity, 15000));
        return (Country_Genre_Stations_Favorites_activity) driver.current();
    }

    private String text(int id) {
        // Looks the view up in the activity current at call time, so after a screen change it
        // reads the new screen; a view that is not a TextView fails the cast.
        return ((TextView) driver.current().findViewById(id)).getText().toString();
    }

    /**
     * The hidden panel must be exactly INVISIBLE; a panel set to GONE would fail this check.
     */
    private void assertShown(int shown, int hidden) {
        assertEquals(View.VISIBLE, driver.current().findViewById(shown).getVisibility());
        assertEquals(View.INVISIBLE, driver.current().findViewById(hidden).getVisibility());
    }

    private Intent lastOutside() {
        // Throws if nothing has been sent outside the app yet, since the index would be -1.
        return driver.outsideIntents.get(driver.outsideIntents.size() - 1);
    }

    @Test
    public void settingsPanelsAndOutsideIntents() {
        // A tap on the country flag is what opens Settings_activity from the list.
        startToList().findViewById(R.id.country_flag).performClick();
        driver.idle();
        assertTrue(driver.current() instanceof Settings_activity);
        // Confirms the application held by the driver is the same object the app hands out as its
        // static context.
        assertSame(driver.app, MyApplication_application.getAppContext());
        assertEquals("Gospel Radio 3.2", text(R.id.appVersionNumber));
        assertTrue(text(R.id.textView6).startsWith("To add the \"Gospel Radio\" widget"));
        // The widget help text must not contain a literal double brace anywhere.
        assertFalse(text(R.id.textView6).contains("{{"));

        driver.current().findViewById(R.id.sAboutBtn).performClick();
        // Lets the panel switch run for 400 ms before the visibility pair is checked.
        driver.idleFor(400);
        assertShown(R.id.aboutLayout, R.id.settingsOpcijeLayout);
        // Back on the About panel returns to the options panel and stays in Settings_activity, as
        // the next two checks require.
        driver.back();
        driver.idleFor(400);
        assertTrue(driver.current() instanceof Settings_activity);
        assertShown(R.id.settingsOpcijeLayout, R.id.aboutLayout);

        driver.current().findViewById(R.id.shareText).performClick();
        driver.idle();
        // The share goes out as a chooser, so the real share intent with subject and text is the
        // one wrapped in its EXTRA_INTENT.
        Intent share = lastOutside().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, lastOutside().getAction());
        assertEquals("Gospel Radio android app", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.talmedex.gospelmusicradio", share.getStringExtra(Intent.EXTRA_TEXT));

        driver.current().findViewById(R.id.supportText).performClick();
        driver.idle();
        assertEquals(Uri.parse("https://app-privacy.example/privacy-policy/"), lastOutside().getData());

        // Rate: with no store app the market link cannot start and the web page opens instead.
        ShadowApplication shadowApp = shadowOf(driver.app);
        // With activity checking on, starting an intent that no activity resolves throws, so the
        // first Rate tap, with only the web intent registered, must fall back to the web page;
        // once the market intent is registered the second tap uses it.
        shadowApp.checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.talmedex.gospelmusicradio"));
        shadowOf(driver.app.getPackageManager()).addResolveInfoForIntent(web, browser("browser"));
        driver.current().findViewById(R.id.rateText).performClick();
        driver.idle();
        assertEquals(web.getData(), lastOutside().getData());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talmedex.gospelmusicradio"));
        shadowOf(driver.app.getPackageManager()).addResolveInfoForIntent(market, browser("store"));
        driver.current().findViewById(R.id.rateText).performClick();
        driver.idle();
        assertEquals(market.getData(), lastOutside().getData());
        // Turns checking off again so later steps can start intents that nothing resolves.
        shadowApp.checkActivities(false);

        // Back from Settings returns straight to the station list.
        driver.back();
        assertTrue(driver.current() instanceof Country_Genre_Stations_Favorites_activity);
    }

    @Test
    public void carModeAndWidgetGuide() {
        Country_Genre_Stations_Favorites_activity list = startToList();
        ListView stations = list.findViewById(R.id.listViewStations);
        // Row 0 is Hope Gospel FM, as the car-mode checks below show; the row's view is built from
        // the adapter and passed in with the click.
        stations.performItemClick(stations.getAdapter().getView(0, null, stations), 0, 0);
        driver.idle();
        NowPlayingActivity_Regular_CarMode_activity np = (NowPlayingActivity_Regular_CarMode_activity) driver.current();

        // Opens the widget guide; the down and up that follow are split by 500 ms so they straddle
        // the panel flip, and AlarmView staying INVISIBLE shows they were ignored.
        touch(R.id.widgetStanje);
        // a finger down on the alarm button during the flip and up after it does nothing
        press(R.id.setasAllarmStateRl, MotionEvent.ACTION_DOWN);
        driver.idleFor(500);
        press(R.id.setasAllarmStateRl, MotionEvent.ACTION_UP);
        driver.idleFor(100);
        assertShown(R.id.about_widget, R.id.normalModeLayout);
        assertEquals(View.INVISIBLE, np.findViewById(R.id.AlarmView).getVisibility());
        assertTrue(text(R.id.textView6).contains("\"Gospel Radio\" widget"));
        np.findViewById(R.id.exit_widget_info).performClick();
        driver.idleFor(500);
        assertShown(R.id.normalModeLayout, R.id.about_widget);

        touch(R.id.carModeStanje);
        driver.idleFor(500);
        assertShown(R.id.carModeLayout, R.id.normalModeLayout);
        // The preference reads 1000 while car mode is on; carMode() falls back to 1002, the same
        // value written when car mode is left at the end of this test.
        assertEquals(1000, carMode());

        // The tap plays the station; the car-mode controls stop it, play it and move on.
        driver.idleFor(3000);
        assertTrue(driver.waitFor(() -> playing() && text(R.id.cmImePesme).matches(HOPE_TITLES), 15000));
        assertEquals("Hope Gospel FM", text(R.id.cmImeStanice));
        // The service counts play time on the wall clock and reports it every second.
        driver.waitFor(() -> false, 1100);
        driver.idleFor(1000);
        // The pattern fixes the hours at 00, so the check also expects less than an hour of play;
        // it must not still read 00:00:00.
        assertTrue(text(R.id.vreme_trajanja_cm).matches("00:\\d\\d:\\d\\d") && !text(R.id.vreme_trajanja_cm).equals("00:00:00"));
        // The same button toggles: the first tap stops playback, the second starts it again, which
        // needs about 3.5 s before the playing state shows.
        np.findViewById(R.id.cmPlayBtn).performClick();
        assertTrue(driver.waitFor(() -> Mp3Stream_service.currentStateOfPlayer == Mp3Stream_service.MP3ServicePlayerStoped, 5000));
        np.findViewById(R.id.cmPlayBtn).performClick();
        driver.idleFor(3500);
        assertTrue(driver.waitFor(this::playing, 10000));
        np.findViewById(R.id.cmNextBtn).performClick();
        // Checked with no idle in between, so Next and Previous update the station name at once:
        // Next goes from Hope to Jubilee and Previous comes back.
        assertEquals("Jubilee Choir Radio", text(R.id.cmImeStanice));
        np.findViewById(R.id.cmPrevBtn).performClick();
        assertEquals("Hope Gospel FM", text(R.id.cmImeStanice));

        // Called directly, not through a click, with null as its view argument; it opens the list
        // on the favourites panel.
        np.FavoritesCarModeClick(null);
        driver.idle();
        assertShown(R.id.favList_rl_wrap, R.id.listViewStations);
        // The Now Playing button on the list returns to Now Playing with car mode still showing.
        driver.current().findViewById(R.id.nowPlayingFBtn).performClick();
        driver.idle();
        assertEquals(View.VISIBLE, driver.current().findViewById(R.id.carModeLayout).getVisibility());
        ((NowPlayingActivity_Regular_CarMode_activity) driver.current()).GenresCarModeClick(null);
        driver.idle();
        assertShown(R.id.listViewStations, R.id.favList_rl_wrap);
        // While car mode is on, Back on the list opens Now Playing.
        driver.back();
        assertTrue(driver.current() instanceof NowPlayingActivity_Regular_CarMode_activity);

        // Back in Now Playing while in car mode leaves car mode inside the same activity and
        // writes 1002.
        driver.back();
        driver.idleFor(500);
        assertShown(R.id.normalModeLayout, R.id.carModeLayout);
        assertEquals(1002, carMode());
    }

    private boolean playing() {
        return Mp3Stream_service.currentStateOfPlayer == Mp3Stream_service.MP3ServicePlayerPlaying;
    }

    private int carMode() {
        return PreferenceManager.getDefaultSharedPreferences(driver.app).getInt("s_KEY_CAR_MODE_ACTIVE", 1002);
    }

    /** A finger down and up inside the view. */
    private void touch(int id) {
        press(id, MotionEvent.ACTION_DOWN);
        press(id, MotionEvent.ACTION_UP);
    }

    private void press(int id, int action) {
        long t = SystemClock.uptimeMillis();
        // Down and event times are both now, the point (1, 1) lies inside the view, and meta state
        // is 0.
        driver.current().findViewById(id).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
    }

    private static ResolveInfo browser(String name) {
        // Only a package and an activity name are filled in, which is enough for the shadow
        // package manager to resolve the intent it is added for.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "app." + name;
        info.activityInfo.name = "app." + name + ".Main";
        return info;
    }

    @Test
    public void genreNameIsLocalizedElseEnglishElseTheId() {
        // The default locale is saved and restored in finally so the Serbian locale cannot leak
        // into other tests run in the same JVM.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("sr"));
        try {
            Country_Genre_Stations_Favorites_activity list = startToList();
            // The list activity holds the genre ids in this order before any localized name is
            // stored.
            assertEquals("[gospel, worship, choir, hymns]", list.listaSvihZanrova.toString());
            // The names the import stores under the genre keys.
            PreferenceManager.getDefaultSharedPreferences(list).edit()
                    .putString(Utils.generateKeyForLocalizedGenreName("gospel", "sr"), "Gospel muzika")
                    .putString(Utils.generateKeyForLocalizedGenreName("gospel", "en"), "Gospel music")
                    .putString(Utils.generateKeyForLocalizedGenreName("worship", "en"), "Worship songs")
                    .apply();

            // Built after the preferences are written so the rows read them: gospel has a Serbian
            // name and shows it, worship has only English and falls back to it, choir and hymns
            // have neither and show their ids.
            ListAdapterGenres adapter = new ListAdapterGenres(list);
            ListView parent = new ListView(list);
            String[] shown = new String[adapter.getCount()];
            for (int i = 0; i < shown.length; i++)
                shown[i] = ((TextView) adapter.getView(i, null, parent).findViewById(R.id.hello_text)).getText().toString();
            assertEquals("[Gospel muzika, Worship songs, choir, hymns]", java.util.Arrays.toString(shown));
        } finally {
            Locale.setDefault(before);
        }
    }
}
