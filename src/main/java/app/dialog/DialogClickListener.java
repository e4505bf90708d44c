/*
 * Handles a click on a dialog's confirm button. It reads the confirm listener from the shared
 * DialogData at click time, so a listener assigned after construction still applies. When a
 * listener is present it gets the click; otherwise the dialog's d() is called. In both cases the
 * click is then reported to Sensors auto-tracking.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.navigation.NavigationHelper;

import com.google.firebase.messaging.p_2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class DialogClickListener implements View.OnClickListener {
    public final Context context;
    public final DialogData data;
    public final p_2 dialog;

    public DialogClickListener(p_2 dialog, DialogData data, Context context) {
        this.dialog = dialog;
        this.data = data;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        DialogData data = this.data;
        View.OnClickListener onClickListener = data.confirmListener;
        if (onClickListener != null) {
            onClickListener.onClick(v);
        } else {
            this.dialog.d();
            // No link target is set here, so this never navigates.
            if (!TextUtils.isEmpty(null)) {
                NavigationHelper.navigateTo(this.context, null);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
