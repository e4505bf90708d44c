/*
 * Click listener that closes the SYDialog it was built with. The variant passed to the constructor
 * picks a switch branch, but every branch, including unknown values, ends by dismissing that same
 * dialog, so the clicked view plays no part.
 */
package com.soldetra.feature.aiclass.impl.ui;

import android.view.View;

import com.ninetripods.sydialoglib.SYDialog;

public  final class DismissClickListener implements View.OnClickListener {
    public final int variant;
    public final SYDialog dialog;

    public DismissClickListener(SYDialog dialog, int i) {
        this.variant = i;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                SYDialog target = this.dialog;
                int i = AiClassRoomActivity.defaultValue;
                target.dismiss();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
