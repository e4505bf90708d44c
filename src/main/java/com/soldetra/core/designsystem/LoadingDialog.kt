/*
 * Wraps a plain Dialog used as a full-screen loading overlay, creating it on show and dropping it
 * on dismiss. The context is held weakly, so show does nothing once the context is gone. The
 * dialog field doubles as the showing flag: show sets it, and both dismiss and the dismiss
 * listener clear it, which also covers a cancel by back press or outside tap.
 */
package com.soldetra.core.designsystem

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import app.widget.effects.EdgeToEdgeHelper
import ui.outline.ClipOutlineProvider
import java.lang.ref.WeakReference

class LoadingDialog(
    context: Context,
    private val cancelable: Boolean,
    private val canceledOnTouchOutside: Boolean,
    private val dimAmount: Float,
) {
    private val contextRef = WeakReference(context)
    internal var dialog: Dialog? = null
    var onCancel: (() -> Unit)? = null

    fun isShowing(): Boolean = dialog != null

    fun show() {
        // A second show while one is up does nothing, so an instance has at most one window.
        if (dialog != null) return
        val ctx = contextRef.get() ?: return
        val d = Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar)
        d.setContentView(R.layout.dialog_loading)
        d.findViewById<View>(R.id.iv_loading_icon)?.apply {
            outlineProvider = ClipOutlineProvider(1)
            clipToOutline = true
        }

        d.setCancelable(cancelable)
        d.setCanceledOnTouchOutside(canceledOnTouchOutside)
        // This runs on cancellation, such as a back press when cancelable; calling dismiss() does
        // not trigger it.
        d.setOnCancelListener { onCancel?.invoke() }
        d.setOnDismissListener { dialog = null }

        d.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // FLAG_DIM_BEHIND lets dimAmount take effect; with 0 the screen behind stays as it is.
            setDimAmount(dimAmount)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.CENTER)
            EdgeToEdgeHelper.applyTo(this)
        }

        dialog = d
        d.show()
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
