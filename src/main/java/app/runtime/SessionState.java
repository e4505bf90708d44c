package app.runtime;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared state for the rest of the package.
 *
 * <ul>
 *   <li>{@link #initialized} — process-level switch, initially off.</li>
 *   <li>{@link #currentActivity} — weak reference, initially empty.</li>
 * </ul>
 */
public abstract class SessionState {

    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Holds nothing until assigned, so get() returns null, and can again after the referent is
     * collected.
     */
    public static WeakReference currentActivity = new WeakReference<>(null);
}
