package lifecycle;

import java.util.ArrayList;

/**
 * Listeners BaseAppCompatActivity runs on create, pause, resume and window focus changes.
 */
public final class PendingListeners {

    public static final ArrayList<Object> listeners = new ArrayList<>();

    private PendingListeners() {
    }
}
