/*
 * Asserts that the caller runs on the main thread, then inspects the pending set.
 */
package app.hilt;

import android.os.Looper;

import java.util.HashSet;
import java.util.Iterator;

import app.storage.MediaUtils;

public final class MainThreadGuard {
    public final HashSet pending = new HashSet();

    public final void drainOnMainThread() {
        // On the first call, caches the main looper's thread in MediaUtils.backgroundThread. Later
        // calls compare against that cached value and throw IllegalStateException from any other
        // thread.
        if (MediaUtils.backgroundThread == null) {
            MediaUtils.backgroundThread = Looper.getMainLooper().getThread();
        }
        if (Thread.currentThread() != MediaUtils.backgroundThread) {
            throw new IllegalStateException("Must be called on the Main thread.");
        }
        Iterator it = this.pending.iterator();
        if (it.hasNext()) {
            it.next().getClass();
            throw new ClassCastException();
        }
    }
}
