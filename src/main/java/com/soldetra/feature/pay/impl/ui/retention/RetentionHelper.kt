/*
 * Decides whether to show the retention offer when a paywall is left, and shows it either as a
 * PayRetentionDialog or by routing to the free-trial screen. prefetchIfNeeded warms
 * RetentionProductsCache ahead of time. showIfNeeded reads that cache, or fetches behind a loading
 * dialog on a miss. Both first pass canShowRetentionCached, which keeps RetentionManager's answer
 * in lastResult for five seconds per user and source. Each early exit calls onDismiss on the
 * listener. Showing marks the source as shown and clears lastResult, so the next check asks the
 * manager again.
 */
package com.soldetra.feature.pay.impl.ui.retention

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import app.config.RouterConfig
import com.soldetra.core.analytics.ext.PaywallSource
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.core.designsystem.LoadingDialog
import com.soldetra.feature.pay.api.FreeTrialProductsArgs
import com.soldetra.feature.pay.api.TrialInfoArgs
import com.soldetra.feature.pay.impl.data.model.toArgs
import com.soldetra.feature.pay.impl.data.retention.PriceCache
import com.soldetra.feature.pay.impl.data.retention.RetentionManager
import com.soldetra.feature.pay.impl.data.retention.RetentionMode
import com.soldetra.feature.pay.impl.data.retention.RetentionProductsCache
import kotlinx.coroutines.launch
import timber.log.Timber

