/*
 * Printing test with no assertions. After the launch it waits up to 20 s of real time, then prints
 * the current screen's class and app name. On the station list screen it also prints one numbered
 * line per adapter row.
 */
package com.talmedex.gospelmusicradio;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on this machine: `mvn -q test -Dtest=AppStart` launches the launcher activity
 * against the publisher stand-in and prints the screen it lands on with its station rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        AppDriver driver = new AppDriver();
        driver.launch();
        // The wait also ends when the loader screen has an alertDialog set, so a launch that stops
        // on a dialog prints that screen instead of waiting out the 20 s.
        driver.waitFor(() -> !(driver.current() instanceof InitializeDatabaseStruct_activity)
                || ((InitializeDatabaseStruct_activity) driver.current()).alertDialog != null, 20000);

        Activity screen = driver.current();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " - " + screen.getString(R.string.app_name));
        if (screen instanceof Country_Genre_Stations_Favorites_activity) {
            ListView stations = screen.findViewById(R.id.listViewStations);
            for (int i = 0; i < stations.getAdapter().getCount(); i++) {
                View row = stations.getAdapter().getView(i, null, stations);
                System.out.println("  " + (i + 1) + ". " + ((TextView) row.findViewById(R.id.station_text)).getText());
            }
        }
    }
}
