package com.soldetra.feature.pay.impl.ui.retention

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import com.soldetra.core.analytics.ext.PaywallSource
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.feature.pay.impl.data.retention.RetentionMode
import com.soldetra.feature.pay.impl.data.retention.RetentionManager
import com.soldetra.feature.pay.impl.data.retention.PriceCache
import com.soldetra.feature.pay.impl.data.retention.RetentionProductsCache
import kotlinx.coroutines.launch
import timber.log.Timber

class RetentionHelper(
    private val retentionManager: RetentionManager,
    private val retentionProductsCache: RetentionProductsCache,
    private val freeTrialDataBridge: PriceCache,
) {
    private var lastResult: FrequencyCheckResult? = null

    suspend fun canShowRetentionCached(source: PaywallSource): Boolean {
        val now = System.currentTimeMillis()
        // Without user info every check shares one fallback id.
        val userId = AccountHelper.userInfo?.userId ?: ""
        val cached = lastResult
        // A cached answer is reused for the same user and source within 5 seconds. Checked at
        // 1000, a call at 5999 reuses it and a call at 6000 asks again.
        if (cached != null && cached.userId == userId && cached.source == source && now - cached.checkedAt < 5000L) {
            return cached.canShow
        }
        val canShow = retentionManager.canShowRetention(source)
        lastResult = FrequencyCheckResult(userId, source, canShow, now)
        return canShow
    }

    suspend fun showDialog(
        mode: RetentionMode,
        source: PaywallSource,
        manager: FragmentManager,
        callback: RetentionListener,
    ) {
        // Showing after the state is saved would throw. The callback still fires so the caller is
        // not left waiting.
        if (manager.isStateSaved || manager.isDestroyed) { callback.onDismiss(); return }
        val dialog = PayRetentionDialog()
        dialog.arguments = Bundle().apply {
            putString("mode", mode.name)
            putString("source", source.name)
            putString("preselected_id", when (mode) {
                RetentionMode.VIP -> "gp-dino-yearly"
                RetentionMode.VIP_PLUS -> "gp-dino-yearly-plus"
            })
        }
        dialog.callback = callback
        try {
            dialog.show(manager, "PayRetentionDialog")
            // The shown mark is set only after show() returns. Clearing lastResult makes the next
            // check ask the manager again.
            retentionManager.markRetentionShown(source)
            lastResult = null
        } catch (e: IllegalStateException) {
            Timber.w(e, "RetentionHelper: dialog.show failed")
            callback.onDismiss()
        }
    }

    fun prefetchIfNeeded(source: PaywallSource, scope: LifecycleCoroutineScope) {
        // The prefetch runs in the lifecycle scope, so it is cancelled when that lifecycle is
        // destroyed.
        scope.launch { prefetchRetention(source, "PAYWALL") }
    }

    fun showIfNeeded(
        source: PaywallSource,
        scope: LifecycleCoroutineScope,
        activity: FragmentActivity,
        loadingDialogProvider: () -> LoadingDialog?,
        callback: RetentionListener,
        showRetention: Boolean,
        manager: FragmentManager,
    ) {
        scope.launch {
            runShowIfNeeded(
                source = source,
                callback = callback,
                showRetention = showRetention,
                manager = manager,
                lifecycleOwner = activity,
                loadingDialogProvider = loadingDialogProvider,
                tag = "PAYWALL",
            )
        }
    }
}
