package app.util2;

import android.app.Activity;

import com.cyvonex.app.permissions.model.PermissionRequest;

import app.util.holder.HelperHolder;
import callback.PermissionRequestCallback;

/**
 * Entry to the queued runtime-permission requests: each request joins the permission manager's
 * queue, and PermissionRequestActivity asks for the queued ones one at a time.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    /**
     * Queues a request for the permissions; the callback hears whether all were granted. The mode
     * is the request's legacy mode: 2 shows explanation texts above the system dialog.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int mode,
                                          PermissionRequestCallback callback) {
        PermissionRequest request = new PermissionRequest();
        request.setPermissionArray(permissions);
        request.setLegacyMode(mode);
        HelperHolder.getInstance().checkPermission(activity, request, callback);
    }

    /**
     * For class initializers that tolerate a failure: a VM error is rethrown, anything else is
     * dropped.
     */
    public static void handle(Throwable error) {
        if (error instanceof VirtualMachineError) {
            throw (VirtualMachineError) error;
        }
    }
}
