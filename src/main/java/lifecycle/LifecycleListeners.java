package lifecycle;

import java.util.ArrayList;

/**
 * The tab page listeners; UtilsApplicationProxy registers its listener here once.
 */
public final class LifecycleListeners {

    public static final ArrayList<LifecycleListener> listeners = new ArrayList<>();

    private LifecycleListeners() {
    }
}
