/*
 * Dismiss listener with an empty onDismiss, so closing the dialog triggers no action.
 */
package app.permission;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
