package app.runtime;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Activity lifecycle observer that counts created and started activities and
 * schedules a delayed {@link TaskRunner} whenever an activity starts or stops.
 *
 * <p>Entries in {@link ListenerRegistry#listeners} are not dispatched: any registered
 * entry ends in a {@link ClassCastException}.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public final Handler handler = new Handler(Looper.getMainLooper());

    public int createdCount;

    public int startedCount;

    public TaskRunner backgroundCheck;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdCount++;

        // a registered entry fails the cast to the listener type
        Iterator iterator = ListenerRegistry.listeners.iterator();
        if (iterator.hasNext()) {
            iterator.next().getClass();
            throw new ClassCastException();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;

        // Removing before reposting leaves at most one pending run, so a burst of starts and stops
        // fires backgroundCheck once, 1000 ms after the last one.
        handler.removeCallbacks(backgroundCheck);

        if (backgroundCheck == null) {
            // Built only once, with the first activity that starts; later starts and stops reuse
            // it, so it keeps that first activity.
            backgroundCheck = new TaskRunner(this, activity);
        }

        handler.postDelayed(backgroundCheck, 1000);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Iterator iterator = ListenerRegistry.listeners.iterator();
        if (iterator.hasNext()) {
            iterator.next().getClass();
            throw new ClassCastException();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // intentionally no-op — present to satisfy the interface contract
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Stops share the same single pending runner as starts; a stop followed by a start within
        // 1000 ms only pushes the run back.
        startedCount--;

        handler.removeCallbacks(backgroundCheck);

        if (backgroundCheck == null) {
            backgroundCheck = new TaskRunner(this, activity);
        }

        handler.postDelayed(backgroundCheck, 1000);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // intentionally no-op — present to satisfy the interface contract
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Reaches 0 only once every created activity has been destroyed.
        createdCount--;

        ArrayList listeners = ListenerRegistry.listeners;
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            iterator.next().getClass();
            throw new ClassCastException();
        }

        // This second check runs only after the last activity is destroyed; with an empty registry
        // neither check throws.
        if (createdCount == 0) {
            Iterator remaining = listeners.iterator();
            if (remaining.hasNext()) {
                remaining.next().getClass();
                throw new ClassCastException();
            }
        }
    }
}
