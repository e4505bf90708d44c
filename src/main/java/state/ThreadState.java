package state;

/**
 * Per-thread state object; ThreadLocalFactory kind 1 gives each thread its own.
 */
public final class ThreadState {
}
