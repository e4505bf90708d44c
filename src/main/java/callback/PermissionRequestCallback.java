package callback;

/**
 * Outcome of a runtime permission request: all granted, some denied, or denied for good ("never
 * ask again", so only the system settings can grant them).
 */
public interface PermissionRequestCallback {
    void onPermissionRequestSuccess();

    void onPermissionRequestDenied();

    void onPermissionRequestNeverAskAgain();
}
