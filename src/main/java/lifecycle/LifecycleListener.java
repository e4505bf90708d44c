package lifecycle;

/**
 * A listener BaseTabFragment tells when a tab page is shown (resumed) or hidden (paused).
 */
public interface LifecycleListener {
}
