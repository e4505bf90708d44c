/*
 * Lazily creates a single process-wide holder of a HandlerScheduler bound to the main looper, and
 * mainThread returns that scheduler. Creation takes no lock: racing threads may each build a
 * holder, but compare-and-set stores only the first, and every caller returns the stored holder's
 * scheduler.
 */
package app.scheduler;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import app.rx.android.MainThreadHook;
import app.rx.android.MainThreadSchedulers;

public final class MainThreadHolder {
    public final HandlerScheduler mainScheduler;
    public static final AtomicReference<MainThreadHolder> instance = new AtomicReference<>();

    public MainThreadHolder() {
        // Installs the default hook if none is set yet.
        AtomicReference hookRef = MainThreadSchedulers.instance.schedulersHook;
        if (hookRef.get() == null) {
            MainThreadHook defaultHook = MainThreadHook.defaultHook;
            // Keeps any hook that another thread set first.
            while (!hookRef.compareAndSet(null, defaultHook) && hookRef.get() == null) {
            }
        }
        this.mainScheduler = new HandlerScheduler(Looper.getMainLooper());
    }

    public static HandlerScheduler mainThread() {
        while (true) {
            MainThreadHolder holder = instance.get();
            if (holder != null) {
                return holder.mainScheduler;
            }
            holder = new MainThreadHolder();
            // If the compare-and-set fails because another holder was stored, this loop exits and
            // the outer loop returns the stored holder's scheduler; it repeats only while the slot
            // still reads null.
            do {
                if (instance.compareAndSet(null, holder)) {
                    return holder.mainScheduler;
                }
            } while (instance.get() == null);
        }
    }
}
