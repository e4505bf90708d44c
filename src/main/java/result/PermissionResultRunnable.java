/*
 * Runs after the system answers a permission request. It takes the activity's current request,
 * drops it from the manager's callback map and queue list, and resets the activity's request
 * flags. It then maps the grant results to one callback call and posts TaskRunnable kind 4 to the
 * main handler to move on.
 */
package result;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.cyvonex.app.permissions.activity.PermissionRequestActivity;
import com.cyvonex.app.permissions.model.PermissionRequest;

import java.util.ArrayList;
import java.util.HashMap;

import apicall.TaskRunnable;
import callback.PermissionRequestCallback;
import permission.PermissionManager;

/**
 * Delivers the system's answer for the activity's current request: success when every
 * permission was granted, never-ask-again when a denied one may no longer be asked for, denied
 * otherwise. The request then leaves the queue and the next one is asked for.
 */
public final class PermissionResultRunnable implements Runnable {
    public final PermissionRequestActivity activity;
    public final int[] grantResults;
    public final String[] permissions;
    public final boolean queueEmpty;

    public PermissionResultRunnable(PermissionRequestActivity activity, int[] grantResults, String[] permissions,
                                    boolean queueEmpty) {
        this.activity = activity;
        this.grantResults = grantResults;
        this.permissions = permissions;
        this.queueEmpty = queueEmpty;
    }

    @Override
    public void run() {
        PermissionRequest request = activity.currentRequest;
        PermissionManager manager = PermissionManager.getInstance();
        HashMap callbacks = (HashMap) manager.callbacks;
        // Both removals come before any callback, so the request leaves the queue even when no
        // callback was registered for it.
        PermissionRequestCallback callback = (PermissionRequestCallback) callbacks.remove(request);
        ((ArrayList) manager.requests).remove(request);
        activity.currentRequest = null;
        activity.isRequesting = false;
        if (callback != null) {
            // An empty result array starts as not granted and never sets the never-ask flag, so it
            // reports denied.
            boolean granted = grantResults.length > 0;
            boolean neverAsk = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // For example, results [GRANTED, DENIED] with no rationale due for the second
                    // permission give never-ask-again. A result with no permission name at its
                    // index cannot set the flag.
                    if (i < permissions.length && !((Activity) activity).shouldShowRequestPermissionRationale(permissions[i])) {
                        neverAsk = true;
                    }
                }
            }
            // Granted is checked first, then never-ask-again, so one permanently denied permission
            // among plain denials reports never-ask-again.
            if (granted) {
                callback.onPermissionRequestSuccess();
            } else if (neverAsk) {
                callback.onPermissionRequestNeverAskAgain();
            } else {
                callback.onPermissionRequestDenied();
            }
        }
        if (!queueEmpty && !activity.isFinishing()) {
            activity.mainHandler.post(new TaskRunnable(activity, 4));
        }
    }
}
