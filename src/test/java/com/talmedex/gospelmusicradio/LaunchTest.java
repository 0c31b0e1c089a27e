/*
 * Launches with the network off and expects the launcher to land at once on
 * InitializeDatabaseStruct_activity. Its loader_text must show provera_za_update_text, with no
 * waiting in between.
 */
package com.talmedex.gospelmusicradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensTheDatabaseScreen() {
        AppDriver driver = new AppDriver();
        driver.setOnline(false);
        driver.launch();

        assertTrue(driver.current() instanceof InitializeDatabaseStruct_activity);
        TextView loaderText = driver.current().findViewById(R.id.loader_text);
        assertEquals(driver.app.getString(R.string.provera_za_update_text), loaderText.getText().toString());
    }
}
