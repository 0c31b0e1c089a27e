/*
 * Checks how the app gets its station data at start: launch downloads the station JSON that
 * PublisherStandIn serves at JSON_PATH, stores the enabled stations in DatabaseRadioStations,
 * writes the data version and last check time to default preferences, and opens the station list.
 * Tests move KEY_CHECKED back to make a day seem to have passed, change what PublisherStandIn
 * serves, relaunch and compare the rows on screen with the stored names. The offline and malformed
 * cases stay on InitializeDatabaseStruct_activity and work its alertDialog: its message, its two
 * buttons, pause and resume, and Back.
 */
package com.talmedex.gospelmusicradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.helper.database.DatabaseRadioStations;
import com.helper.database.RadioStationObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import publisher.PublisherStandIn;

/**
 * J1: the start downloads the station JSON from the publisher stand-in, stores the enabled
 * stations and opens the station list; the check period, a newer version, offline and bad data.
 */
@RunWith(RobolectricTestRunner.class)
public class StationDataTest {

    static final String JSON_PATH = "/radiostations/gospelmusicradio/gospel.json";
    /**
     * Holds the data version last stored; it must be absent when no data was ever stored.
     */
    static final String KEY_VERSION = "s_KEY_JSON_CURENT_VERSION_OF_JSON_IN_APP_new";
    /**
     * Milliseconds of the last check; moving it back is how the tests let time pass.
     */
    static final String KEY_CHECKED = "s_KEY_LAST_TIME_JSON_CHECKED_new";
    /**
     * A long, so the hour sums stay in long when combined with timestamps.
     */
    static final long HOUR = 3600 * 1000L;
    /**
     * The rows and stored names, in order, that the data served by default yields.
     */
    static final List<String> STAND_IN_STATIONS =
            Arrays.asList("Hope Gospel FM", "Jubilee Choir Radio", "Morning Praise Radio", "Quiet Waters Radio");
    // A list screen's footer glow chains its animations forever and each frame moves the looper's
    // clock: a test opens the list at most twice, since three glows can cover each other's pauses
    // and idle() never ends.
    static final String VERSION_2 = "{\"version\": 2, \"stations\": {"
            + station("7", "Jubilee Choir Radio", "jubilee-choir-radio") + ","
            + station("8", "Evening Psalms Radio", "evening-psalms-radio") + "}}";

    final AppDriver driver = new AppDriver();
    /**
     * Field initializers run in order, so driver exists before its app is used here.
     */
    final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(driver.app);

    @Test
    public void firstStartStoresTheEnabledStationsAndOpensTheList() {
        // Taken before launch so the stored check time can be bounded on both sides.
        long before = System.currentTimeMillis();
        driver.launch();
        assertTrue(waitForList());

        assertEquals(STAND_IN_STATIONS, rowsOnScreen());
        assertEquals(STAND_IN_STATIONS, storedNames());
        assertEquals(1, sp.getInt(KEY_VERSION, 0));
        long checked = sp.getLong(KEY_CHECKED, 0);
        assertTrue(checked >= before && checked <= System.currentTimeMillis());
    }

    @Test
    public void noDownloadWithin24hOfACheck() {
        driver.launch();
        assertTrue(waitForList());
        PublisherStandIn.serve(JSON_PATH, VERSION_2);
        // 23 hours back is still inside the 24 h period, so relaunch must not fetch the version 2
        // data already being served.
        sp.edit().putLong(KEY_CHECKED, sp.getLong(KEY_CHECKED, 0) - 23 * HOUR).apply();

        driver.launch();
        assertTrue(waitForList());
        assertEquals(STAND_IN_STATIONS, rowsOnScreen());
        assertEquals(STAND_IN_STATIONS, storedNames());
        assertEquals(1, sp.getInt(KEY_VERSION, 0));
    }

    @Test
    public void aNewerVersionAfter24hReplacesTheStationsAndKeepsFavouritesByStream() {
        driver.launch();
        assertTrue(waitForList());
        DatabaseRadioStations database = new DatabaseRadioStations(driver.app);
        // Database id 2 is Jubilee Choir Radio in the first data set; the database is closed
        // before the relaunch rewrites it.
        database.setFavorite(2, true); // Jubilee Choir Radio
        database.close();
        PublisherStandIn.serve(JSON_PATH, VERSION_2);
        // 25 hours back passes the 24 h period, so relaunch downloads version 2.
        long checked = sp.getLong(KEY_CHECKED, 0) - 25 * HOUR;
        sp.edit().putLong(KEY_CHECKED, checked).apply();

        driver.launch();
        assertTrue(waitForList());
        List<String> version2 = Arrays.asList("Jubilee Choir Radio", "Evening Psalms Radio");
        assertEquals(version2, rowsOnScreen());
        ArrayList<RadioStationObject> stored = new DatabaseRadioStations(driver.app).mReturnAllRadioStations();
        assertEquals(version2, names(stored));
        // Jubilee now has database id 1: the favourite went with its stream, not its id
        assertTrue(stored.get(0).isRadioStationFavorite());
        assertFalse(stored.get(1).isRadioStationFavorite());
        assertEquals(2, sp.getInt(KEY_VERSION, 0));
        // The check time is renewed to now, which is more than 24 h past the rewound value of now
        // minus 25 h.
        assertTrue(sp.getLong(KEY_CHECKED, 0) > checked + 24 * HOUR);
    }

