/*
 * Exercises the sleep timer and the alarm end to end from Now Playing: the wheel dialogs are set
 * by synthetic drags, the schedule entry a tap adds is captured from the shadow AlarmManager, and
 * its PendingIntent is sent to stand for the chosen time arriving. Outcomes are read from
 * Mp3Stream_service's static player state and ringtone, from preferences, from the alarm flag in
 * DatabaseRadioStations, and from WakeIntent_service's static wake lock read by reflection. Every
 * test must call openFromList or playFromList first, because that is where driver, np and sp are
 * set; the helpers then assume np is the Now Playing screen in front. Cancelled or replaced
 * entries are fired as well to show they no longer act.
 */
package com.talmedex.gospelmusicradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.helper.database.DatabaseRadioStations;
import com.helper.services.Alarm_service;
import com.helper.services.Mp3Stream_service;
import com.helper.services.WakeIntent_service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class SleepAndAlarmTest {

    private static final int PLAYING = Mp3Stream_service.MP3ServicePlayerPlaying;
    /**
     * Null until openFromList runs, which makes a new driver for each test.
     */
    private AppDriver driver;
    private NowPlayingActivity_Regular_CarMode_activity np;
    private SharedPreferences sp;

    @Test
    public void sleepTimerStopsPlaybackAtTheChosenTime() throws Exception {
        playFromList(0);
        // Two rows on the timer wheel give 30 minutes, as the trigger time and toast confirm; the
        // trigger is compared to now with a 5000 ms tolerance because the clock moves while the
        // dialog work idles.
        ScheduledAlarm timer = setSleep(2);
        assertEquals(System.currentTimeMillis() + 30 * 60000, timer.triggerAtTime, 5000);
        assertEquals(np.getString(R.string.app_name) + " will stop in 30 min", ShadowToast.getTextOfLatestToast());

        fire(timer);
        assertTrue(driver.waitFor(() -> Mp3Stream_service.currentStateOfPlayer == Mp3Stream_service.MP3ServicePlayerStoped, 5000));
        // The default here is true, so the check fails unless the flag was actually written as
        // false, not merely left absent.
        assertFalse(sp.getBoolean("s_KEY_FOR_TIMER_SLEP_ON", true));
        assertEquals(np.getString(R.string.timer_sleep_stop), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alarmPlaysItsStationAtTheChosenTime() throws Exception {
        playFromList(0);
        ScheduledAlarm alarm = setAlarm(1);
        assertEquals("Hope Gospel FM is set as your alarm", ShadowToast.getTextOfLatestToast());
        // Station id 1 is Hope, the station opened from row 0.
        assertTrue(new DatabaseRadioStations(driver.app).isAlarmSetForRadioStation(1));

        // the user moves on to Jubilee, and the alarm brings back Hope
        np.findViewById(R.id.ImageView03).performClick();
        driver.idleFor(3500);
        assertTrue(driver.waitFor(() -> Mp3Stream_service.currentStateOfPlayer == PLAYING && lastStation() == 2, 10000));
        fire(alarm);
        // Firing the alarm must have started Alarm_service, recorded in driver.services.
        assertTrue(driver.services.containsKey(Alarm_service.class));
        playsAgain(1);
        // 4100 ms passes the 4 s check after which the ringtone would start; the ringtone stays
        // null because the station played, and the alarm flag and wake lock are both released.
        driver.idleFor(4100);
        assertNull(Mp3Stream_service.ringtone);
        assertTrue(driver.current() instanceof NowPlayingActivity_Regular_CarMode_activity);
        assertFalse(new DatabaseRadioStations(driver.app).isAlarmSetForRadioStation(1));
        assertFalse(wakeLockHeld());
    }

    @Test
    public void cancelledOrReplacedTimerAndAlarmDoNothing() throws Exception {
        playFromList(0);
        // The wheel is left where it is; tapping the sleep button again while a timer is set asks
        // to cancel it, and Yes clears the flag.
        ScheduledAlarm first = setSleep(0);
        np.findViewById(R.id.sleeptimerStanje).performClick();
        answerYes(R.string.sleep_allredy_set);
        assertFalse(sp.getBoolean("s_KEY_FOR_TIMER_SLEP_ON", true));
        fire(first);
        ScheduledAlarm second = setSleep(1);
        // The cancelled entry is fired once before and once after the replacement is set, and
        // playback must survive both.
        fire(first);
        assertEquals(PLAYING, Mp3Stream_service.currentStateOfPlayer);
        fire(second);
        assertTrue(driver.waitFor(() -> Mp3Stream_service.currentStateOfPlayer != PLAYING, 5000));

        ScheduledAlarm alarm = setAlarm(1);
        // Same cancel path for the alarm; the replacement is set two days ahead at noon so its
        // time differs from the old one.
        np.findViewById(R.id.setasAllarmStateRl).performClick();
        answerYes(R.string.alarm_allredy_set);
        assertFalse(new DatabaseRadioStations(driver.app).isAlarmSetForRadioStation(1));
        fire(alarm);
        ScheduledAlarm newer = setAlarm(2, true);
        fire(alarm);
        // The old alarm's broadcast must neither start Alarm_service nor leave the wake lock held.
        assertFalse(driver.services.containsKey(Alarm_service.class));
        assertFalse(wakeLockHeld());
        fire(newer);
        // Playback was stopped by the sleep timer above, and the newer alarm brings back station 1
        // all the same.
        playsAgain(1);
    }

    @Test
    public void passedAlarmTimeIsRefused() {
        playFromList(0);
        np.findViewById(R.id.setasAllarmStateRl).performClick();
        // One row down on the day wheel picks a day before today, so the set tap must schedule
        // nothing and show the passed-time toast.
        drag(np.findViewById(R.id.day), -1);
        assertNull(scheduled(this::clickSetAlarm));
        assertEquals(np.getString(R.string.can_not_set_alarm_for_passed_time), ShadowToast.getTextOfLatestToast());
        assertFalse(new DatabaseRadioStations(driver.app).isAlarmSetForRadioStation(1));
    }

    @Test
    public void alarmRingsOfflineOrWhenTheStationIsNotPlaying4sLater() throws Exception {
        openFromList(3); // Quiet Waters never sends audio: stopped 6 s after it opened
        // 10 s of idling lets the silent station stop before the alarm is set.
        driver.idleFor(10000);
        driver.setOnline(false);
        fire(setAlarm(1));
        assertTrue(driver.waitFor(() -> driver.current() instanceof Dialog_activity, 5000));
        assertTrue(Mp3Stream_service.ringtone.isPlaying());
        ((ViewGroup) driver.current().findViewById(android.R.id.content)).getChildAt(0).performClick();
        driver.idle();
        assertFalse(Mp3Stream_service.ringtone.isPlaying());
        assertTrue(driver.current() instanceof NowPlayingActivity_Regular_CarMode_activity);

        driver.setOnline(true);
        fire(setAlarm(1));
        assertTrue(driver.waitFor(() -> Mp3Stream_service.currentStateOfPlayer == Mp3Stream_service.MP3ServicePlayerLoading, 5000));
        driver.idleFor(3000 + 4000 + 500); // the stream opens, and 4 s later it still isn't playing
        assertTrue(driver.current() instanceof Dialog_activity);
        assertTrue(Mp3Stream_service.ringtone.isPlaying());
    }

    //-----------------------------------------------------------------------------------------

    /** From the app's start: a tap on the station at that row of the list opens Now Playing. */
    private void openFromList(int row) {
        driver = new AppDriver();
        // A static field outlives a single test, so it is cleared before each test's checks on the
        // ringtone.
        Mp3Stream_service.ringtone = null;
        // the device's default alarm sound, and a ring volume to hear it at
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(driver.app, Settings.System.DEFAULT_ALARM_ALERT_URI),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        driver.app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        sp = PreferenceManager.getDefaultSharedPreferences(driver.app);
        driver.launch();
        assertTrue(driver.waitFor(() -> driver.current() instanceof Country_Genre_Stations_Favorites_activity, 20000));
        ListView list = driver.current().findViewById(R.id.listViewStations);
        // No row view is passed; position and id are both the row index.
        list.performItemClick(null, row, row);
        driver.idle();
        np = (NowPlayingActivity_Regular_CarMode_activity) driver.current();
    }

    private void playFromList(int row) {
        openFromList(row);
        // About 3.8 s lets the stream open before waiting for the playing state.
        driver.idleFor(3800);
        assertTrue(driver.waitFor(() -> Mp3Stream_service.currentStateOfPlayer == PLAYING, 10000));
    }

    /** The sleep button, the wheel dragged that many rows, OK; returns the scheduled broadcast. */
    private ScheduledAlarm setSleep(int rows) {
        np.findViewById(R.id.sleeptimerStanje).performClick();
        drag(np.findViewById(R.id.timer_wheel), rows);
        return scheduled(() -> np.findViewById(R.id.dialog_time_button).performClick());
    }

    private ScheduledAlarm setAlarm(int days) {
        return setAlarm(days, false);
    }

    /**
     * The alarm button, then that many days ahead, 0 AM or 12 PM (noon), the minute wheel 2 on;
     * checks the scheduled time and returns the scheduled broadcast.
     */
    private ScheduledAlarm setAlarm(int days, boolean noon) {
        np.findViewById(R.id.setasAllarmStateRl).performClick();
        WheelView mins = np.findViewById(R.id.mins);
        // Taken before any drag so the expected minute is the wheel's start plus two, wrapping
        // past 59: from 58 it becomes 0.
        int minute = (mins.getCurrentItem() + 2) % 60;
        drag(np.findViewById(R.id.day), days);
        drag(np.findViewById(R.id.hour), noon ? 12 : -12);
        drag(mins, 2);
        drag(np.findViewById(R.id.ampm), noon ? 1 : -1);
        ScheduledAlarm alarm = scheduled(this::clickSetAlarm);
        // The expected time is today plus the given days with the hour set to 0 or 12 and that
        // minute; formatting both sides to minutes drops seconds and milliseconds, so with days 1
        // and a minute wheel at 30 the alarm must fall tomorrow at 00:32.
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_YEAR, days);
        expected.set(Calendar.HOUR_OF_DAY, noon ? 12 : 0);
        expected.set(Calendar.MINUTE, minute);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertEquals(format.format(expected.getTime()), format.format(alarm.triggerAtTime));
        return alarm;
    }

    private void clickSetAlarm() {
        ViewGroup dialog = np.findViewById(R.id.AlarmView);
        // The last child of the alarm dialog is tapped as its set button.
        dialog.getChildAt(dialog.getChildCount() - 1).performClick();
    }

    /** What the action adds to AlarmManager's schedule, or null. */
    private ScheduledAlarm scheduled(Runnable action) {
        ShadowAlarmManager alarms = shadowOf(np.getSystemService(AlarmManager.class));
        // A snapshot of the schedule before the action; after it runs and the looper idles,
        // removing the snapshot leaves only what was added, and the first addition is returned.
        List<ScheduledAlarm> added = new ArrayList<>(alarms.getScheduledAlarms());
        List<ScheduledAlarm> before = new ArrayList<>(added);
        action.run();
        driver.idle();
        added = new ArrayList<>(alarms.getScheduledAlarms());
        added.removeAll(before);
        return added.isEmpty() ? null : added.get(0);
    }

    private static boolean wakeLockHeld() {
        // Reads the private static field "lockStatic" by reflection; a lock never created counts
        // as not held.
        PowerManager.WakeLock lock = ReflectionHelpers.getStaticField(WakeIntent_service.class, "lockStatic");
        return lock != null && lock.isHeld();
    }

    private void answerYes(int title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks the dialog's title first so Yes is pressed on the expected question and not on
        // some other dialog.
        assertEquals(np.getString(title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        driver.idle();
    }

    /** The scheduled broadcast goes off: its PendingIntent is sent to the manifest receiver. */
    private void fire(ScheduledAlarm alarm) throws Exception {
        // Sending the PendingIntent stands in for the time arriving; the idle lets the receiver
        // and any services it starts do their work.
        alarm.operation.send();
        driver.idle();
    }

    /** Alarm_service's command reaches the player: that station loads, 3 s later it plays. */
    private void playsAgain(int station) {
        // The alarm must first switch the last-played station and the loading state within 5000
        // ms; the 3100 ms idle then covers the 3 s load before playing is awaited.
        assertTrue(driver.waitFor(() -> lastStation() == station
                && Mp3Stream_service.currentStateOfPlayer == Mp3Stream_service.MP3ServicePlayerLoading, 5000));
        driver.idleFor(3100);
        assertTrue(driver.waitFor(() -> Mp3Stream_service.currentStateOfPlayer == PLAYING, 10000));
    }

    private int lastStation() {
        return sp.getInt("s_KEY_LAST_PLAYED_STATION_DATABASE_ID", -1);
    }

    /** A vertical drag by that many rows (up for positive). */
    private static void drag(WheelView wheel, int rows) {
        // One row is a fifth of the wheel's height, or 40 px when the wheel has no height yet.
        int row = wheel.getHeight() > 0 ? wheel.getHeight() / 5 : 40;
        // The finger moves by the rows plus half a row in the drag's direction, so the wheel
        // settles on the intended row: two rows of 40 px end at 900, and zero rows end where they
        // began, at 1000.
        float y = 1000, to = y - rows * row - Integer.signum(rows) * row / 2;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, to, 0));
    }
}
