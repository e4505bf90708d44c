/*
 * Offers two shortcuts for showing dialogs from an activity. showLoading builds and shows a
 * LoadingDialog and returns it so the caller can dismiss it later. showUsageWelcome builds a
 * centered, non-cancelable SYDialog through DialogBuilder, and UsageWelcomeDialogBinder fills its
 * layout with the given texts and click callbacks.
 */
package com.soldetra.core.designsystem

import android.app.Activity
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.ninetripods.sydialoglib.SYDialog
import app.review.feedback.DialogBuilder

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
fun FragmentActivity.showUsageWelcome(
    title: String? = null,
    message: CharSequence? = null,
    positiveButtonText: String? = null,
    onConfirm: () -> Unit = { },
    onClose: () -> Unit = { },
    onShow: () -> Unit = { },
    onDismiss: () -> Unit = { },
): SYDialog {
    val actualTitle = title

    return DialogBuilder(this)
        .setWidth(0.85f)
        .setGravity(Gravity.CENTER)
        .setDimAmount(0.8f)
        .setAnimation(R.anim.dialog_enter)
        .setCancelable(false)
        .setCancelableOutSide(false)
        .setLayoutId(R.layout.dialog_usage_welcome)
        .setOnDismissListener(DialogDismissListener(0, onDismiss))
        .setAdapter(
            UsageWelcomeDialogBinder(
                actualTitle,
                message,
                positiveButtonText,
                onConfirm,
                onClose,
            ),
        ).show()
        .also { onShow() }
}