    @Test
    public void offlineWithNoStationsOffersTryAgainAndWifiSettings() {
        // Going offline before launch keeps the app on the start screen with its connection
        // dialog.
        driver.setOnline(false);
        driver.launch();
        InitializeDatabaseStruct_activity screen = (InitializeDatabaseStruct_activity) driver.current();
        AlertDialog dialog = screen.alertDialog;
        assertTrue(dialog.isShowing());
        assertEquals(driver.app.getString(R.string.no_internet_connection), shadowOf(dialog).getMessage().toString());
        assertEquals(driver.app.getString(R.string.try_again), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        Button wifi = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(driver.app.getString(R.string.go_to_settings), wifi.getText().toString());

        // Wi-Fi settings opens the system's network picker; back from it the dialog shows again
        wifi.performClick();
        driver.idle();
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, driver.outsideIntents.get(driver.outsideIntents.size() - 1).getAction());
        assertFalse(dialog.isShowing());
        // Pausing and resuming the screen is how this test returns from the Wi-Fi picker; resume
        // must show the dialog again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        assertTrue(screen.alertDialog.isShowing());
        assertTrue(storedNames().isEmpty());

        driver.setOnline(true);
        // Try again, once online, goes on to the list with the default stations.
        screen.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitForList());
        assertEquals(STAND_IN_STATIONS, rowsOnScreen());
    }

    @Test
    public void malformedJsonWithNoStationsShowsTheErrorAndBackCloses() {
        // The JSON is cut short after "stations", so parsing fails, nothing is stored and no
        // version is written.
        PublisherStandIn.serve(JSON_PATH, "{\"version\": 3, \"stations\": ");
        driver.launch();
        InitializeDatabaseStruct_activity screen = (InitializeDatabaseStruct_activity) driver.current();
        // The dialog appears only after the download attempt, so the test waits until the field is
        // set.
        assertTrue(driver.waitFor(() -> screen.alertDialog != null, 15000));

        AlertDialog dialog = screen.alertDialog;
        assertTrue(dialog.isShowing());
        assertEquals(driver.app.getString(R.string.error_getting_data), shadowOf(dialog).getMessage().toString());
        assertEquals(driver.app.getString(R.string.try_again), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The error dialog hides its second button, unlike the offline one.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertTrue(storedNames().isEmpty());
        assertFalse(sp.contains(KEY_VERSION));

        // Back sent to the dialog finishes the start screen, and after idling no activity is
        // current.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        driver.idle();
        assertNull(driver.current());
    }

    //------------------------------------------------------------------------------------------

    boolean waitForList() {
        return driver.waitFor(() -> driver.current() instanceof Country_Genre_Stations_Favorites_activity, 15000);
    }

    List<String> rowsOnScreen() {
        // Each row is built from the adapter, not from laid-out children, so rows past the visible
        // area count too.
        ListView stations = driver.current().findViewById(R.id.listViewStations);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < stations.getAdapter().getCount(); i++) {
            View row = stations.getAdapter().getView(i, null, stations);
            rows.add(((TextView) row.findViewById(R.id.station_text)).getText().toString());
        }
        return rows;
    }

    List<String> storedNames() {
        return names(new DatabaseRadioStations(driver.app).mReturnAllRadioStations());
    }

    static List<String> names(List<RadioStationObject> stations) {
        List<String> names = new ArrayList<>();
        for (RadioStationObject station : stations) names.add(station.getRadioStationName());
        return names;
    }

    static String station(String id, String name, String stream) {
        // Builds one JSON entry keyed by the given id; the stream and image addresses share the
        // slug, website is empty, the entry is enabled with "yes" and its only category is gospel.
        return "\"" + id + "\": {\"name\": \"" + name + "\", \"streamUrl\": \"http://publisher.example/streams/" + stream
                + "\", \"website\": \"\", \"imageUrl\": \"https://publisher.example/radiostations/gospelmusicradio/images/"
                + stream + ".png\", \"country\": \"Canada\", \"enabled\": \"yes\", \"categories\": [\"gospel\"]}";
    }
}
