/*
 * Runs Google Play purchases, subscription upgrades and price queries. A purchase or upgrade first
 * creates a server order through the pay repository, then launches the Play billing flow, then
 * verifies the purchase with the server and acknowledges it with Play. Price queries for one-time
 * products, and for the base plans of one subscription, read the prefetch price cache first and
 * ask Play only on a miss, sharing a budget deadline per scene and product group. Prices fetched
 * from Play are written back to the cache. On partial or total failure, older cached prices may be
 * returned, but only for a product group that has a recorded successful query with the same scene.
 */
package com.soldetra.feature.pay.impl.service

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.trackBillingAcknowledgeDiag
import com.soldetra.feature.pay.impl.data.model.PaymentParam
import com.soldetra.feature.pay.impl.data.repository.PayRepositoryImpl
import com.soldetra.pay.api.BillingFetchPolicy
import com.soldetra.pay.api.CurrentSubscription
import com.soldetra.pay.api.FailStage
import com.soldetra.pay.api.PaymentCallback
import com.soldetra.pay.api.PaymentFailure
import com.soldetra.pay.api.PaymentState
import com.soldetra.pay.api.DefaultPaymentState
import com.soldetra.pay.api.Failed
import com.soldetra.pay.api.OrderCreateFailed
import com.soldetra.pay.api.Pending
import com.soldetra.pay.api.Processing
import com.soldetra.pay.api.Success
import com.soldetra.pay.api.Unknown
import com.soldetra.pay.api.PriceQueryResult
import com.soldetra.pay.api.ProductNotFound
import com.soldetra.pay.api.ProductPrice
import com.soldetra.pay.api.ProductQueryFailed
import com.soldetra.pay.api.ProductType
import com.soldetra.pay.api.ReplacementMode
import com.soldetra.pay.api.ResultScope
import com.soldetra.pay.api.SubscriptionUpgradeParams
import com.soldetra.pay.api.toProductPrice
import com.soldetra.pay.internal.BillingConfig
import com.soldetra.pay.internal.BillingException
import com.soldetra.pay.internal.BillingPrefetchService
import com.soldetra.pay.internal.BillingManager
import com.soldetra.pay.internal.CacheHitType
import com.soldetra.pay.internal.ConnectedState
import com.soldetra.pay.internal.DisconnectedState
import com.soldetra.pay.internal.FailedPurchase
import com.soldetra.pay.internal.PendingPurchase
import com.soldetra.pay.internal.SuccessResult
import com.soldetra.pay.internal.SuccessPurchase
import com.soldetra.pay.internal.ProductGroupHash

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * 支付服务实现：Google Play 原生支付
 */
