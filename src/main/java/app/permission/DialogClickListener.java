/*
 * Dialog button handler whose action is chosen by kind at construction, and which casts target to
 * a different type for each kind. Kind 0 reports a denied permission request to a callback. Kind 1
 * opens the system details page for the target Activity's app. Any other kind dismisses the dialog
 * and restarts playback on a video player. Every branch ends by reporting the click to the
 * analytics auto-track helper.
 */
package app.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cyvonex.vipenglish.gsyvideoplayer.video.StandardGSYVideoPlayer;

import callback.PermissionRequestCallback;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    /**
     * Its runtime type must match kind: PermissionRequestCallback for 0, Activity for 1 and
     * StandardGSYVideoPlayer otherwise, or onClick throws ClassCastException.
     */
    public final Object target;

    public DialogClickListener(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                ((PermissionRequestCallback) this.target).onPermissionRequestDenied();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                return;
            case 1:
                // Opens the system settings page of this app.
                Intent intent = new Intent();
                intent.addFlags(268435456);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package: URI picks which app's details page opens, here the target
                // Activity's own package.
                intent.setData(Uri.parse("package:" + ((Activity) this.target).getPackageName()));
                intent.putExtra("cmp", "com.android.settings/.applications.InstalledAppDetails");
                intent.addCategory("android.intent.category.DEFAULT");
                // The dismiss call is skipped when no dialog is passed, and the settings page is
                // started in either case.
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                ((Activity) this.target).startActivity(intent);
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                return;
            default:
                dialogInterface.dismiss();
                ((StandardGSYVideoPlayer) this.target).startPlayLogic();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                return;
        }
    }
}
