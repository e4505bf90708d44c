/*
 * Loads in-app and subscription prices through the pay service, splits each result into VIP and
 * Plus groups, and publishes them in two ways: as per-group events on a shared flow, and as an
 * atomically replaced snapshot. refreshPricesFromNetwork is the entry point. It checks network
 * availability and the prefetch service's circuit breaker, runs both fetches inside one
 * coroutineScope, and then merges or clears the snapshot. Each fetch reports its outcome to the
 * circuit breaker, and a shared flag limits lost-price reports to one per coordinator. Every
 * refresh path ends by emitting PayHomeEffectNone.
 */
package com.soldetra.feature.pay.impl.ui

import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.PaywallSource
import com.soldetra.core.analytics.ext.trackBillingBreakerDiag
import com.soldetra.core.analytics.ext.trackPaywallPriceLost
import com.soldetra.feature.pay.impl.data.repository.PayRepositoryImpl
import com.soldetra.feature.pay.impl.service.PayServiceImpl
import com.soldetra.pay.api.BillingFetchPolicy
import com.soldetra.pay.api.PaymentCallback
import com.soldetra.pay.api.ProductPrice
import com.soldetra.pay.api.ProductType
import com.soldetra.pay.internal.BillingException
import com.soldetra.pay.internal.BillingPrefetchService
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * 价格加载协调器：封装 queryPrices / querySubscriptionPrices 调用、价格合并、SWR 网络刷新。
 *
 * - [refreshPricesFromNetwork] 刷新价格：网络不可用或熔断器开启时跳过，沿用缓存价格
 * - [prices] SharedFlow 刷新事件流
 * - [getState] 获取当前价格快照
 */
