package lifecycle;

/**
 * The tab page listener UtilsApplicationProxy registers. On a tab resume BaseTabFragment lets the
 * dialog manager show the page activity's next queued dialog for it.
 */
public class ResumeCallback implements LifecycleListener {
}
