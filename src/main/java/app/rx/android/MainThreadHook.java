package app.rx.android;

import rx.Scheduler;

/**
 * Hook over the main-thread scheduler: an app may swap the scheduler, the default leaves it.
 */
public class MainThreadHook {
    public static final MainThreadHook defaultHook = new MainThreadHook();

    /** The scheduler to use for the main thread; null keeps the built-in one. */
    public Scheduler getMainThreadScheduler() {
        return null;
    }
}
