/*
 * Clears the fragment's stored birthday dialog reference once that dialog is dismissed, however it
 * closes.
 */
package com.soldetra.feature.account.impl.ui.profile

import android.content.DialogInterface

class BirthdayDialogDismissListener(
    private val fragment: ProfileConfigGuideFragment,
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        fragment.dialog = null
    }
}
