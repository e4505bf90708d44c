/*
 * Receives the chooser's broadcast for a ShareCardFlowDelegate and passes the app the user picked
 * to the delegate's onResult callback.
 */
package com.soldetra.commonbusiness.share

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import timber.log.Timber

internal class ShareReceiver(private val delegate: ShareCardFlowDelegate) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent, or a broadcast with any action other than the delegate's
            // chosenAction, is ignored.
            if (intent?.action != delegate.chosenAction) return
        // API 33 added the typed getParcelableExtra overload, and older releases use the
        // deprecated one. selected is null when the extra is absent.
        val selected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
        }
        Timber.tag("ShareCardFlowDelegate").d("分享目标选择结果: $selected")
        delegate.onResult?.invoke(selected)
        }
}
