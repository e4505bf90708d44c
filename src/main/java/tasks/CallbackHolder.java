package tasks;

/**
 * Holds the callback a scheduled alarm triggers; TaskRunnable kind 19 calls it under the lock.
 */
public class CallbackHolder {
    public final Object lock = new Object();
    public Object callback;
}
