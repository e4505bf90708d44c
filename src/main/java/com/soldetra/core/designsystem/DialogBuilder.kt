/*
 * Collects dialog settings in loosely typed fields, and build turns them into a shown Dialog.
 * Build stores the callbacks, a weak context and the live dialog in a p_2 object and returns that
 * object. The same fields are reused for a running AnimatorSet, an ObjectAnimator and the views
 * they move, which the two cancel methods stop and reset. Build needs content and confirmText to
 * hold non-empty text, and the one-argument constructor starts both as empty strings, so they must
 * be replaced first.
 */
package com.soldetra.core.designsystem

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.firebase.messaging.p_2
import app.widget.effects.EdgeToEdgeHelper
import java.lang.ref.WeakReference

// 对话框配置与动画状态共用下面的字段
class DialogBuilder {
    @JvmField
    val context: Context
    @JvmField
    var title: Any? = null
    @JvmField
    var content: Any? = null
    @JvmField
    var confirmText: Any? = null
    @JvmField
    var negativeText: Any? = null
    @JvmField
    var cancelable = false
    @JvmField
    var cancelListener: Any? = null
    @JvmField
    var confirmListener: Any? = null

    constructor(context: Context, resource: Resources) {
        this.context = context
        title = resource
    }

    constructor(context: Context) {
        this.context = context
        content = ""
        confirmText = ""
    }

    fun build(): p_2 {
        // Each cast throws if the field holds another type. Empty text fails with an
        // IllegalArgumentException carrying the given message.
        require((content as CharSequence).isNotEmpty()) { "content must not be empty" }
        require((confirmText as String).isNotEmpty()) { "confirmText must not be empty" }

        // A null title hides the title view below, while a null negativeText hides the negative
        // button.
        val titleText = title as String?
        val contentText = content as CharSequence
        val confirmLabel = confirmText as String
        val negativeLabel = negativeText as String?
        val onConfirm = confirmListener as ((Dialog) -> Unit)?
        val onCancel = cancelListener as ((Dialog) -> Unit)?
        val isCancelable = cancelable

        val dialogHolder = p_2()
        dialogHolder.a = onConfirm
        dialogHolder.b_3 = onCancel
        // The context is held weakly and read back at once. If that reference is already cleared,
        // no dialog is built and the holder is returned with d still null.
        dialogHolder.c = WeakReference(context)
        (dialogHolder.d as Dialog?)?.dismiss()
        dialogHolder.d = null

        val ownerContext = (dialogHolder.c as WeakReference<*>).get() as Context?
        if (ownerContext != null) {
            val dialog = Dialog(ownerContext, 2132082993)
            dialogHolder.d = dialog
            dialog.setContentView(2131624026)
            dialog.setCancelable(isCancelable)
            dialog.setCanceledOnTouchOutside(isCancelable)
            // On dismiss, DismissListener type 0 sets the holder's d back to null, so d keeps the
            // dialog only until it is dismissed.
            dialog.setOnDismissListener(DismissListener(dialogHolder, 0))

            // requireViewById throws instead of returning null when the content view lacks an id.
            val titleView = dialog.requireViewById<TextView>(2131428715)
            val contentView = dialog.requireViewById<TextView>(2131428611)
            val negativeView = dialog.requireViewById<TextView>(2131427499)
            val confirmView = dialog.requireViewById<TextView>(2131427502)

            if (titleText != null) {
                titleView.text = titleText
            } else {
                titleView.visibility = View.GONE
            }
            contentView.text = contentText
            // Long content scrolls inside its own TextView instead of growing the dialog past the
            // screen.
            contentView.movementMethod = ScrollingMovementMethod.getInstance()
            if (negativeLabel != null) {
                negativeView.text = negativeLabel
                // Listener type 0 dismisses and then calls the cancel callback. Type 1 below
                // dismisses and calls the confirm callback.
                negativeView.setOnClickListener(DialogButtonClickListener(dialog, dialogHolder, 0))
            } else {
                negativeView.visibility = View.GONE
            }
            confirmView.text = confirmLabel
            confirmView.setOnClickListener(DialogButtonClickListener(dialog, dialogHolder, 1))

            val window = dialog.window
            if (window != null) {
                val displayMetrics = ownerContext.resources.displayMetrics
                val maxWidth = ownerContext.resources.getDimensionPixelSize(2131165844)
                // The width is the smaller of a dimension and the screen width minus 32dp. At
                // density 2.0 on a 1080 px screen, the margin is 64 px, so a 1200 px maximum is
                // cut to 1016 px while a 900 px maximum stays.
                val horizontalMargin = (32 * displayMetrics.density).toInt()
                val availableWidth = displayMetrics.widthPixels - horizontalMargin
                window.setLayout(
                    if (maxWidth > availableWidth) availableWidth else maxWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                window.setGravity(Gravity.CENTER)
                EdgeToEdgeHelper.applyTo(window)
            }
            dialog.show()
        }
        return dialogHolder
    }

    /**
     * 取消缩放动画
     */
    fun cancelScaleAnimation() {
        (confirmListener as AnimatorSet?)?.cancel()
        // Clearing the reference means a second call finds null and only resets the scale.
        confirmListener = null

        // 将视图的缩放恢复为正常大小
        (negativeText as View?)?.scaleX = 1f
        (negativeText as View?)?.scaleY = 1f
    }

    /**
     * 取消平移动画
     */
    fun cancelTranslationAnimation() {
        (content as ObjectAnimator?)?.cancel()
        // As above, a repeat call skips the cancel and only resets translationY to 0.
        content = null
        (confirmText as ImageView?)?.translationY = 0f
    }
}
