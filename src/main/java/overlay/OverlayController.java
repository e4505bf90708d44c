package overlay;

/**
 * An overlay whose redraw is scheduled at most once at a time; TaskRunnable kind 20 clears the
 * flag when the scheduled redraw runs.
 */
public class OverlayController {
    public volatile boolean scheduled;
}