class PayServiceImpl(
    private val billingManager: BillingManager,
    private val payRepository: PayRepositoryImpl,
    private val prefetchService: BillingPrefetchService,
    private val analyticsTracker: AnalyticsTracker,
) : PaymentCallback {

    /**
     * Background scope for the fire-and-forget call in verifyPurchase. SupervisorJob keeps one
     * failing child from cancelling the scope or its siblings, and nothing in this class cancels
     * the scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // --- 连接状态流 ---

    override val connectionFlow = billingManager.connectionStateFlow

    /** 取消当前待处理的购买请求 */
    override fun cancelPurchase() {
        // Locks purchaseLock on the billing manager so that reading, completing and clearing
        // pendingPurchase happen as one step against other code holding the same lock.
        synchronized(billingManager.purchaseLock) {
            val pending = billingManager.pendingPurchase
            if (pending != null) {
                // Completing the waiting deferred with a FailedPurchase at GOOGLE_PAY stage
                // resumes whoever awaits it with a failure instead of leaving it suspended.
                pending.deferred.complete(
                    FailedPurchase(
                        Unknown("Purchase canceled due to lifecycle"),
                        FailStage.GOOGLE_PAY
                    )
                )
            }
            // Cleared even when nothing was pending, so after this call no purchase request is
            // tracked.
            billingManager.pendingPurchase = null
        }
    }

    // --- Stale fallback 隔离上下文 ---

    private data class StaleFallbackContext(
        val scene: String,
        val productGroupHash: String,
        val timestampMs: Long = System.currentTimeMillis()
    )

    /**
     * Keyed by product group hash, it holds the scene and time of the last successful Play query
     * for that group. recordSuccessfulQuery writes it and isStaleFallbackAllowed reads it. It is a
     * ConcurrentHashMap because the suspend query methods may overlap.
     */
    private val successfulQueries = ConcurrentHashMap<String, StaleFallbackContext>()

    /**
     * Looks up one cached price per product and skips products with no cache key or no entry, so
     * the result can be shorter than the input. With includeStale, the lookup uses
     * CACHED_OR_FETCHED and drops entries older than 600000 ms (10 minutes). Without it, the
     * lookup uses CACHE_ONLY and no age limit is applied here.
     */
    private fun getCachedProducts(
        products: Map<String, ProductType>,
        includeStale: Boolean
    ): List<ProductPrice> {
        val policy = if (includeStale) BillingFetchPolicy.CACHED_OR_FETCHED else BillingFetchPolicy.CACHE_ONLY
        return products.mapNotNull { (productId, productType) ->
            val cacheKey = prefetchService.buildCacheKey(productId, null, productType.name, null) ?: return@mapNotNull null
            val cached = prefetchService.getCachedPrice(cacheKey, policy) ?: return@mapNotNull null
            // 超过 10 分钟的缓存不计入
            if (includeStale && cached.ageMs() > 600000L) return@mapNotNull null
            cached.productPrice
        }
    }

    /**
     * Same lookup as getCachedProducts, but for the base plans of a single subscription. Each key
     * combines the subscription id, the base plan id, SUBS and a trial tag, so a free-trial and a
     * regular entry for the same base plan are kept apart.
     */
    private fun getCachedSubscriptions(
        subscriptionId: String,
        basePlanIds: List<String>,
        includeStale: Boolean,
        reportedFreeTrialIds: Set<String>
    ): List<ProductPrice> {
        val policy = if (includeStale) BillingFetchPolicy.CACHED_OR_FETCHED else BillingFetchPolicy.CACHE_ONLY
        return basePlanIds.mapNotNull { basePlanId ->
            val trialTag = if (basePlanId in reportedFreeTrialIds) "free_trial" else null
            val cacheKey = prefetchService.buildCacheKey(subscriptionId, basePlanId, "SUBS", trialTag)
                ?: return@mapNotNull null
            val cached = prefetchService.getCachedPrice(cacheKey, policy) ?: return@mapNotNull null
            // 超过 10 分钟的缓存不计入
            if (includeStale && cached.ageMs() > 600000L) return@mapNotNull null
            cached.productPrice
        }
    }

    /**
     * Creates the server order first, and the Play billing flow is launched only when that
     * succeeds, using the returned order number and account token. A failed order creation yields
     * Failed at ORDER_CREATE with the error message, and no billing flow is started.
     */
    override suspend fun purchase(
        activity: Activity,
        productPrice: ProductPrice,
        basePlanId: String?,
        orderType: Int,
        scene: String?
    ): PaymentState =
        payRepository.generateGooglePlayOrder(orderType = orderType, scene = scene)
            .fold(
                onSuccess = { nativeInfo ->
                    purchaseWithOrderInternal(
                        activity,
                        productPrice,
                        nativeInfo.orderNo,
                        nativeInfo.accountToken,
                        basePlanId
                    )
                },
                onFailure = { error ->
                    Timber.e(error, "Create order failed")
                    Failed(
                        OrderCreateFailed(
                            error.message ?: "Create order failed"
                        ),
                        FailStage.ORDER_CREATE
                    )
                }
            )

    /**
     * Launches the billing flow and maps the resulting purchase state to a PaymentState.
     * SuccessPurchase goes through server verification, pending maps to Pending, ConnectedState
     * means the user cancelled, DisconnectedState maps to Processing, and launch errors become
     * Failed at BILLING_LAUNCH. upgradeInfo is null for ordinary purchases and is set only by
     * upgradeSubscription.
     */
    private suspend fun purchaseWithOrderInternal(
        activity: Activity,
        productPrice: ProductPrice,
        orderId: String,
        accountToken: String?,
        basePlanId: String?,
        upgradeInfo: SubscriptionUpgradeParams? = null
    ): PaymentState {
        // 使用 productDetails 和 offerToken 启动 Play Billing（已包含 ProductPrice 中）
        return billingManager.launchBillingFlow(
            activity = activity,
            productDetail = productPrice.details,
            productType = productPrice.productType,
            offerToken = productPrice.offerToken,
            subscriptionProductId = accountToken,
            upgradeBasePlanId = orderId,
            upgradeParams = upgradeInfo
        ).fold(
            onSuccess = { purchaseState ->
                when (purchaseState) {
                    is SuccessPurchase -> {
                        // 通知 prefetchService 支付成功事件
                        prefetchService.publishPaymentEvent(SuccessResult)
                        // 验证购买并返回最终状态
                        val effectiveBasePlanId = basePlanId ?: productPrice.basePlanId ?: productPrice.productId
                        // The base plan sent for verification falls back from the caller's
                        // basePlanId to the price's basePlanId and then to its productId, so a
                        // one-time product without a plan still gets a value. For example, product
                        // gems_100 with no plan is verified as gems_100.
                        val verifyResult = verifyPurchase(
                            purchase = purchaseState.purchase,
                            orderId = orderId,
                            basePlanId = effectiveBasePlanId
                        )
                        // 恢复购买的 Success 标记 isRestored=true
                        if (purchaseState.isRestored && verifyResult is Success) {
                            // verifyPurchase builds Success only with isRestored=false, so the
                            // restored flag from the billing result is copied onto a new Success
                            // here. Other verify results, such as Processing, pass through
                            // unchanged.
                            Success(
                                orderId = verifyResult.orderId,
                                purchaseToken = verifyResult.purchaseToken,
                                transactionId = verifyResult.transactionId,
                                serverData = verifyResult.serverData,
                                isRestored = true
                            )
                        } else verifyResult
                    }

                    is PendingPurchase -> {
                        val purchase = purchaseState.purchase
                        Timber.d("Purchase pending: orderId=$orderId")

                        // A pending purchase is neither verified nor acknowledged here; only the
                        // order id and purchase token are returned.
                        Pending(
                            orderId = orderId,
                            purchaseToken = purchase.purchaseToken
                        )
                    }

                    is ConnectedState -> {
                        // 用户取消
                        Timber.d("Purchase canceled by user")
                        // Cancellation maps to DefaultPaymentState rather than to Failed, and
                        // carries no order id.
                        DefaultPaymentState
                    }

                    is DisconnectedState -> {
                        // 购买超时，等待服务器 RTDN 补单，降级为 Processing
                        Timber.w("Purchase timeout, server may complete via RTDN: orderId=$orderId")
                        // No verification or acknowledgement is attempted on this path; only the
                        // order id is carried forward.
                        Processing(
                            orderId = orderId
                        )
                    }

                    is FailedPurchase -> {
                        Timber.e("Purchase failed: ${purchaseState.error.message}")
                        // 保留 BillingManager 的错误映射
                        Failed(purchaseState.error, purchaseState.stage)
                    }
                    // Any other state (none is sent today) is an unknown callback failure.
                    else -> Failed(Unknown("Unexpected billing state: $purchaseState"), FailStage.CALLBACK)
                }
            },
            onFailure = { error ->
                Timber.e(error, "Launch billing flow failed")
                if (error is BillingException) Failed(
                    error.payError,
                    FailStage.BILLING_LAUNCH
                )
                else Failed(
                    Unknown(error.message ?: "Unknown error"),
                    FailStage.BILLING_LAUNCH
                )
            }
        )
    }

    /**
     * Picks one subscription to report as current, or null when none qualifies. Only PURCHASED
     * entries count. When productIds is non-empty, a purchase qualifies if any of its products is
     * in the list. A failed Play query is passed through as is, and exceptions while mapping are
     * caught by runCatching.
     */
    override suspend fun queryCurrentSubscription(productIds: List<String>): Result<CurrentSubscription?> {
        return billingManager.querySubscriptions().fold(
            onSuccess = { activeSubscriptions ->
                runCatching {
                    val validSubscriptions = activeSubscriptions.filter {
                        it.purchaseState == Purchase.PurchaseState.PURCHASED
                    }
                    Timber.d("queryCurrentSubscription: validPurchases=${validSubscriptions.size}, productIds=$productIds")
                    val matched = if (productIds.isNotEmpty()) {
                        // filter 后空列表不 fallback
                        val filtered = validSubscriptions.filter { purchase ->
                            purchase.products.any { it in productIds }
                        }
                        if (filtered.isEmpty()) {
                            // Only logged as a warning; the empty list still flows on and the
                            // result is null.
                            Timber.w("No subscription matched productIds=$productIds")
                        }
                        filtered
                    } else validSubscriptions

                    // 按选择器排序后取第一个
                    val current = matched
                        .sortedWith(
                            compareBy<Purchase>(
                                { it.isAcknowledged },
                                { -it.purchaseTime }
                            )
                        )
                        .firstOrNull()

                    // compareBy orders false before true, so unacknowledged purchases come first,
                    // and negating purchaseTime puts the newest first within each group. For
                    // example, given an acknowledged purchase from yesterday and an unacknowledged
                    // one from last week, the unacknowledged one is chosen.
                    current?.let {
                        // productId is the first product of the purchase, or an empty string when
                        // the purchase lists none.
                        CurrentSubscription(
                            purchaseTime = it.purchaseTime,
                            productId = it.products.firstOrNull().orEmpty(),
                            purchaseToken = it.purchaseToken,
                            isAutoRenewing = it.isAutoRenewing
                        )
                    }
                }
            },
            onFailure = { error ->
                Result.failure(error)
            }
        )
    }

    /**
     * CACHE_ONLY answers from the cache alone. CACHED_OR_FETCHED returns cached prices when every
     * product hits and otherwise queries Play. Any other policy goes straight to Play. A null
     * policy is treated as CACHED_OR_FETCHED for the checks in this method.
     */
    override suspend fun queryPrices(
        products: Map<String, ProductType>,
        policy: BillingFetchPolicy?,
        scene: String?
    ): Result<PriceQueryResult> {
        val effectivePolicy = policy ?: BillingFetchPolicy.CACHED_OR_FETCHED

        // This branch never reaches Play. It succeeds with whatever subset is cached, and fails
        // with ProductQueryFailed code -1 when nothing is cached.
        if (effectivePolicy == BillingFetchPolicy.CACHE_ONLY) {
            // CACHE_ONLY: 只查 L1 缓存，不触发网络请求
            val cached = getCachedProducts(products, includeStale = false)
            return if (cached.isNotEmpty()) {
                Result.success(
                    PriceQueryResult(
                        cached,
                        null,
                        false,
                        CacheHitType.FRESH,
                        if (cached.isEmpty()) ResultScope.ALL_FAILED else ResultScope.ALL_SUCCESS,
                        emptyMap()
                    )
                )
            } else {
                Result.failure(BillingException(ProductQueryFailed("No cached prices available", -1)))
            }
        }

        if (effectivePolicy == BillingFetchPolicy.CACHED_OR_FETCHED) {
            val cached = getCachedProducts(products, includeStale = true)
            // Only a full hit is returned. For example, 3 requested with 2 recent hits sends all 3
            // to Play, not just the missing one. An empty products map also counts as a full hit
            // and returns an empty list marked ALL_FAILED.
            if (cached.size == products.size) {
                return Result.success(
                    PriceQueryResult(
                        cached,
                        null,
                        false,
                        CacheHitType.FRESH,
                        if (cached.isEmpty()) ResultScope.ALL_FAILED else ResultScope.ALL_SUCCESS,
                        emptyMap()
                    )
                )
            }
            // L1 miss or partial hit — fall through to network query
        }

        // 计算 productGroupHash（基于商品分组身份：ID + basePlanId）
        val productGroupHash = ProductGroupHash.compute(
            products.keys.map { it to null as String? }
        )

        // 跨 key 共享通道：计算 shared channel scope
        val sharedChannelScope = "_shared_|${scene ?: ""}|$productGroupHash"

        // ownedPurchasesEnabled=false 时不设 budget deadline
        val enforcementEnabled = BillingConfig.ownedPurchasesEnabled
        // Budget deadline：仅 CACHED_OR_FETCHED 使用 MEDIUM 超时
        val budgetDeadline = if (enforcementEnabled) {
            // With enforcement on, only CACHED_OR_FETCHED gets the MEDIUM timeout. Every other
            // policy falls to Long.MAX_VALUE, the same value used when enforcement is off.
            when (effectivePolicy) {
                BillingFetchPolicy.CACHED_OR_FETCHED -> BillingConfig.MEDIUM_TIMEOUT_MS
                else -> Long.MAX_VALUE
            }
        } else {
            Long.MAX_VALUE
        }

        // 获取共享通道的 budget deadline
        val sharedDeferred = prefetchService.acquireBudgetDeadline(
            sharedChannelScope, budgetDeadline
        )

        // Queries with the same scene and product group build the same scope string, so they ask
        // acquireBudgetDeadline for the same channel. The resulting deferred is passed to the Play
        // query. A null scene becomes an empty segment in the scope string but is sent to Play as
        // query.
        return billingManager.queryProductDetails(products, policy, scene ?: "query", sharedDeferred).mapCatching { details ->
            details.mapNotNull { detail ->
                val productType = products[detail.productId] ?: ProductType.SUBS
                // A detail whose id is not among the requested keys defaults to SUBS. Entries for
                // which toProductPrice returns null are dropped, and that is what can leave prices
                // shorter than products below.
                detail.toProductPrice(productType, null, false)
            }
        }.fold(
            onSuccess = { prices ->
                // 记录成功查询要素（供 stale fallback 隔离校验）
                recordSuccessfulQuery(productGroupHash, scene)
                // 缓存结果
                prices.forEach {
                    // Each fetched price is written back to the prefetch cache. When no key can be
                    // built, only that price is skipped and the loop continues.
                    val cacheKey = prefetchService.buildCacheKey(
                        it.productId,
                        it.basePlanId,
                        it.productType.name,
                        null
                    ) ?: return@forEach
                    prefetchService.putCachedPrice(cacheKey, it)
                }
                // Partial failure: some products fetched, some not → infer partial
                if (prices.size < products.size && effectivePolicy == BillingFetchPolicy.CACHED_OR_FETCHED &&
                    BillingConfig.ownedPurchasesEnabled &&
                    isStaleFallbackAllowed(productGroupHash, scene)
                ) {
                    // Only the missing products are looked up, through the CACHE_ONLY path of
                    // getCachedProducts, which has no 10-minute limit. For example, with 3
                    // requested and 2 fetched, finding the third in the cache gives 3 prices
                    // marked PARTIAL_FAILED. If the third is not cached, the 2 fetched prices
                    // return as ALL_SUCCESS.
                    val fetchedIds = prices.map { it.productId }.toSet()
                    val missingProducts = products.filterKeys { it !in fetchedIds }
                    if (missingProducts.isNotEmpty()) {
                        val staleForMissing = getCachedProducts(missingProducts, includeStale = false)
                        if (staleForMissing.isNotEmpty()) {
                            Timber.d("queryPrices: partial fallback, recovered ${staleForMissing.size}/${missingProducts.size} from stale cache")
                            // return@fold leaves only the onSuccess lambda and makes this the fold
                            // result; cached entries are placed before the fetched ones.
                            return@fold Result.success(
                                PriceQueryResult(
                                    prices = staleForMissing + prices,
                                    error = ProductQueryFailed("Partial products unfetched", -1),
                                    scope = ResultScope.PARTIAL_FAILED
                                )
                            )
                        }
                    }
                }
                Result.success(
                    PriceQueryResult(
                        prices,
                        null,
                        false,
                        CacheHitType.FRESH,
                        if (prices.isEmpty()) ResultScope.ALL_FAILED else ResultScope.ALL_SUCCESS,
                        emptyMap()
                    )
                )
            },
            onFailure = { error ->
                if (effectivePolicy != BillingFetchPolicy.CACHED_OR_FETCHED ||
                    !BillingConfig.ownedPurchasesEnabled) {
                    // Because fold is inline, this return exits queryPrices itself. Failure
                    // fallback applies only to CACHED_OR_FETCHED with ownedPurchasesEnabled on.
                    return Result.failure(error)
                }
                // Stale fallback 隔离检查（按 productGroupHash 校验 scene）
                if (!isStaleFallbackAllowed(productGroupHash, scene)) return Result.failure(error)
                val mappedError = toPaymentFailure(error)
                val stalePrices = getCachedProducts(products, includeStale = false)
                if (stalePrices.isNotEmpty()) {
                    Timber.d(
                        "queryPrices: stale cache fallback, ${stalePrices.size}/${products.size} prices"
                    )
                    // A total failure with some cached prices succeeds with those prices and
                    // carries the mapped error in the result. When nothing is cached, the original
                    // error is returned, not the mapped one.
                    return Result.success(
                        PriceQueryResult(stalePrices, mappedError)
                    )
                }
                Result.failure(error)
            }
        )
    }

    /**
     * Follows the same cache, budget, write-back and fallback rules as queryPrices. The difference
     * is that Play is asked for the single subscription id, and one price is derived per requested
     * base plan.
     */
    override suspend fun querySubscriptionPrices(
        subscriptionId: String,
        basePlanIds: List<String>,
        freeTrialBasePlanIds: Set<String>,
        policy: BillingFetchPolicy?,
        scene: String?
    ): Result<PriceQueryResult> {
        val effectivePolicy = policy ?: BillingFetchPolicy.CACHED_OR_FETCHED
        Timber.d(
            "querySubsPrices: basePlanIds=$basePlanIds, freeTrialBasePlanIds=$freeTrialBasePlanIds, policy=$effectivePolicy"
        )

        // Same cache-only behaviour as queryPrices, with keys built per base plan and trial tag.
        if (effectivePolicy == BillingFetchPolicy.CACHE_ONLY) {
            // CACHE_ONLY: 只查 L1 缓存，不触发网络请求
            val cached = getCachedSubscriptions(subscriptionId, basePlanIds, includeStale = false, freeTrialBasePlanIds)
            Timber.d("querySubsPrices CACHE_ONLY: hit=${cached.size}/${basePlanIds.size}")
            return if (cached.isNotEmpty()) {
                Result.success(
                    PriceQueryResult(
                        cached,
                        null,
                        false,
                        CacheHitType.FRESH,
                        if (cached.isEmpty()) ResultScope.ALL_FAILED else ResultScope.ALL_SUCCESS,
                        emptyMap()
                    )
                )
            } else {
                Result.failure(BillingException(ProductQueryFailed("No cached prices available", -1)))
            }
        }

        if (effectivePolicy == BillingFetchPolicy.CACHED_OR_FETCHED) {
            val cached = getCachedSubscriptions(subscriptionId, basePlanIds, includeStale = true, freeTrialBasePlanIds)
            // A full hit means one cached price for every requested base plan. An empty
            // basePlanIds list also counts as a hit and returns an empty result marked ALL_FAILED.
            if (cached.size == basePlanIds.size) {
                Timber.d("querySubsPrices CACHED_OR_FETCHED: L1 fresh cache HIT, returning ${cached.size} prices")
                return Result.success(
                    PriceQueryResult(
                        cached,
                        null,
                        false,
                        CacheHitType.FRESH,
                        if (cached.isEmpty()) ResultScope.ALL_FAILED else ResultScope.ALL_SUCCESS,
                        emptyMap()
                    )
                )
            }
            Timber.d("querySubsPrices CACHED_OR_FETCHED: L1 cache miss (${cached.size}/${basePlanIds.size}), querying Google Play")
        }

        // The hash input is the list of (subscription, base plan) pairs. queryPrices, by contrast,
        // uses (product, null) pairs.
        val productGroupHash = ProductGroupHash.compute(
            basePlanIds.map { subscriptionId to it }
        )

        // 跨 key 共享通道：计算 shared channel scope
        val sharedChannelScope = "_shared_|${scene ?: ""}|$productGroupHash"

        // ownedPurchasesEnabled=false 时不设 budget deadline
        val enforcementEnabled = BillingConfig.ownedPurchasesEnabled
        // Budget deadline：仅 CACHED_OR_FETCHED 使用 MEDIUM 超时
        val budgetDeadline = if (enforcementEnabled) {
            when (effectivePolicy) {
                BillingFetchPolicy.CACHED_OR_FETCHED -> BillingConfig.MEDIUM_TIMEOUT_MS
                else -> Long.MAX_VALUE
            }
        } else {
            Long.MAX_VALUE
        }

        // 获取共享通道的 budget deadline
        val sharedDeferred = prefetchService.acquireBudgetDeadline(
            sharedChannelScope, budgetDeadline
        )

        // Only the subscription id is sent to Play. If no returned detail has that id, the mapping
        // throws ProductNotFound inside mapCatching, and the failure takes the onFailure branch
        // below.
        return billingManager.queryProductDetails(
            mapOf(subscriptionId to ProductType.SUBS),
            policy,
            scene ?: "query",
            sharedDeferred
        ).mapCatching { details ->
            val detail = details.firstOrNull { it.productId == subscriptionId }
                ?: throw BillingException(ProductNotFound(subscriptionId))
            basePlanIds.mapNotNull { basePlanId ->
                val isFreeTrial = basePlanId in freeTrialBasePlanIds
                // Every base plan is priced from the same detail, with isFreeTrial passed through.
                // A null result drops that base plan.
                detail.toProductPrice(ProductType.SUBS, basePlanId, isFreeTrial)
            }
        }.fold(
            onSuccess = { prices ->
                // 记录成功查询要素（供 stale fallback 隔离校验）
                recordSuccessfulQuery(productGroupHash, scene)
                prices.forEach {
                    // The free-trial tag is chosen by the same rule getCachedSubscriptions uses
                    // when reading.
                    val trialTag = if (it.basePlanId in freeTrialBasePlanIds) "free_trial" else null
                    val cacheKey = prefetchService.buildCacheKey(
                        it.productId,
                        it.basePlanId,
                        "SUBS",
                        trialTag
                    ) ?: return@forEach
                    prefetchService.putCachedPrice(cacheKey, it)
                }
                // Partial failure: some basePlanIds fetched, some not → infer partial
                if (prices.size < basePlanIds.size && effectivePolicy == BillingFetchPolicy.CACHED_OR_FETCHED &&
                    BillingConfig.ownedPurchasesEnabled &&
                    isStaleFallbackAllowed(productGroupHash, scene)
                ) {
                    // Missing plans are found by comparing base plan ids, so a price with a null
                    // basePlanId never counts as fetched.
                    val fetchedBasePlanIds = prices.mapNotNull { it.basePlanId }.toSet()
                    val missingBasePlanIds = basePlanIds.filter { it !in fetchedBasePlanIds }
                    if (missingBasePlanIds.isNotEmpty()) {
                        val staleForMissing = getCachedSubscriptions(
                            subscriptionId, missingBasePlanIds, includeStale = false, freeTrialBasePlanIds
                        )
                        if (staleForMissing.isNotEmpty()) {
                            Timber.d(
                                "querySubscriptionPrices: partial fallback, " +
                                    "recovered ${staleForMissing.size}/${missingBasePlanIds.size} from stale cache"
                            )
                            return@fold Result.success(
                                PriceQueryResult(
                                    prices = staleForMissing + prices,
                                    error = ProductQueryFailed("Partial basePlanIds unfetched", -1),
                                    scope = ResultScope.PARTIAL_FAILED
                                )
                            )
                        }
                    }
                }
                Result.success(
                    PriceQueryResult(
                        prices,
                        null,
                        false,
                        CacheHitType.FRESH,
                        if (prices.isEmpty()) ResultScope.ALL_FAILED else ResultScope.ALL_SUCCESS,
                        emptyMap()
                    )
                )
            },
            onFailure = { error ->
                if (effectivePolicy != BillingFetchPolicy.CACHED_OR_FETCHED ||
                    !BillingConfig.ownedPurchasesEnabled) {
                    // Non-local return from the inline fold, exiting querySubscriptionPrices with
                    // the original error.
                    return Result.failure(error)
                }
                // Stale fallback 隔离检查（按 productGroupHash 校验 scene）
                if (!isStaleFallbackAllowed(productGroupHash, scene)) return Result.failure(error)
                val mappedError = toPaymentFailure(error)
                val stalePrices = getCachedSubscriptions(
                    subscriptionId,
                    basePlanIds,
                    includeStale = false,
                    freeTrialBasePlanIds
                )
                if (stalePrices.isNotEmpty()) {
                    // Here stalePrices covers every requested base plan found in the cache, not
                    // only the missing ones, because the whole Play query failed.
                    Timber.d(
                        "querySubscriptionPrices: stale cache fallback, ${stalePrices.size}/${basePlanIds.size} prices"
                    )
                    return Result.success(
                        PriceQueryResult(stalePrices, mappedError)
                    )
                }
                Result.failure(error)
            }
        )
    }

    /**
     * Upgrades an existing subscription. If Play reports the old purchase as unacknowledged, it
     * first tries to acknowledge it. It then creates an upgrade order tied to the old token and
     * launches the billing flow with the old token and the replacement mode. Acknowledge errors
     * are logged and tracked but do not stop the upgrade.
     */
    override suspend fun upgradeSubscription(
        activity: Activity,
        productPrice: ProductPrice,
        oldPurchaseToken: String,
        replacementMode: ReplacementMode,
        basePlanId: String?,
        orderType: Int,
        scene: String?
    ): PaymentState {
        Timber.d("upgradeSubscription: basePlanId=${productPrice.basePlanId}, mode=$replacementMode")

        // 旧订阅未确认时先确认，确认失败时升级流程继续
        val activeSubscriptions = billingManager.querySubscriptions().getOrNull()
        // A failed subscription query gives null through getOrNull, and a token not found among
        // active subscriptions skips acknowledgement. In both cases the upgrade order is still
        // created.
        val oldSub = activeSubscriptions?.find { it.purchaseToken == oldPurchaseToken }
        if (oldSub != null) {
            val isAlreadyAcked = oldSub.isAcknowledged
            if (!isAlreadyAcked) {
                Timber.w("旧订阅未确认，先进行确认...")
                billingManager.acknowledgePurchase(oldSub.purchaseToken)
                    .onSuccess { Timber.d("旧订阅确认成功") }
                    .onFailure { error ->
                        Timber.w(error, "旧订阅确认失败，升级流程继续但 Google Play 可能因此拒绝升级请求")
                        // The diagnostic event records the stage label, the error message and the
                        // old purchase token.
                        analyticsTracker.trackBillingAcknowledgeDiag("upgrade_old_sub", error.message, oldSub.purchaseToken)
                    }
            }
        }

        // 生成升级订阅的独立订单
        return payRepository.generateGooglePlayOrder(
            oldPurchaseToken = oldPurchaseToken,
            orderType = orderType,
            scene = scene
        ).fold(
            onSuccess = { nativeInfo ->
                // 订阅升级参数：旧购买令牌 + 替换模式
                val upgradeParams = SubscriptionUpgradeParams(
                    oldPurchaseToken = oldPurchaseToken,
                    replacementMode = replacementMode
                )

                purchaseWithOrderInternal(
                    activity,
                    productPrice,
                    nativeInfo.orderNo,
                    nativeInfo.accountToken,
                    basePlanId,
                    upgradeInfo = upgradeParams
                )
            },
            onFailure = { error ->
                Timber.e(error, "Create upgrade order failed")
                Failed(
                    OrderCreateFailed(
                        error.message ?: "Create upgrade order failed"
                    ),
                    FailStage.ORDER_CREATE
                )
            }
        )
    }

    /**
     * Reports the purchase to the server and maps the reply. A failed request, or any status other
     * than SUCCESS compared case-insensitively, becomes Processing, and no acknowledgement is
     * made. Only on SUCCESS is the purchase acknowledged with Play, if needed, and Success
     * returned. An acknowledge failure is tracked but does not change the Success result.
     */
    private suspend fun verifyPurchase(
        purchase: Purchase,
        orderId: String,
        basePlanId: String
    ): PaymentState {
        // Google Play: purchaseState == 1 (PURCHASED) or 2 (PENDING)
        val paymentStatus = if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) "SUCCESS" else "PENDING"

        // Fire-and-forget: 后台执行，不阻塞核心购买流程
        scope.launch {
            // Runs in the class scope, so it is not tied to the calling coroutine, and its outcome
            // is neither awaited nor checked.
            payRepository.notifyVerifyPurchase(basePlanId, orderId)
        }

        // The purchase token fills both of the first two fields. The status sent is the one
        // computed above, SUCCESS only for PURCHASED and PENDING otherwise.
        val paymentParam = PaymentParam(
            purchase.purchaseToken,
            purchase.purchaseToken,
            orderId,
            paymentStatus,
            basePlanId,
            "GOOGLE_PAY",
            null
        )

        val verifyResult = payRepository.verifyPayment(paymentParam)
        verifyResult.onFailure { error ->
            Timber.e(error, "Purchase verify request failed")
            Timber.w("Verify failed (${error.javaClass.simpleName}), treating as Processing for RTDN fallback")
            // Non-local return from the inline onFailure lambda, so getOrThrow below runs only on
            // success and cannot throw.
            return Processing(orderId = orderId)
        }

        val response = verifyResult.getOrThrow()

        // 非 SUCCESS 状态按 Processing 处理
        val success = response.paymentStatus.equals("SUCCESS", ignoreCase = true)

        if (!success) {
            Timber.w("Purchase verify not yet SUCCESS: status=${response.paymentStatus}, treating as Processing")
            return Processing(orderId = orderId)
        }

        Timber.d("Purchase verified: orderId=$orderId")

        // 验证成功后确认购买
        if (!purchase.isAcknowledged) {
            billingManager.acknowledgePurchase(purchase.purchaseToken)
                .onFailure { error ->
                    Timber.e(error, "Acknowledge failed")
                    analyticsTracker.trackBillingAcknowledgeDiag("verify_success", error.message, purchase.purchaseToken)
                }
        }

        // transactionId repeats the purchase token, and serverData carries the server's
        // paymentStatus under SERVER_DATA_KEY_PAYMENT_STATUS.
        return Success(
            orderId = orderId,
            purchaseToken = purchase.purchaseToken,
            transactionId = purchase.purchaseToken,
            serverData = mapOf(SERVER_DATA_KEY_PAYMENT_STATUS to response.paymentStatus),
            isRestored = false
        )
    }

    /**
     * 检查 stale fallback 是否允许
     *
     * 按 productGroupHash 查找已记录的成功查询上下文并校验 scene。
     * 无记录时，若预取缓存已有更新记录则补记上下文并允许，否则拒绝。
     */
    private fun isStaleFallbackAllowed(productGroupHash: String, scene: String?): Boolean {
        val context = successfulQueries[productGroupHash]
        if (context == null) {
            // 尚无成功查询记录：预取缓存已有更新记录时仍允许 fallback
            if (prefetchService.cacheManager.lastWriteMillis > 0L) {
                // Recording the current scene here means later calls for this group with another
                // scene are refused until a new successful query overwrites the record.
                recordSuccessfulQuery(productGroupHash, scene)
                return true
            }
            Timber.d("Stale fallback denied: no prior successful query")
            return false
        }
        // A null scene compares as an empty string, matching how recordSuccessfulQuery stores it.
        // For example, a record for scene paywall and a call with a null scene is refused.
        if (context.scene != (scene ?: "")) {
            Timber.d(
                "Stale fallback isolation failed: scene mismatch, current=$scene, recorded=${context.scene}"
            )
            return false
        }
        return true
    }

    /**
     * 记录成功查询上下文（scene + productGroupHash），
     * 同时清理超过 30 分钟的过期记录。
     */
    private fun recordSuccessfulQuery(productGroupHash: String, scene: String?) {
        // Overwrites any earlier record for the group, so the latest successful scene wins and its
        // timestamp restarts.
        successfulQueries[productGroupHash] = StaleFallbackContext(
            scene = scene ?: "",
            productGroupHash = productGroupHash
        )
        // 清理过期记录
        val now = System.currentTimeMillis()
        val iterator = successfulQueries.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // 30 * 60 * 1000 = 1800000 ms, and the record written just above has an age near zero,
            // so it is kept. ConcurrentHashMap iterators allow removal and do not throw on
            // concurrent writes.
            if (now - entry.value.timestampMs > 30 * 60 * 1000L) {
                iterator.remove()
            }
        }
    }

    private companion object {
        /** 支付验证响应中传递支付状态的键名 */
        const val SERVER_DATA_KEY_PAYMENT_STATUS = "paymentStatus"

        /**
         * 将 Throwable 映射为 PaymentFailure：
         * 优先使用 BillingException 携带的 payError，否则降级为 Unknown。
         */
        fun toPaymentFailure(e: Throwable?): PaymentFailure {
            // A null or non-billing throwable maps to Unknown with its message, or to "Unknown
            // error" when it has none.
            return (e as? BillingException)?.payError
                ?: Unknown(e?.message ?: "Unknown error")
        }
    }
}