class RetentionHelper(
    private val retentionManager: RetentionManager,
    private val retentionProductsCache: RetentionProductsCache,
    private val freeTrialDataBridge: PriceCache,
) {
    /**
     * Last frequency answer with its user id, source and check time; null forces a fresh check.
     */
    private var lastResult: FrequencyCheckResult? = null

    fun prefetchIfNeeded(source: PaywallSource, trialScene: String, scope: LifecycleCoroutineScope) =
        scope.launch {
            // Nothing is prefetched when the frequency check blocks showing.
            if (!canShowRetentionCached(source)) return@launch
            // Drop stale entries for this source (or all of them) before fetching again
            synchronized(retentionProductsCache.lock) {
                if (source == null) {
                    retentionProductsCache.cache.clear()
                } else {
                    retentionProductsCache.cache.remove(source)
                }
            }
            // The suspending fetch runs after the synchronized block, which cannot contain
            // suspension points.
            retentionProductsCache.prefetch(source, trialScene)
        }

    fun showIfNeeded(
        source: PaywallSource,
        lifecycleScope: LifecycleCoroutineScope,
        activity: Activity,
        loadingDialogProvider: () -> LoadingDialog?,
        callback: RetentionListener,
        showRetentionDialog: Boolean,
        fragmentManager: FragmentManager?,
        trialScene: String,
    ) = lifecycleScope.launch {
        if (!canShowRetentionCached(source)) {
            callback.onDismiss()
            return@launch
        }

        // On a cache miss, stale entries are dropped under the cache lock, then products are
        // fetched while a loading dialog shows. If the fetch also gives null, the second run calls
        // onDismiss and ends the coroutine.
        val cached = retentionProductsCache.getCachedProducts(source) ?: run {
            val loadingDialog = loadingDialogProvider()
            loadingDialog?.show()
            synchronized(retentionProductsCache.lock) {
                retentionProductsCache.invalidateStale()
            }
            val fetched = retentionProductsCache.fetchInternal(source, trialScene)
            loadingDialog?.dismiss()
            fetched
        } ?: run {
            callback.onDismiss()
            return@launch
        }

        // VIP_PLUS_TAB and UNLOCK_DALVOVEL_LESSON always get VIP_PLUS. Any other source gets
        // VIP_PLUS only when the user is already VIP, otherwise VIP.
        val mode = when (source) {
            PaywallSource.VIP_PLUS_TAB, PaywallSource.UNLOCK_DALVOVEL_LESSON,
                -> RetentionMode.VIP_PLUS

            else -> if (AccountHelper.userInfo?.isVip == true) RetentionMode.VIP_PLUS else RetentionMode.VIP
        }

        // On the dialog path the trial-eligibility checks below are not applied, and showDialog
        // marks the source as shown.
        if (showRetentionDialog && fragmentManager != null) {
            showDialog(
                mode = mode,
                source = source,
                fragmentManager = fragmentManager,
                callback = callback
            )
            return@launch
        }

        // Routing needs trial info that is eligible. Otherwise onDismiss is called and nothing is
        // marked as shown.
        val retentionResp = cached.response.trialInfo ?: run {
            callback.onDismiss()
            return@launch
        }
        if (!retentionResp.eligible) {
            callback.onDismiss()
            return@launch
        }
        // Clearing lastResult stops the five-second memo from returning the answer it held before
        // this show.
        retentionManager.markRetentionShown(source)
        lastResult = null

        // Hands the response and prices to the shared PriceCache, then packs the response into
        // parcelable args for the route.
        freeTrialDataBridge.update(cached.response, cached.prices)
        val productsArgs = FreeTrialProductsArgs(
            currentStatus = cached.response.currentStatus,
            subscriptionId = cached.response.subscriptionId,
            trialInfo = TrialInfoArgs(
                eligible = retentionResp.eligible,
                displayOrientation = retentionResp.displayOrientation,
                trialDays = retentionResp.trialDays,
                planType = retentionResp.planType,
                trialProduct = retentionResp.trialProduct?.toArgs(),
            ),
            productList = cached.response.productList.map { it.toArgs() },
            productConfigVersion = cached.response.productConfigVersion,
        )
        // Checked after the suspending fetch, since the activity may have finished while products
        // loaded.
        if (activity.isFinishing || activity.isDestroyed) {
            callback.onDismiss()
            return@launch
        }
        // Mode and source are sent as lowercase enum names, e.g. VIP_PLUS becomes vip_plus. The
        // dialog arguments instead keep the upper-case names.
        RouterConfig.config.build("/pay/free_trial")
            .withString("mode", mode.name.lowercase())
            .withString("source", source.name.lowercase())
            .withParcelable("products_args", productsArgs)
            .navigation(activity)

        // This is the only path here that reports onCancel.
        callback.onCancel()
    }

    suspend fun canShowRetentionCached(source: PaywallSource): Boolean {
        val now = System.currentTimeMillis()
        val userId = AccountHelper.userInfo?.userId ?: ""
        val cached = lastResult
        // The stored answer is reused only for the same user and source within 5000 ms. E.g. for a
        // check at t=1000, a call at t=5999 reuses it (4999 < 5000), while one at t=6000 asks
        // RetentionManager again.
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
        fragmentManager: FragmentManager,
        callback: RetentionListener,
    ) {
        // Showing a DialogFragment after state is saved throws, so the dialog is skipped and
        // onDismiss is called.
        if (fragmentManager.isStateSaved || fragmentManager.isDestroyed) { callback.onDismiss(); return }
        val dialog = PayRetentionDialog()
        dialog.arguments = Bundle().apply {
            putString("mode", mode.name)
            putString("source", source.name)
            // The preselected product id depends only on the mode.
            putString("preselected_id", when (mode) {
                RetentionMode.VIP -> "gp-dino-yearly"
                RetentionMode.VIP_PLUS -> "gp-dino-yearly-plus"
            })
        }
        dialog.callback = callback
        try {
            dialog.show(fragmentManager, "PayRetentionDialog")
            // The source is marked as shown only when show did not throw. An IllegalStateException
            // is logged and reported as onDismiss.
            retentionManager.markRetentionShown(source)
            lastResult = null
        } catch (e: IllegalStateException) {
            Timber.w(e, "RetentionHelper: dialog.show failed")
            callback.onDismiss()
        }
    }

    /** The paywall's prefetch: the free-trial products of the "PAYWALL" scene. */
    fun prefetchIfNeeded(source: PaywallSource, scope: LifecycleCoroutineScope) {
        prefetchIfNeeded(source, "PAYWALL", scope)
    }

    /** The paywall's exit check, for the "PAYWALL" scene. */
    fun showIfNeeded(
        source: PaywallSource,
        scope: LifecycleCoroutineScope,
        activity: FragmentActivity,
        loadingDialogProvider: () -> LoadingDialog?,
        callback: RetentionListener,
        showRetention: Boolean,
        manager: FragmentManager,
    ) {
        showIfNeeded(
            source = source,
            lifecycleScope = scope,
            activity = activity,
            loadingDialogProvider = loadingDialogProvider,
            callback = callback,
            showRetentionDialog = showRetention,
            fragmentManager = manager,
            trialScene = "PAYWALL",
        )
    }
}
