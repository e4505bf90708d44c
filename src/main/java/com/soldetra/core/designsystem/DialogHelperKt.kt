package com.soldetra.core.designsystem

import android.app.Activity
import android.text.SpannableStringBuilder
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.ninetripods.sydialoglib.SYDialog
import dialogbuilder.DialogBuilder
import usagewelcome.UsageWelcomeDialogBinder

/**
 * canceledOnTouchOutside defaults to cancelable. The dialog is returned already shown, so the
 * caller can dismiss it.
 */
fun showLoading(
    context: Activity,
    cancelable: Boolean = false,
    canceledOnTouchOutside: Boolean = cancelable,
    showMask: Boolean = true,
): LoadingDialog {
    val dialog = LoadingDialog(
        context,
        cancelable,
        canceledOnTouchOutside,
        if (showMask) 0.4f else 0f,
    )
    dialog.show()
    return dialog
}

// 使用说明弹窗
object UsageWelcomeDialog {
    fun show(
        activity: FragmentActivity,
        title: String? = null,
        items: SpannableStringBuilder? = null,
        bottomTitle: String? = null,
        onConfirm: () -> Unit = { },
        onClose: () -> Unit = { },
        onDismiss: () -> Unit = { },
    ): SYDialog {
        val actualTitle = title

        // 85% of the width with a 0.8 dim. Neither back press nor outside taps close it.
        return DialogBuilder(activity)
            .setWidth(0.85f)
            .setGravity(Gravity.CENTER)
            .setDimAmount(0.8f)
            .setAnimStyle(R.anim.dialog_enter)
            .setCancelable(false)
            .setCancelableOutSide(false)
            .setContentView(R.layout.dialog_usage_welcome)
            .setDismissListener(DialogDismissListener(0, onDismiss))
            .setOnBindViewListener(
                UsageWelcomeDialogBinder(
                    actualTitle,
                    items,
                    bottomTitle,
                    onConfirm,
                    onClose,
                ),
            ).build()
    }
}
