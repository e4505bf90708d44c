/*
 * Writes a rendered share-card bitmap to a PNG in the cache directory, exposes it through a
 * FileProvider URI and opens the system share chooser. State on the delegate carries across calls.
 * tempImage holds the last written file, and receiverRegistered keeps ShareReceiver registered
 * once. busy is set true once the chooser starts and false when starting fails, and shareDialog is
 * dismissed on each failure. The picked target returns as a chosenAction broadcast.
 */
package com.soldetra.commonbusiness.share

import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import app.widget.effects.ToastHelper

internal suspend fun ShareCardFlowDelegate.triggerShareFlow(bitmap: Bitmap) {
    // The finally block recycles the bitmap whether saving succeeds or fails, so callers must not
    // reuse it afterwards.
    val uri: Uri? = try {
        // File writing and PNG compression run on the IO dispatcher. Any Throwable there is logged
        // and becomes a null uri instead of propagating.
        withContext(Dispatchers.IO) {
            val ctx = activity
            try {
                // The previous share image, if it still exists, is deleted, so only the latest
                // file is kept.
                tempImage?.let { if (it.exists()) it.delete() }
                val tempFile = File(ctx.cacheDir, "share_card_${System.currentTimeMillis()}.png")
                FileOutputStream(tempFile).use { out ->
                    val ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                    // compress reports failure by returning false, so it is turned into an
                    // exception to reach the catch below.
                    if (!ok) throw IOException("Bitmap compress failed")
                }
                tempImage = tempFile
                // getUriForFile throws if no provider with this authority covers the cache
                // directory, which also ends in the catch and a null uri.
                FileProvider.getUriForFile(ctx, "${ctx.packageName}.fileprovider", tempFile)
            } catch (t: Throwable) {
                Timber.tag("ShareCardFlowDelegate").e(t, "保存分享图片失败")
                null
            }
        }
    } finally {
        bitmap.recycle()
    }
    // A failed save shows the no-app toast and closes the dialog, and busy is not touched on this
    // path.
    if (uri == null) {
        ToastHelper.showMessageRes(activity, R.string.toast_share_no_app_available)
        shareDialog?.dismiss()
        return
    }
        // On API 33 and later the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (!receiverRegistered) {
            val filter = IntentFilter(chosenAction)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                @Suppress("UnspecifiedRegisterReceiverFlag")
                activity.registerReceiver(receiver, filter)
            }
            receiverRegistered = true
        }
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            // The clipData copy of the uri lets FLAG_GRANT_READ_URI_PERMISSION cover the stream
            // once the intent is wrapped by the chooser.
            clipData = ClipData.newRawUri("share_card", uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    // Mutable so the chooser can add the chosen component to the broadcast
    val sender = PendingIntent.getBroadcast(
        activity,
        1001,
        Intent(chosenAction).setPackage(activity.packageName),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
    )
        // Passing sender.intentSender makes the chooser send the chosenAction broadcast, limited
        // to this package, once a target is picked.
        val chooser = Intent.createChooser(
            shareIntent,
            activity.getString(R.string.share_card_chooser_title),
            sender.intentSender
        ).apply { addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) }
    // Pre-check for handlers
    val handlers = activity.packageManager.queryIntentActivities(shareIntent, 0)
    // When no activity handles image/png ACTION_SEND, the chooser is not started.
    if (handlers.isEmpty()) {
        Timber.tag("ShareCardFlowDelegate").w("未找到可处理分享的应用")
        ToastHelper.showMessageRes(activity, R.string.toast_share_no_app_available)
        busy = false
        shareDialog?.dismiss()
        return
    }
    // onCancel runs before the chooser starts, and busy becomes true only if startActivity does
    // not throw.
    runCatching {
        onCancel?.invoke()
        activity.startActivity(chooser)
        busy = true
    }.onFailure { t ->
        if (t is ActivityNotFoundException) {
            Timber.tag("ShareCardFlowDelegate").w(t, "分享 intent 无可用处理方")
        }
        // Every failure, ActivityNotFoundException included, is logged as an error, shows the
        // toast, clears busy and dismisses the dialog.
        Timber.tag("ShareCardFlowDelegate").e(t, "调用系统分享失败")
        ToastHelper.showMessageRes(activity, R.string.toast_share_no_app_available)
        busy = false
        shareDialog?.dismiss()
    }
}
