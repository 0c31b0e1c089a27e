/*
 * Each test starts through tap, which launches once, waits for the station list, pauses frames and
 * taps a row. After that only driver.idleFor moves the looper clock, so the service's delays are
 * stepped through exactly, while waitFor gives real time to the stream threads. Results are read
 * from Mp3Stream_service's static fields, from the current screen's views through text and image,
 * from the notification manager and from the sent broadcasts. Favourites and stream addresses are
 * written straight through DatabaseRadioStations.
 */
package com.talmedex.gospelmusicradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.ContentValues;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.helper.database.DatabaseRadioStations;
import com.helper.services.Mp3Stream_service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import publisher.PublisherStandIn;

/**
 * J7 and J8: a station tapped in the list plays through Mp3Stream_service and the stand-in's ICY
 * streams, and Now Playing follows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    private static final String TITLE = "Riverside Singers - Morning Light";
    private final AppDriver driver = new AppDriver();

    @Test
    public void tappedStationLoadsPlaysShowsTitleAndTimeUntilStop() {
        NowPlayingActivity_Regular_CarMode_activity screen = tap(R.id.listViewStations, 0);
        assertEquals("Hope Gospel FM", text(R.id.ime_stanice));
        // 700 ms falls inside the 3 s start delay, so the service is still Loading and the button
        // holds the loader animation.
        driver.idleFor(700);
        assertEquals(Mp3Stream_service.MP3ServicePlayerLoading, Mp3Stream_service.currentStateOfPlayer);
        assertEquals(R.anim.nd_loader_animation, image(R.id.PlayLayoutIMG));

        // 3 s of looper time passes the start delay. The stream itself is read on other threads,
        // so the rest is awaited in real time.
        driver.idleFor(3000);
        // State, screen title and notification title can change at different moments, so one wait
        // covers all three.
        assertTrue(driver.waitFor(() -> Mp3Stream_service.currentStateOfPlayer == Mp3Stream_service.MP3ServicePlayerPlaying
                && TITLE.equals(text(R.id.imePesme)) && notificationTexts().contains(TITLE), 10000));
        assertEquals(TITLE, text(R.id.cmImePesme));
        assertEquals(R.drawable.btn_p_stop_selector, image(R.id.PlayLayoutIMG));
        assertTrue(notificationTexts().startsWith("Hope Gospel FM | "));

        // the time is real time since the first audio; the service sends it every second
        String before = text(R.id.vremeTrajanja);
        // A condition that never holds turns waitFor into a 1.1 s real-time pause that keeps
        // idling. idleFor then lets the next per-second update arrive.
        driver.waitFor(() -> false, 1100);
        driver.idleFor(1000);
        assertTrue(text(R.id.vremeTrajanja).matches("\\d\\d:\\d\\d:\\d\\d"));
        // Plain string order works because the format is fixed-width with leading zeros:
        // "00:00:02" sorts after "00:00:01".
        assertTrue(text(R.id.vremeTrajanja).compareTo(before) > 0);
        assertEquals(text(R.id.vremeTrajanja), text(R.id.vreme_trajanja_cm));

        screen.findViewById(R.id.PlayLayoutIMG).performClick();
        driver.idle();
        assertEquals(Mp3Stream_service.MP3ServicePlayerStoped, Mp3Stream_service.currentStateOfPlayer);
        assertEquals("-----", text(R.id.imePesme));
        assertEquals("00:00:00", text(R.id.vremeTrajanja));
        assertEquals(0, shadowOf(driver.app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void silentStreamStopsWhenTimerFiresOfflineAndStreamErrorStop() {
        NowPlayingActivity_Regular_CarMode_activity screen = tap(R.id.listViewStations, 3);
        // 3.7 s passes the 3 s start delay with room to spare. After that the stream's headers are
        // awaited in real time.
        driver.idleFor(3700);
        // the stream opened: its headers came, its audio never does
        assertTrue(driver.waitFor(() -> !"-----".equals(Mp3Stream_service.vrednostZaPrikaz), 10000));
        // 5.9 s of looper time still finds Loading, and 200 ms more finds the timer has stopped
        // the player. This places the limit between the two.
        driver.idleFor(5900);
        assertEquals(Mp3Stream_service.MP3ServicePlayerLoading, Mp3Stream_service.currentStateOfPlayer);
        driver.idleFor(200);
        assertEquals(Mp3Stream_service.MP3ServicePlayerStoped, Mp3Stream_service.currentStateOfPlayer);
        assertEquals("-----", text(R.id.imePesme));
        assertEquals(R.drawable.btn_p_play_selector, image(R.id.PlayLayoutIMG));

        // Offline, the play request is answered with the nema_interneta toast and a short loader.
        // By 800 ms the button is back to play.
        driver.setOnline(false);
        screen.findViewById(R.id.PlayLayoutIMG).performClick();
        driver.idleFor(300);
        assertEquals(driver.app.getString(R.string.nema_interneta), ShadowToast.getTextOfLatestToast());
        assertEquals(R.anim.nd_loader_animation, image(R.id.PlayLayoutIMG));
        driver.idleFor(500);
        assertEquals(Mp3Stream_service.MP3ServicePlayerStoped, Mp3Stream_service.currentStateOfPlayer);
        assertEquals(R.drawable.btn_p_play_selector, image(R.id.PlayLayoutIMG));

        // a stream the server does not have: the player's error stops it, well before the 6 s timer
        driver.setOnline(true);
        // setStream writes the address straight into the table, so station 4, the one on screen,
        // gets the new address before the play click.
        setStream(4, "http://publisher.example/streams/no-such-station");
        screen.findViewById(R.id.PlayLayoutIMG).performClick();
        driver.idleFor(3700);
        // waitFor does not move the looper clock, so reaching Stoped here cannot be the timer's
        // doing.
        assertTrue(driver.waitFor(() -> Mp3Stream_service.currentStateOfPlayer == Mp3Stream_service.MP3ServicePlayerStoped, 10000));
        assertEquals(R.drawable.btn_p_play_selector, image(R.id.PlayLayoutIMG));
    }

    @Test
    public void ringingCallMutesOnlyAPlayingStreamAndIdleRestoresIt() {
        AudioManager audio = driver.app.getSystemService(AudioManager.class);
        TelephonyManager telephony = driver.app.getSystemService(TelephonyManager.class);
        // Volume 2 gives a known level to return to.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        tap(R.id.listViewStations, 0);

        // The station is still in its start delay at this point, so a ring must leave the volume
        // alone.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);

        driver.idleFor(3700);
        assertTrue(driver.waitFor(() -> Mp3Stream_service.currentStateOfPlayer == Mp3Stream_service.MP3ServicePlayerPlaying, 10000));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // the volume comes back a step every 500 ms, without holding up the main thread
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Read straight after the change, with no idle: the mute is already lifted but 2 is not
        // yet reached. waitFor gives the remaining steps up to 3 s of real time.
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) < 2);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertTrue(driver.waitFor(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 2, 3000));
    }

    @Test
    public void secureStreamPlaysAndADestroyedServiceOpensNoStream() {
        NowPlayingActivity_Regular_CarMode_activity screen = tap(R.id.listViewStations, 0);
        driver.idleFor(700);
        // the next station streams over https: the stand-in serves 4 s of it at 128 kbit/s
        PublisherStandIn.serve("/streams/secure", new String(new char[65536]));
        // ImageView03 moves forward a station, from id 1 to 2, so station 2 is given the https
        // address before the click.
        setStream(2, "https://publisher.example/streams/secure");
        screen.findViewById(R.id.ImageView03).performClick();
        driver.idleFor(3400);
        assertTrue(driver.waitFor(() -> Mp3Stream_service.currentStateOfPlayer == Mp3Stream_service.MP3ServicePlayerPlaying, 10000));

        // a play request, and the service is destroyed before its 3 s start delay ends
        screen.findViewById(R.id.imageView5).performClick();
        driver.idleFor(300);
        // onDestroy is called by hand on the instance the driver built, 300 ms into the delay.
        driver.services.get(Mp3Stream_service.class).onDestroy();
        assertEquals(Mp3Stream_service.MP3ServicePlayerStoped, Mp3Stream_service.currentStateOfPlayer);
        // 3 s of looper time passes the point where the delayed start was due. 2 more seconds of
        // real time then show the state never leaves Stoped.
        driver.idleFor(3000);
        assertFalse(driver.waitFor(() -> Mp3Stream_service.currentStateOfPlayer != Mp3Stream_service.MP3ServicePlayerStoped, 2000));
    }

    @Test
    public void nextAndPreviousWrapThroughStationsOrFavourites() {
        NowPlayingActivity_Regular_CarMode_activity screen = tap(R.id.listViewStations, 0);
        driver.idleFor(700);
        // With four stations, back from 1 wraps to 4 and forward from 4 wraps to 1. step also
        // checks that the play broadcast carries that id.
        step(screen, R.id.imageView5, "Quiet Waters Radio", 4);
        step(screen, R.id.ImageView03, "Hope Gospel FM", 1);

        // The flags are written straight to the database while the now-playing screen is open;
        // back then returns to the list.
        DatabaseRadioStations db = new DatabaseRadioStations(driver.app);
        db.setFavorite(2, true);
        db.setFavorite(4, true);
        db.close();
        driver.back();
        driver.current().findViewById(R.id.fav_rl).performClick();
        // Position 1 of the favourites list is id 4, so the list holds 2 then 4.
        screen = tap(R.id.listViewFavorites, 1);
        assertEquals("Quiet Waters Radio", text(R.id.ime_stanice));
        // Within favourites, next from 4 wraps to 2 and previous goes back to 4; stations 1 and 3
        // are skipped.
        step(screen, R.id.cmNextBtn, "Jubilee Choir Radio", 2);
        step(screen, R.id.cmPrevBtn, "Quiet Waters Radio", 4);
    }

    @Test
    public void favouriteStarReportAndShare() {
        NowPlayingActivity_Regular_CarMode_activity screen = tap(R.id.listViewStations, 1);
        DatabaseRadioStations db = new DatabaseRadioStations(driver.app);
        screen.findViewById(R.id.btnFavorite).performClick();
        assertTrue(db.isFavorite(2));
        assertEquals(R.drawable.nd_favorite_pressed, image(R.id.favoriteImageView));
        assertEquals(driver.app.getString(R.string.dodat_favorit), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btnFavorite).performClick();
        assertFalse(db.isFavorite(2));
        assertEquals(R.drawable.nd_favorite_normal, image(R.id.favoriteImageView));
        assertEquals(driver.app.getString(R.string.sklonjen_favorit), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btnReport).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(driver.app.getString(R.string.yes), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The yes answer sits on the negative button, so that is the one clicked.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // the dialog's messages wait behind its first layout, which comes with the next frame
        driver.idleFor(100);
        assertTrue(db.mReturnStationWithID(2).isRadioStationVotedAsBad());
        // Only the reported station is marked. Id 1 is checked as a neighbour that must stay
        // unmarked.
        assertFalse(db.mReturnStationWithID(1).isRadioStationVotedAsBad());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.btnReport).getVisibility());
        assertEquals(driver.app.getString(R.string.hvala), ShadowToast.getTextOfLatestToast());
        db.close();

        screen.ShareClick(null);
        driver.idle();
        // the chooser pauses the screen without stopping it; back from it, one set of receivers
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        // Only receivers nested in the now-playing activity are counted. Exactly one means pause
        // and resume left no duplicate.
        assertEquals(1, shadowOf(driver.app).getReceiversForIntent(new Intent(Mp3Stream_service.RADIO_CHANGED_STATE_FILTER)).stream()
                .filter(r -> r.getClass().getEnclosingClass() == NowPlayingActivity_Regular_CarMode_activity.class).count());
        // The chooser is not an activity of this app, so the driver kept it in outsideIntents
        // instead of starting it.
        Intent chooser = driver.outsideIntents.get(driver.outsideIntents.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + driver.app.getPackageName()));
    }

    //-----------------------------------------------------------------------------------------

    /** From the app's start, a tap on the row of the station list or favourites list. */
    private NowPlayingActivity_Regular_CarMode_activity tap(int listId, int position) {
        // Only the first tap launches. Later taps use the screen already open, which must hold
        // listId.
        if (driver.current() == null) {
            driver.launch();
            assertTrue(driver.waitFor(() -> driver.current() instanceof Country_Genre_Stations_Favorites_activity, 20000));
            // from here on, frames come only as idleFor moves the clock, and nothing else moves it
            ShadowChoreographer.setPaused(true);
        }
        ListView list = driver.current().findViewById(listId);
        // The row comes from the adapter, so the click works even when the list has not drawn it.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // idle follows the started now-playing activity, which is then current; any other screen
        // fails the cast.
        driver.idle();
        return (NowPlayingActivity_Regular_CarMode_activity) driver.current();
    }

    /** Next or Previous: the station shown, and the play command sent for it. */
    private void step(NowPlayingActivity_Regular_CarMode_activity screen, int button, String name, int databaseId) {
        screen.findViewById(button).performClick();
        driver.idleFor(300);
        assertEquals(name, text(R.id.ime_stanice));
        assertEquals(name, text(R.id.cmImeStanice));
        List<Intent> sent = shadowOf(driver.app).getBroadcastIntents();
        // reduce keeps the last ACT_PLAY_URL broadcast, the one for this step; get fails the test
        // when none was sent.
        Intent play = sent.stream().filter(i -> Mp3Stream_service.ACT_PLAY_URL.equals(i.getAction())).reduce((a, b) -> b).get();
        assertEquals(databaseId, play.getIntExtra("idStaniceZaPlay", -1));
        assertEquals(Mp3Stream_service.MP3ServicePlayerLoading, Mp3Stream_service.currentStateOfPlayer);
    }

    /** The station's stream address, as a newer station list would store it. */
    private void setStream(int databaseId, String url) {
        ContentValues stream = new ContentValues();
        stream.put("COLUMN_STREAM_KEY", url);
        new DatabaseRadioStations(driver.app).returnPointerTowritebaleDatabse().update("RADIO_STATIONS_TABLE", stream, "COLUMN_ID_KEY=?", new String[]{"" + databaseId});
    }

    private String text(int id) {
        return ((TextView) driver.current().findViewById(id)).getText().toString();
    }

    private int image(int id) {
        // Uses the resource id the drawable was created from, so drawables and animations compare
        // by resource, for example R.anim.nd_loader_animation.
        return shadowOf(((ImageView) driver.current().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The texts of the player's notification as it is drawn, "" when none is shown. */
    private String notificationTexts() {
        List<Notification> shown = shadowOf(driver.app.getSystemService(NotificationManager.class)).getAllNotifications();
        if (shown.isEmpty()) return "";
        View view = shown.get(0).contentView.apply(driver.app, null);
        return ((TextView) view.findViewById(R.id.ime_stanice)).getText() + " | " + ((TextView) view.findViewById(R.id.info_stanice)).getText();
    }
}
