package com.soldetra.core.designsystem

import android.view.View
import com.ninetripods.sydialoglib.SYDialog

class DialogButtonClickListener(
    private val dialog: SYDialog,
    private val onAction: () -> Unit,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Every action value dismisses the dialog first and then runs onAction, so onAction always
        // runs after dismissal has started.
        when (action) {
            0 -> {
                dialog.dismiss()
                onAction()
            }
            1 -> {
                dialog.dismiss()
                onAction()
            }
            2 -> {
                dialog.dismiss()
                onAction()
            }
            3 -> {
                dialog.dismiss()
                onAction()
            }
            else -> {
                dialog.dismiss()
                onAction()
            }
        }
    }
}
