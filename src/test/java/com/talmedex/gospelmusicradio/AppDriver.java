/*
 * Drives the app under Robolectric one main-looper step at a time. idle runs the work that is due,
 * then turns each started service intent into one cached Service, each started activity intent
 * into a controller on stack, and each finishing activity into a destroyed one, repeating until a
 * pass changes nothing. launch, idleFor, waitFor and back all end in idle, so tests never follow
 * started components themselves. The constructor runs first, putting the static player state back
 * to stopped.
 */
package com.talmedex.gospelmusicradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.helper.player.StaticPlayer;
import com.helper.services.Mp3Stream_service;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import publisher.PublisherStandIn;

/**
 * Runs the app under Robolectric as the system would: starts the publisher stand-in, launches the
 * manifest's launcher activity, and starts each activity and service that the app asks for.
 */
public class AppDriver {

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds started activity intents that have no component or no loadable class, such as a
     * chooser. They are kept but never run, and tests read the last one.
     */
    public final List<Intent> outsideIntents = new ArrayList<>();
    /**
     * One instance per service class: the first start creates it, and later starts only call
     * onStartCommand on it again.
     */
    public final Map<Class<?>, Service> services = new HashMap<>();
    /**
     * Bottom first. The last entry is the current activity, and an empty list means the app is
     * closed.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public AppDriver() {
        // The player's state is static and outlives a test's application.
        if (StaticPlayer.uniPlayer != null) StaticPlayer.uniPlayer.stop();
        StaticPlayer.uniPlayer = null;
        Mp3Stream_service.currentStateOfPlayer = Mp3Stream_service.MP3ServicePlayerStoped;
        Mp3Stream_service.pokrenutBrojacVremena = false;
        PublisherStandIn.start();
        PublisherStandIn.reset();
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        setOnline(true);
    }

    /** Wi-Fi connected or, offline, no connected network; named as a device names them. */
    public void setOnline(boolean online) {
        ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", online);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Mobile data is always disconnected, so Wi-Fi, when online, is the only network that can
        // be connected.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
        connectivity.setActiveNetworkInfo(online ? wifi : null);
    }

    private static NetworkInfo network(int type, String name, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    /** Launches the manifest's MAIN/LAUNCHER activity on a closed app and follows what it starts. */
    public Activity launch() {
        // A launch after an earlier one starts the app afresh, as after it was closed.
        for (ActivityController<? extends Activity> open : stack) open.get().finish();
        // The finish calls only mark the old activities. This idle destroys them and empties stack
        // before the launcher starts.
        idle();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launcher);
        idle();
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper's due work and follows started activities, services and finishes. */
    public void idle() {
        ShadowApplication shadowApp = shadowOf(app);
        boolean changed = true;
        // A pass that started or finished anything may have posted or started more, so passes
        // repeat until one finds nothing new.
        while (changed) {
            changed = false;
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowApp.getNextStartedService()) != null) {
                startService(intent);
                changed = true;
            }
            while ((intent = shadowApp.getNextStartedActivity()) != null) {
                start(intent);
                changed = true;
            }
            // Walks from the top down so that a removal at i leaves the entries below it where
            // they were.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (!stack.get(i).get().isFinishing()) continue;
                ActivityController<? extends Activity> finished = stack.remove(i);
                // After the removal, i equals the new size only if the removed entry was the last.
                // For example, with three entries, removing index 2 leaves size 2, so that entry
                // was on top.
                boolean wasOnTop = i == stack.size();
                if (wasOnTop) finished.pause().stop();
                finished.destroy();
                // Only the loss of the top brings the one below back through restart and resume. A
                // finished lower activity is destroyed without touching the top.
                if (wasOnTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                changed = true;
            }
        }
    }

    /** Lets main-looper time pass (posted delays), following what the app starts. */
    public void idleFor(long millis) {
        // Moves in 100 ms steps, each followed by idle. A length that is not a multiple of 100
        // rounds up, so 250 runs three steps, 300 ms.
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            idle();
        }
    }

    /** Waits in real time for background work (threads, sockets) until the condition holds. */
    public boolean waitFor(BooleanSupplier condition, long millis) {
        // The deadline is on the wall clock. The main looper's clock does not move here, so only
        // work already due or coming from other threads can change the condition.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        // One last check after the deadline, so a condition met during the final sleep still
        // counts.
        idle();
        return condition.getAsBoolean();
    }

    public void back() {
        current().onBackPressed();
        idle();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        Class<? extends Activity> activityClass = (Class<? extends Activity>) appClass(intent);
        if (activityClass == null) {
            outsideIntents.add(intent);
            return;
        }
        // A singleTask activity already in the stack comes back with the intent; those above it finish.
        for (int i = 0; i < stack.size() && singleTask(intent); i++) {
            if (stack.get(i).get().getClass() != activityClass || stack.get(i).get().isFinishing()) continue;
            // Those above are only marked here; the next idle pass destroys them and resumes this
            // one.
            for (int j = i + 1; j < stack.size(); j++) stack.get(j).get().finish();
            stack.get(i).newIntent(intent);
            return;
        }
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // Same order as a real start: the old top pauses, setup takes the new one to resumed, then
        // the old top stops.
        if (previous != null) previous.pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
        if (previous != null) previous.stop();
        stack.add(controller);
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        Class<? extends Service> serviceClass = (Class<? extends Service>) appClass(intent);
        Service service = services.get(serviceClass);
        if (service == null) {
            service = Robolectric.buildService(serviceClass, intent).create().get();
            services.put(serviceClass, service);
        }
        // Passes flags 0 and start id 1 on every start, so the service sees the same start id each
        // time.
        service.onStartCommand(intent, 0, 1);
    }

    private boolean singleTask(Intent intent) {
        try {
            // An activity not found in the manifest counts as standard mode.
            return app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private Class<?> appClass(Intent intent) {
        if (intent.getComponent() == null) return null;
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
