package com.quaravik.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part: starts the activity that the manifest names as launcher, and each
 * activity that the app itself starts after it.
 */
public class AppRunner {

    static {
        // Libraries choose their Android behaviour by this name, as on a device: Retrofit then
        // hands responses to the main thread.
        System.setProperty("java.vm.name", "Dalvik");
    }

    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle(0);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Activity start(Class<? extends Activity> type) {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Runs the main looper until the activity starts another of the app's activities, then
     * starts that one. Requests to other apps (a sign-in provider) are passed over.
     */
    public static Activity next(Activity from, long timeoutMillis) {
        Intent[] intent = new Intent[1];
        until(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null
                        && intent[0].getComponent() != null, timeoutMillis,
                from.getClass().getSimpleName() + " started no activity");
        return start(intent[0]);
    }

    /** Lets background work (requests, timers) run and then what it posts to the main thread. */
    public static void idle(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    public static void until(BooleanSupplier condition, long timeoutMillis, String failure) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(failure);
            }
            idle(20);
        }
    }
}
