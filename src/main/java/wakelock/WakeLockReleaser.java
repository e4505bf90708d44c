package wakelock;

import android.os.PowerManager;

/**
 * A reference-counted wake lock that TaskRunnable kind 17 force-releases when its timeout passes:
 * the references held for callers are dropped, then one release with a count of 1 lets it go.
 */
public class WakeLockReleaser {
    public final Object lock = new Object();
    public final String tag;
    public int refCount;
    private final PowerManager.WakeLock wakeLock;

    public WakeLockReleaser(PowerManager.WakeLock wakeLock, String tag) {
        this.wakeLock = wakeLock;
        this.tag = tag;
        wakeLock.setReferenceCounted(false);
    }

    public void acquire(long timeoutMillis) {
        synchronized (lock) {
            refCount++;
            wakeLock.acquire(timeoutMillis);
        }
    }

    public boolean isHeld() {
        synchronized (lock) {
            return refCount > 0 && wakeLock.isHeld();
        }
    }

    /** Drops the callers' references; the lock goes when none is left. */
    public void clearReferences() {
        synchronized (lock) {
            if (refCount > 1) {
                refCount = 1;
            }
        }
    }

    public void release() {
        synchronized (lock) {
            if (refCount > 0 && --refCount == 0 && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }
}
