/*
 * Runs the app's start in Robolectric, then adds a home-screen widget through the shadow
 * AppWidgetManager and checks the views it shows and what its clicks do. startWithWidget must run
 * first in each test, because driver, widgets and widgetId are set there. widget() reads a view
 * from the widget's current state as inflated by the shadow, so each read sees the latest update.
 * Stations are chosen on the list activity with tapStation, and the player commands the widget
 * sends are read back from the application's recorded broadcasts.
 */
package com.talmedex.gospelmusicradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.helper.services.Mp3Stream_service;
import com.helper.widget.ExampleAppWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J13: the home-screen widget, bound after the app's start and clicked through its PendingIntents. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private AppDriver driver;
    private AppWidgetManager widgets;
    private int widgetId;

    private void startWithWidget() {
        driver = new AppDriver();
        driver.launch();
        assertTrue(driver.waitFor(() -> driver.current() instanceof Country_Genre_Stations_Favorites_activity, 20000));
        widgets = AppWidgetManager.getInstance(driver.app);
        // createWidget binds a new widget of the provider with the given layout and returns its
        // id; the idle lets the provider's first update apply.
        widgetId = shadowOf(widgets).createWidget(ExampleAppWidgetProvider.class, R.layout.widget1);
        driver.idle();
    }

    private View widget(int id) {
        return shadowOf(widgets).getViewFor(widgetId).findViewById(id);
    }

    private String name() {
        return ((TextView) widget(R.id.radio_station_name_tv)).getText().toString();
    }

    private int image(int id) {
        // This is the resource the drawable was created from; a drawable set from a bitmap, as
        // Picasso's loads are, has none and reads -1, which the radiostation_iv check relies on.
        return shadowOf(((ImageView) widget(id)).getDrawable()).getCreatedFromResId();
    }

    private void tapStation(int position) {
        ListView list = driver.current().findViewById(R.id.listViewStations);
        // The row view is built from the adapter instead of taken from the laid-out children, so
        // any position can be tapped whether or not its row is laid out; 800 ms lets the play
        // command go out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        driver.idleFor(800);
    }

    /** The widget's click: its PendingIntent reaches WidgetSoundPlay_receiver on the main looper. */
    private void click(int id) {
        widget(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Intent> broadcasts() {
        return shadowOf(driver.app).getBroadcastIntents();
    }

    private Intent lastCommand() {
        List<Intent> sent = broadcasts();
        // The search runs from the newest broadcast back, so the latest play or stop wins; other
        // actions are skipped, and null means none was sent.
        for (int i = sent.size() - 1; i >= 0; i--) {
            String action = sent.get(i).getAction();
            if (Mp3Stream_service.ACT_PLAY_URL.equals(action) || Mp3Stream_service.ACT_STOP_PLAYER.equals(action))
                return sent.get(i);
        }
        return null;
    }

    private int lastPlayId() {
        Intent command = lastCommand();
        // This fails if the latest command is a stop; a missing extra gives -1, which is no
        // station id.
        assertEquals(Mp3Stream_service.ACT_PLAY_URL, command.getAction());
        return command.getIntExtra("idStaniceZaPlay", -1);
    }

    @Test
    public void widgetShowsTheStationAndItsPlayButtonStopsAndPlays() {
        startWithWidget();
        // With no station chosen yet, the widget shows the app name and the play icon.
        assertEquals(driver.app.getString(R.string.app_name), name());
        assertEquals(R.drawable.w_ico_play, image(R.id.play_station_iv));

        tapStation(0);
        assertEquals("Hope Gospel FM", name());
        // Right after the tap the stream is still loading, so the loader replaces the play button.
        assertEquals(View.VISIBLE, widget(R.id.station_loader).getVisibility());
        assertEquals(View.INVISIBLE, widget(R.id.play_station_iv).getVisibility());

        driver.idleFor(3000);
        assertTrue(driver.waitFor(() -> Mp3Stream_service.currentStateOfPlayer == Mp3Stream_service.MP3ServicePlayerPlaying, 10000));
        assertEquals(View.INVISIBLE, widget(R.id.station_loader).getVisibility());
        assertEquals(R.drawable.w_icon_stop, image(R.id.play_station_iv));
        // the station's image through Picasso, in place of the launcher icon
        assertTrue(driver.waitFor(() -> image(R.id.radiostation_iv) == -1, 10000));

        // While playing, the play button sends a stop; the state turns stopped only after the main
        // looper runs the service.
        click(R.id.play_station_iv);
        assertEquals(Mp3Stream_service.ACT_STOP_PLAYER, lastCommand().getAction());
        driver.idle();
        assertEquals(Mp3Stream_service.MP3ServicePlayerStoped, Mp3Stream_service.currentStateOfPlayer);
        assertEquals(R.drawable.w_ico_play, image(R.id.play_station_iv));

        // Pressed after the stop, it replays station 1, the last chosen, and the service enters
        // loading.
        click(R.id.play_station_iv);
        assertEquals(1, lastPlayId());
        driver.idle();
        assertEquals(Mp3Stream_service.MP3ServicePlayerLoading, Mp3Stream_service.currentStateOfPlayer);
    }

    @Test
    public void nextAndPreviousWrapAroundTheListAndTheNameOpensNowPlaying() {
        startWithWidget();
        tapStation(3);
        assertEquals("Quiet Waters Radio", name());
        // Row 3 is the last station; its id is read instead of assumed, so the wrap checks hold
        // for any id.
        int lastId = lastPlayId();

        // Next from the last station wraps to station 1, the first row.
        click(R.id.next_station_wrap);
        assertEquals(1, lastPlayId());
        driver.idle();
        assertEquals("Hope Gospel FM", name());

        // Previous from the first station wraps back to the last station's id.
        click(R.id.prev_station_wrap);
        assertEquals(lastId, lastPlayId());
        driver.idle();
        assertEquals("Quiet Waters Radio", name());

        // Quiet Waters never sends audio: stopped 6 s after its stream opened.
        driver.idleFor(9500);
        assertEquals(Mp3Stream_service.MP3ServicePlayerStoped, Mp3Stream_service.currentStateOfPlayer);
        Intent before = lastCommand();
        click(R.id.current_radio_name_wrapper);
        // The name click must send a fresh play of the current station even though it is stopped,
        // and open now playing; assertNotSame shows that a new intent was sent, not the earlier
        // one.
        assertNotSame(before, lastCommand());
        assertEquals(lastId, lastPlayId());
        assertEquals(NowPlayingActivity_Regular_CarMode_activity.class.getName(),
                shadowOf(driver.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void beforeAnyStationWasChosenEveryTapOpensTheSplash() {
        startWithWidget();
        for (int id : new int[]{R.id.play_station_iv, R.id.next_station_wrap, R.id.prev_station_wrap,
                R.id.widget_left_part_wrapper, R.id.current_radio_name_wrapper}) {
            // Tapped before any station was picked, each target must open the splash and send no
            // play or stop; getNextStartedActivity consumes one started intent per round, so each
            // round checks its own tap.
            click(id);
            Intent started = shadowOf(driver.app).getNextStartedActivity();
            assertEquals(Splash_activity.class.getName(), started.getComponent().getClassName());
            assertNull(lastCommand());
        }
    }
}
