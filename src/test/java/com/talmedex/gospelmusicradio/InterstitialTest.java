/*
 * Steps through the loader and the list screen and uses reflection to check when the interstitial
 * helper asks for ads. A request shows as isLoading() on the InterstitialAd in the helper's
 * ad_mob_interstitialAd field. The order of the entry call's requests shows in the main message
 * queue right after the continue click.
 */
package com.talmedex.gospelmusicradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nativeads.AdMobNativeFullScreenInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// The helper measures the gap between ads with System.currentTimeMillis(): instrumented, that is the
// main looper's clock, so driver.idleFor() lets the 30 s pass.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.helper.interstitial")
public class InterstitialTest {

    private final AppDriver driver = new AppDriver();

    private Country_Genre_Stations_Favorites_activity list() {
        // Allows up to 15 s of real time for the loader to hand over to the list screen.
        assertTrue(driver.waitFor(() -> driver.current() instanceof Country_Genre_Stations_Favorites_activity, 15000));
        return (Country_Genre_Stations_Favorites_activity) driver.current();
    }

    /** The standard ad of the list screen's current helper; isLoading() tells a load was asked for. */
    private static InterstitialAd standardAd() {
        // interstitialHelper is read as a static field of the activity class, after list() has
        // found the screen.
        return ReflectionHelpers.getField(Country_Genre_Stations_Favorites_activity.interstitialHelper, "ad_mob_interstitialAd");
    }

    private static void tapStation(Country_Genre_Stations_Favorites_activity list, int position) {
        ListView stations = list.findViewById(R.id.listViewStations);
        stations.performItemClick(stations.getAdapter().getView(position, null, stations), position, position);
    }

    /** Continue on the loader once its spinner has run: the entry call. Returns which ad kinds it asked, in order. */
    private List<String> continueOnLoader(Country_Genre_Stations_Favorites_activity list) {
        // 6 s of looper time lets the spinner run out before the continue button is pressed.
        driver.idleFor(6000);
        list.findViewById(R.id.continueButtonBg).performClick();
        List<String> asked = new ArrayList<>();
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // The requests are still queued right after the click. The walk over the private mMessages
        // list, under the queue's own lock, reads their order from each callback's enclosing
        // class. A message with no callback counts as neither kind.
        synchronized (queue) {
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                String answer = m.getCallback() == null ? "" : m.getCallback().getClass().getName();
                if (answer.startsWith(InterstitialAd.class.getName() + "$")) asked.add("standard");
                if (answer.startsWith(AdMobNativeFullScreenInterstitial.class.getName() + "$")) asked.add("native");
            }
        }
        driver.idleFor(600);
        return asked;
    }

    @Test
    public void entryOrderFromRemoteConfigAndTimedCallsAfterEntryAndGap() {
        driver.launch();
        Country_Genre_Stations_Favorites_activity list = list();
        InterstitialAd ad = standardAd();
        // Before the entry call neither the now-playing call (a station tap) nor prev/next asks for an ad.
        tapStation(list, 0);
        assertFalse(ad.isLoading());
        driver.idle();
        driver.current().findViewById(R.id.ImageView03).performClick();
        assertFalse(ad.isLoading());
        // Back to the list screen, which list() then waits for again.
        driver.back();

        // The default config puts the standard ad first; after the entry call a station tap asks for one.
        assertEquals(List.of("standard", "native"), continueOnLoader(list()));
        tapStation(list, 0);
        assertTrue(ad.isLoading());
        driver.idle();

        // An ad shows (the stream is muted) and closes (the volume comes back); for 30 s prev/next asks for none.
        AudioManager audio = driver.app.getSystemService(AudioManager.class);
        // A non-zero level is set first, so the close can be seen bringing back 3 and not just any
        // value.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // The ad's own listener is called directly, acting as the ad opening and then closing.
        AdListener service = ReflectionHelpers.getField(ad, "adListener");
        service.onAdOpened();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        service.onAdClosed();
        driver.idleFor(600);
        // The restore is awaited in real time, for up to 3 s.
        assertTrue(driver.waitFor(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 3, 3000));
        driver.current().findViewById(R.id.ImageView03).performClick();
        assertFalse(ad.isLoading());
        // 30 s of looper clock passes the gap, so the next prev/next asks for an ad again.
        driver.idleFor(30000);
        driver.current().findViewById(R.id.ImageView03).performClick();
        assertTrue(ad.isLoading());
        driver.idle();

        // Leave the app and start it again, with remote config putting the native ad first.
        driver.back();
        driver.back();
        // Two backs close the now-playing and list screens, emptying the stack as if the app were
        // closed.
        assertNull(driver.current());
        driver.launch();
        list = list();
        // Set before the continue click, so the entry call made then reads false and asks for the
        // native ad first.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("interstitial_first_on_entry", false));
        assertEquals(List.of("native", "standard"), continueOnLoader(list));
    }
}
