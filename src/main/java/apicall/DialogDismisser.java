/*
 * Task whose run clears the dialog reference held by the holder's c_3 object, sends message 3
 * through that object's dispatcher handler, and then dismisses the given dialog if it is still
 * showing.
 */
package apicall;

import android.app.AlertDialog;

public final class DialogDismisser extends DialogTask {
    public final com.google.common.util.concurrent.z_2 holder;
    public final AlertDialog dialog;

    public DialogDismisser(com.google.common.util.concurrent.z_2 holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        DialogHolder dialogHolder = ((DialogHolder)holder.c_3);
        dialogHolder.dialogRef.set(null);
        dialogHolder.dispatcher.handler.sendMessage(dialogHolder.dispatcher.handler.obtainMessage(3));
        AlertDialog alertDialog = dialog;
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