class PayPriceCoordinator(
    repository: PayRepositoryImpl,
    private val payService: PaymentCallback,
    private val prefetchService: BillingPrefetchService,
    private val analyticsTracker: AnalyticsTracker,
) {
    /**
     * Starts as four empty lists and null, and is only replaced through updateAndGet, so each
     * update function is applied to the latest snapshot even under concurrent refreshes.
     */
    internal val state = AtomicReference(PriceSnapshot(emptyList(), emptyList(), emptyList(), emptyList(), null))

    /**
     * There is no replay, so a late collector misses earlier events; tryEmit never suspends, and
     * when the buffer of 8 is full it returns false, a result every call here ignores.
     */
    internal val refreshEvents = MutableSharedFlow<PayHomeMarker>(extraBufferCapacity = 8)
    val prices = refreshEvents.asSharedFlow()

    /**
     * 一次性守卫：价格拉取失败时只上报一次 PriceLost。
     */
    private val errorReported = AtomicBoolean(false)

    /** 价格丢失上报时携带的付费墙来源。 */
    @Volatile
    var source: PaywallSource = PaywallSource.VIP_TAB

    @Volatile
    var request: ProductIdGroups? = null

    internal suspend fun fetchInappPrices(
        request: ProductIdGroups,
    ): Pair<List<ProductPrice>, List<ProductPrice>> {
        // Requires payService to be a PayServiceImpl; any other PaymentCallback makes this cast
        // throw ClassCastException.
        val cacheResult = (payService as PayServiceImpl).queryPrices(
            request.allInappProducts,
            BillingFetchPolicy.CACHED_OR_FETCHED,
            "paywall_load"
        ).getOrElse { error ->
            // 计入熔断器失败次数
            prefetchService.recordCircuitFailure()
            // Errors that are not a BillingException, or one without a payError, are reported with
            // code -1; the error message becomes the sub-code.
            val code = (error as? BillingException)?.payError?.code ?: -1
            val subCode = error.message
            // compareAndSet lets only the first failure, across both fetch methods and concurrent
            // calls, send PriceLost; nothing here resets the flag.
            if (errorReported.compareAndSet(false, true)) {
                analyticsTracker.trackPaywallPriceLost(source, code, subCode)
            }
            // A failure returns empty VIP and Plus lists instead of throwing, the same shape as a
            // successful query with no matching products.
            return Pair(emptyList(), emptyList())
        }
        prefetchService.recordCircuitSuccess()
        val result = cacheResult.prices
        // Matching is by productId, so a price listed in both groups appears in both lists, and
        // one listed in neither is dropped.
        val vipInapp = result.filter { it.productId in request.vipInappProducts }
        val plusInapp = result.filter { it.productId in request.plusInappProducts }
        // These events go out before refreshPricesFromNetwork updates the snapshot, so collectors
        // can see new prices before getState does.
        emitPrices(vipInapp, isPlusSection = false)
        emitPrices(plusInapp, isPlusSection = true)
        return Pair(vipInapp, plusInapp)
    }

    internal suspend fun fetchSubsPrices(
        subscriptionId: String,
        request: ProductIdGroups,
        isProbe: Boolean,
    ): Pair<List<ProductPrice>, List<ProductPrice>> {
        val cacheResult = (payService as PayServiceImpl).querySubscriptionPrices(
            subscriptionId,
            request.allSubsBasePlanIds,
            request.freeTrialBasePlanIds,
            BillingFetchPolicy.CACHED_OR_FETCHED,
            "paywall_load"
        ).getOrElse { error ->
            // 计入熔断器失败次数
            prefetchService.recordCircuitFailure()
            // For a probe request, the outcome is also sent as a breaker diagnostic, in addition
            // to the failure count.
            if (isProbe) {
                analyticsTracker.trackBillingBreakerDiag("probe_failed")
            }
            val code = (error as? BillingException)?.payError?.code ?: -1
            val subCode = error.message
            if (errorReported.compareAndSet(false, true)) {
                analyticsTracker.trackPaywallPriceLost(source, code, subCode)
            }
            return Pair(emptyList(), emptyList())
        }
        // 订阅查询成功同样更新熔断器
        prefetchService.recordCircuitSuccess()
        if (isProbe) {
            analyticsTracker.trackBillingBreakerDiag("probe_success")
        }
        val result = cacheResult.prices
        // Subscriptions are split by basePlanId rather than productId, because the query covers
        // one subscriptionId and its base plans.
        val vipSubs = result.filter { it.basePlanId in request.vipSubsBasePlanIds }
        val plusSubs = result.filter { it.basePlanId in request.plusSubsBasePlanIds }
        emitPrices(vipSubs, isPlusSection = false)
        emitPrices(plusSubs, isPlusSection = true)
        return Pair(vipSubs, plusSubs)
    }

    /**
     * 发送单组价格刷新事件；空列表不发送。
     */
    fun emitPrices(updatedPrices: List<ProductPrice>, isPlusSection: Boolean) {
        if (updatedPrices.isEmpty()) return
        refreshEvents.tryEmit(PricesUpdated(updatedPrices, isPlusSection))
    }

    /** 获取当前价格快照。 */
    fun getState(): PriceSnapshot = state.get()

    /**
     * 按 productType 过滤 perks 中的商品：产品列表为空时回退 perks 中同类型项。
     */
    fun filterProducts(
        perks: List<ProductPrice>,
        subscriptionPrices: List<ProductPrice>,
        inAppPrices: List<ProductPrice>,
    ): List<ProductPrice> {
        // For example, empty subscriptionPrices, inAppPrices [a] and perks [s1 SUBS, i1 INAPP]
        // give [a, s1]; in-app items always come first.
        val filteredSubs = subscriptionPrices.ifEmpty { perks.filter { it.productType == ProductType.SUBS } }
        val filteredInApp = inAppPrices.ifEmpty { perks.filter { it.productType == ProductType.INAPP } }
        return filteredInApp + filteredSubs
    }

    /**
     * 从网络刷新价格。网络不可用时直接跳过；熔断器开启时跳过，且 [showErrorView] 为 false 时清空快照价格。
     * 查询结果全空时仅在 [showErrorView] 为 false 时清空快照价格，否则写入新价格。结束时发送刷新完成事件。
     */
    suspend fun refreshPricesFromNetwork(request: ProductIdGroups, showErrorView: Boolean) {
        // Checked before the breaker, so an offline refresh never calls checkCircuitBreaker or
        // records a breaker outcome, and it keeps the snapshot regardless of showErrorView.
        if (!prefetchService.isNetworkAvailable()) {
            Timber.d("SWR refresh skipped: network unavailable, using cached prices only")
            refreshEvents.tryEmit(PayHomeEffectNone.INSTANCE)
            return
        }
        // first：是否允许请求；second：本次是否为熔断器探测请求
        val (allowed, isProbe) = prefetchService.checkCircuitBreaker()
        if (!allowed) {
            Timber.d("SWR refresh skipped: circuit breaker open, using cached prices")
            if (!showErrorView) {
                state.updateAndGet(PriceSnapshotClearer(0))
            }
            refreshEvents.tryEmit(PayHomeEffectNone.INSTANCE)
            return
        }

        val subscriptionId = request.subscriptionId
        // A missing subscription id (or no ids of a kind) skips that query.
        val (subsResult, inAppResult) = coroutineScope {
            // The first value of the pair is the subscription result and the second is the in-app
            // result; coroutineScope returns only after fetchBothPrices completes.
            fetchBothPrices(request, subscriptionId, this@PayPriceCoordinator, isProbe)
        }
        val vipInappPrices = inAppResult.first
        val plusInappPrices = inAppResult.second
        val vipSubsPrices = subsResult.first
        val plusSubsPrices = subsResult.second

        // Only all four groups being empty counts as a failed refresh; a single non-empty group,
        // such as Plus in-app prices alone, is merged.
        val allEmpty = vipInappPrices.isEmpty() &&
                plusInappPrices.isEmpty() &&
                vipSubsPrices.isEmpty() &&
                plusSubsPrices.isEmpty()
        if (allEmpty) {
            if (!showErrorView) {
                state.updateAndGet(PriceSnapshotClearer(0))
            }
        } else {
            state.updateAndGet(PriceSnapshotCombiner(this, vipSubsPrices, vipInappPrices, plusSubsPrices, plusInappPrices))
        }
        // Each path through this method ends with one tryEmit of PayHomeEffectNone, whether prices
        // were merged, cleared or kept.
        refreshEvents.tryEmit(PayHomeEffectNone.INSTANCE)
    }
}
