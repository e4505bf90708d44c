/*
 * Clears the activity's dialog reference when a dialog closes, so the next birthday click does not
 * try to dismiss a dialog that has already gone.
 */
package com.soldetra.feature.me.impl.ui.edit

import android.content.DialogInterface

internal class ProfileEditDialogDismissListener(
    private val activity: ProfileEditActivity
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        activity.dialog = null
    }
}
