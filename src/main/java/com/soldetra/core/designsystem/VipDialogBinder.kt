/*
 * Fills the dialog layout when SYDialog passes its root view. The title, message and button labels
 * are replaced only when non-null; otherwise the layout's own text stays. The confirm button gets
 * a DialogButtonClickListener built from the dialog and onClose. The join button calls onJoinVip
 * behind the single-click debounce from ClickUtils, so rapid taps fire it once.
 */
package com.soldetra.core.designsystem

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.ninetripods.sydialoglib.SYDialog
import app.dialog2.DialogButtonListener

class VipDialogBinder(
    private val title: CharSequence?,
    private val message: CharSequence?,
    private val confirmText: CharSequence?,
    private val onClose: () -> Unit,
    private val joinVipText: CharSequence?,
    private val onJoinVip: () -> Unit,
) : DialogButtonListener {
    override fun onButtonClick(dialog: SYDialog, view: View) {
        title?.let { view.findViewById<TextView>(R.id.tv_title)?.text = it }
        message?.let { view.findViewById<TextView>(R.id.tv_message)?.text = it }
        view.findViewById<TextView>(R.id.tv_confirm)?.apply {
            confirmText?.let { text = it }
            setOnClickListener(DialogButtonClickListener(dialog, onClose, 0))
        }
        view.findViewById<TextView>(R.id.tv_join_vip)?.also { tv ->
            joinVipText?.let { tv.text = it }
            ClickUtils.applySingleDebouncing(tv) { onJoinVip() }
        }
    }
}
