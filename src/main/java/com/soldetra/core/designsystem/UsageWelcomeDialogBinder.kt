package com.soldetra.core.designsystem

import android.view.View
import android.widget.TextView
import app.dialog2.DialogButtonListener
import com.ninetripods.sydialoglib.SYDialog

/**
 * Fills the usage welcome dialog. A null text keeps the layout's own text; both buttons dismiss
 * the dialog before their callback runs.
 */
class UsageWelcomeDialogBinder(
    private val title: CharSequence?,
    private val message: CharSequence?,
    private val confirmText: CharSequence?,
    private val onConfirm: () -> Unit,
    private val onClose: () -> Unit,
) : DialogButtonListener {
    override fun onButtonClick(dialog: SYDialog, view: View) {
        title?.let { view.findViewById<TextView>(R.id.tv_title)?.text = it }
        message?.let { view.findViewById<TextView>(R.id.tv_message)?.text = it }
        view.findViewById<TextView>(R.id.tv_confirm)?.apply {
            confirmText?.let { text = it }
            setOnClickListener(DialogButtonClickListener(dialog, onConfirm, 0))
        }
        view.findViewById<View>(R.id.iv_close)?.setOnClickListener(DialogButtonClickListener(dialog, onClose, 1))
    }
}
