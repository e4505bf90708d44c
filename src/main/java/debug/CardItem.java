package debug;

/**
 * Process-wide debug switch: DebugInitProvider sets it from the app's FLAG_DEBUGGABLE at start.
 */
public final class CardItem {
    public static volatile boolean debuggable;

    private CardItem() {
    }
}
