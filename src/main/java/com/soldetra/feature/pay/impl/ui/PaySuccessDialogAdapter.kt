package com.soldetra.feature.pay.impl.ui

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import app.dialog2.DialogButtonListener
import com.ninetripods.sydialoglib.SYDialog
import com.soldetra.feature.pay.impl.R

/**
 * Fills the pay success dialog: the membership's valid-until date (hidden when there is none) and
 * the button that closes the dialog.
 */
class PaySuccessDialogAdapter(
    private val validUntilDate: String?,
    private val delegate: PayFragmentDelegate,
) : DialogButtonListener {
    override fun onButtonClick(dialog: SYDialog, view: View) {
        view.findViewById<TextView>(R.id.pay_success_valid_until)?.apply {
            text = validUntilDate.orEmpty()
            isVisible = !validUntilDate.isNullOrEmpty()
        }
        view.findViewById<View>(R.id.pay_success_ok)?.setOnClickListener { dialog.dismiss() }
    }
}
