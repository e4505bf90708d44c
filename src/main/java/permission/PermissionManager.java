package permission;

import app.util.holder.HelperHolder;

/**
 * The permission queue as PermissionRequestActivity reads it. The state is the permission
 * manager's (HelperHolder kind 0): requests is its queue, callbacks maps each request to its
 * callback.
 */
public final class PermissionManager {
    private static PermissionManager instance;

    public final Object requests;
    public final Object callbacks;

    private PermissionManager(HelperHolder holder) {
        this.requests = holder.source;
        this.callbacks = holder.value;
    }

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager(HelperHolder.getInstance());
        }
        return instance;
    }
}
