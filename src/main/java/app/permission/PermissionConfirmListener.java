/*
 * Confirm-button handler that, on each click, builds a PermissionRequest from the stored
 * permission names with legacy mode 1. It passes the request, the context and the callback to the
 * shared helper's checkPermission. The click is then reported to the analytics helper.
 */
package app.permission;

import android.content.Context;
import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cyvonex.app.permissions.model.PermissionRequest;

import app.util.holder.HelperHolder;
import callback.PermissionRequestCallback;

public final class PermissionConfirmListener implements DialogInterface.OnClickListener {

    public final String[] permissions;

    public final Context context;

    public final PermissionRequestCallback callback;

    public PermissionConfirmListener(String[] permissions, Context context, PermissionRequestCallback callback) {
        this.permissions = permissions;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A new request is built on every click, so repeated taps issue separate permission
        // checks.
        PermissionRequest request = new PermissionRequest();
        request.setPermissionArray(permissions);
        request.setLegacyMode(1);
        HelperHolder.getInstance().checkPermission(context, request, callback);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
