package tasks;

/** Told when a waited-for task is dropped (canceled), so the waiter can let go. */
public interface ReleaseListener {
    void release();
}
