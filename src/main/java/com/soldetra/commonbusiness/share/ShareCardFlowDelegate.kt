/*
 * Captures a view as a bitmap and drives a share flow from a dialog, keeping per-dialog state in
 * mutable fields. show() replaces any open dialog, bumps a generation counter and installs a click
 * listener. The listener posts a type-0 DelegateRunnable, which calls triggerShareFlow(View) once.
 * triggerShareFlow(View) waits for layout, draws the view into a bitmap and continues with the
 * Bitmap overload in the activity's lifecycleScope. reset() dismisses the dialog, clears the
 * callbacks, deletes tempImage and unregisters receiver while receiverRegistered is set.
 */
package com.soldetra.commonbusiness.share

import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.ninetripods.sydialoglib.SYDialog
import app.review.feedback.DialogBuilder
import app.dialog2.DialogParams
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * 分享卡片“截图 + 弹窗 + 分享回调”的可复用实现。
 */
class ShareCardFlowDelegate(
    val activity: ComponentActivity
) {
    val chosenAction = "${activity.packageName}.action.SHARE_TARGET_CHOSEN"
    internal val receiver = ShareReceiver(this)
    var receiverRegistered = false
    var shareDialog: SYDialog? = null
    var onResult: ((ComponentName?) -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    var tempImage: File? = null
    var busy = false
    /**
     * Each show() increments this. A dismiss listener acts only while its captured value still
     * equals this one, so dismissing an older dialog cannot clear a newer dialog's state.
     */
    private var showGeneration = 0

    fun triggerShareFlow(view: View) {
        val w = view.width
        val h = view.height
        // A view that is not laid out yet has zero size, and Bitmap.createBitmap would throw on
        // it. The call is therefore retried later through post.
        if (w <= 0 || h <= 0) {
            view.post { triggerShareFlow(view) }
            return
        }

        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bmp.eraseColor(Color.TRANSPARENT)
        view.draw(Canvas(bmp))

        activity.lifecycleScope.launch { triggerShareFlow(bmp) }
    }

    fun show(
        layoutRes: Int,
        dimAmount: Float = 0.8f,
        scale: Float = 1f,
        heightRatio: Float? = null,
        resolveImageHost: ((View) -> View?)? = null,
        onCancel: (() -> Unit)? = null,
        onResult: ((ComponentName?) -> Unit)? = null,
        bindContent: (View) -> Unit
    ) {
        shareDialog?.dismiss()
        // Example: with dialog 1 showing, a second show() dismisses it and sets showGeneration to
        // 2. Dialog 1's listener then sees 1 != 2 and leaves the new onCancel in place.
        val generation = ++showGeneration
        busy = false
        this.onCancel = onCancel
        this.onResult = onResult

        // called=false 表示尚未响应过本次 clicked 事件
        val called = Ref.BooleanRef()
        try {
            // This cast fails unless the activity is a FragmentActivity. The catch below logs the
            // failure, and no dialog is shown.
            val builder = DialogBuilder(activity as FragmentActivity)
            builder.setWidthScale(scale)
            heightRatio?.let { builder.setHeightScale(it) }
            val params = builder.params as DialogParams
            params.gravity = Gravity.CENTER
            params.dimAmount = dimAmount
            params.cancelable = true
            params.canceledOnTouchOutside = true
            params.layoutResId = layoutRes
            builder.setOnDismissListener {
                if (generation == showGeneration) {
                    busy = false
                    this.onCancel = null
                }
            }
            builder.setAdapter { dialog, view ->
                bindContent(view)
                view.setOnClickListener {
                    view.post(DelegateRunnable(view, called, this@ShareCardFlowDelegate, resolveImageHost, it))
                }
            }
            val sydb = builder.show()
            shareDialog = sydb
        } catch (e: Throwable) {
            Timber.tag("ShareCardFlowDelegate").e(e, "展示分享弹窗失败")
        }
    }

    fun reset() {
        shareDialog?.dismiss()
        shareDialog = null
        busy = false
        onCancel = null
        onResult = null
        tempImage?.takeIf { it.exists() }?.delete()
        tempImage = null
        if (receiverRegistered) {
            runCatching { activity.unregisterReceiver(receiver) }
                .onFailure {
                    Timber.tag("ShareCardFlowDelegate").w(it, "注销分享目标接收器失败")
                }
            receiverRegistered = false
        }
    }
}
