/*
 * Handles both buttons of the permission-settings dialog. Action 0 flags the activity to request
 * permissions again on its next resume and opens app settings. Any other action dismisses the
 * dialog and finishes the activity. Both branches report the click for tracking.
 */
package com.cyvonex.aiplayback.module.ui;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final PermissionCallback owner;
    public final int action;

    public DialogClickListener(PermissionCallback permissionCallback, int i) {
        this.action = i;
        this.owner = permissionCallback;
    }

    @SensorsDataInstrumented
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                // Set before leaving for settings, so that onResume reruns the permission request
                // when the user comes back.
                AiPlayBackActivity.markRetryPermission(owner.activity);
                AiPlayBackActivity.openAppSettingsFor(owner.activity);
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                return;
            default:
                dialogInterface.dismiss();
                owner.activity.finish();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                return;
        }
    }
}
