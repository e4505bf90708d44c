/*
 * Drives the free-trial paywall state and purchase flow. The trial product and its price come from
 * caller arguments or bridge data, and the price is resolved from a live or cached subscription
 * query or from the L1 trial-variant cache. A FreeTrialSuccess state is emitted, a recovery scope
 * is registered with the prefetch service, and an end-of-day countdown starts. Prefetch-service
 * events collected from init can swap that state for a PriceIncreased error when a cached price is
 * higher than the shown one. A get-VIP tap passes connection and price guards, takes an
 * idempotency lock, revalidates the price, buys, and maps the result to one-shot UiEvents;
 * onCleared cancels an unfinished purchase and drops the scope.
 */
package com.soldetra.feature.pay.impl.ui.freetrial

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldetra.core.analytics.AnalyticsManager
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.trackBillingBreakerDiag
import com.soldetra.core.analytics.ext.trackBillingQueryDiag
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.feature.pay.api.FreeTrialProductsArgs
import com.soldetra.feature.pay.impl.R
import com.soldetra.feature.pay.impl.data.model.FreeTrialProductsResponse
import com.soldetra.feature.pay.impl.data.model.PayProduct
import com.soldetra.feature.pay.impl.data.repository.PayRepositoryImpl
import com.soldetra.feature.pay.impl.data.retention.PriceCache
import com.soldetra.feature.pay.impl.service.PayServiceImpl
import com.soldetra.pay.api.BillingConnectionState
import com.soldetra.pay.api.BillingFetchPolicy
import com.soldetra.pay.api.DefaultPaymentState
import com.soldetra.pay.api.Failed
import com.soldetra.pay.api.PaymentCallback
import com.soldetra.pay.api.Pending
import com.soldetra.pay.api.PriceQueryResult
import com.soldetra.pay.api.PurchaseHelper
import com.soldetra.pay.api.ProductPrice
import com.soldetra.pay.api.ProductType
import com.soldetra.pay.api.Processing
import com.soldetra.pay.api.Success
import com.soldetra.pay.internal.BillingPrefetchService
import com.soldetra.pay.internal.BillingRevalidateHelper
import com.soldetra.pay.internal.ProductValidator
import com.soldetra.pay.internal.SuccessResult
import com.soldetra.pay.internal.ValidationTrigger
import mapping.UrlInterceptor
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Duration
import java.time.LocalDateTime
import java.time.LocalTime
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * payService is cast to PayServiceImpl for price queries and cancelPurchase, so at runtime the
 * injected PaymentCallback must be that implementation or those calls throw ClassCastException.
 */
@HiltViewModel
internal class FreeTrialViewModel @Inject constructor(
    private val payService: PaymentCallback,
    private val purchaseHelper: PurchaseHelper,
    private val freeTrialDataBridge: PriceCache,
    internal val prefetchService: BillingPrefetchService,
    private val payRepository: PayRepositoryImpl,
    internal val analyticsTracker: AnalyticsTracker,
    internal val velvaTroTracker: AnalyticsManager,
) : ViewModel() {

    /**
     * Starts as Loading and is replaced by Empty, MissingSubscriptionError, FreeTrialSuccess or
     * LoadError; the countdown and setSubmitting only modify a FreeTrialSuccess and leave any
     * other state as it is.
     */
    private val _uiState = MutableStateFlow<UiState>(Loading)
    val uiState: StateFlow<UiState> = _uiState
    /**
     * Exposes the same backing flow as uiState, writable, to other internal code, so writes
     * through it and through _uiState are seen by the same collectors.
     */
    internal val mutableUiState: MutableStateFlow<UiState> get() = _uiState

    /**
     * With no replay and one extra buffer slot, tryEmit never suspends: with no collector the
     * event is dropped, and while one undelivered event fills the slot a further tryEmit returns
     * false and that event is lost.
     */
    internal val _events = MutableSharedFlow<UiEvent>(extraBufferCapacity = 1)
    val events: SharedFlow<UiEvent> = _events.asSharedFlow()

    /**
     * Null until processBridgeData or processProductsArgs finds an eligible trial; timer events
     * and get-VIP taps return early while it is null.
     */
    internal var trialProduct: PayProduct? = null

    /** Registered recovery scope ID for auto-recovery */
    @Volatile
    internal var recoveryScopeId: String? = null
    private var priceLoaded = false
    /**
     * Kept so startCountdown can cancel the previous ticker first, leaving at most one countdown
     * loop writing to the state.
     */
    private var countdownJob: Job? = null

    /** Timer/recovery/consume 协调器 */
    private val priceRevalidator = BillingRevalidateHelper(prefetchService, analyticsTracker)

    /** 购买进行中标记，防止重复点击和 Activity 销毁时未取消购买 */
    @Volatile
    private var purchaseInProgress = false

    /**
     * Starts the single event collector for this ViewModel; it runs in viewModelScope until the
     * ViewModel is cleared.
     */
    init {
        observePaymentEvents()
    }

    private fun observePaymentEvents() {
        viewModelScope.launch {
            // Events are handled one at a time in the order emitted; each return@collect only ends
            // handling of the current event, not the collection.
            prefetchService.sharedEvents.collect { event ->
                when (event) {
                    is com.soldetra.pay.internal.TimerTriggeredEvent -> {
                        // 免费试用二次确认：结合缓存 + 实时查询
                        trialProduct ?: return@collect
                        // The timer's scope id, not recoveryScopeId, is used for the cancel, the
                        // cache read and the requery in this branch.
                        val triggeredScopeId = event.scopeId
                        Timber.d("FreeTrialVM: timer-triggered revalidation, scope=${event.scopeId}")
                        // 进入回调即取消 timer，防止同一 scope 被重复查询
                        prefetchService.cancelRevalidation(triggeredScopeId)

                        // Snapshot of the shown state before revalidation; when the page is not in
                        // FreeTrialSuccess the UI price and currency are passed as null.
                        val freeTrialBd = _uiState.value as? FreeTrialSuccess

                        // skuType is normalized through ProductValidator before being handed to
                        // the revalidator together with packageSkuId.
                        val skuType = trialProduct?.skuType?.let { ProductValidator.normalizeSkuType(it) }
                        val packageSkuId = trialProduct?.packageSkuId
                        val success = priceRevalidator.onRequestPrices(
                            scopeId = event.scopeId,
                            uiPriceMicros = freeTrialBd?.productPrice?.priceAmountMicros,
                            uiCurrencyCode = freeTrialBd?.productPrice?.currencyCode,
                            skuType = skuType,
                            packageSkuId = packageSkuId,
                            logTag = "free_trial",
                        )

                        // 二次确认后若价格被提高，直接下发 PriceIncreased 弹窗
                        if (success) {
                            // After a successful re-check, the price now cached for the triggered
                            // scope is compared with the price the UI showed.
                            val cached = prefetchService.getCachedPrice(triggeredScopeId)
                            val cachedPrice = cached?.productPrice
                            // A missing UI price becomes 0, and the following check needs a UI
                            // price above 0, so the dialog only appears when a real shown price
                            // was exceeded.
                            val uiPriceMicros = freeTrialBd?.productPrice?.priceAmountMicros ?: 0L
                            if (cachedPrice != null && uiPriceMicros > 0 &&
                                cachedPrice.priceAmountMicros > uiPriceMicros) {
                                val uiFormattedPrice = freeTrialBd?.productPrice?.formattedPrice ?: ""
                                // Micros are divided by one million and printed with two decimals
                                // after a euro sign, e.g. 6_490_000 micros gives "€6.49";
                                // String.format uses the default locale, so the decimal separator
                                // can differ.
                                val priceInfo = "€${"%.2f".format(cachedPrice.priceAmountMicros / 1_000_000.0)}"
                                // 比对当前 SSOT 价格：相等视为陈旧快照
                                val angSsotMicros = prefetchService.angCurrentPriceMicros.value
                                // Equal micros mean the ANG current price already holds the cached
                                // value, which is treated as a stale snapshot rather than a new
                                // increase.
                                val isStaleSnapshot = angSsotMicros == cachedPrice.priceAmountMicros
                                // Replacing FreeTrialSuccess with LoadError means later countdown
                                // ticks and setSubmitting calls leave the state alone; the dialog
                                // gets the old formatted UI price and the new euro text.
                                _uiState.value = LoadError(
                                    I18nError.PriceIncreased(uiFormattedPrice, priceInfo)
                                )
                                // 陈旧快照：延迟后强制静默校准
                                if (isStaleSnapshot) {
                                    // A separate coroutine waits 100 ms and then asks the prefetch
                                    // service to requery the scope, so the collector goes on with
                                    // the tracking below without waiting.
                                    viewModelScope.launch {
                                        delay(100L)
                                        prefetchService.triggerRecoveryRequery(triggeredScopeId)
                                    }
                                }
                                // trackPremiumBillingPriceIncreased fires only for the
                                // stale-snapshot case, while the whitelist-hit event below fires
                                // for every increase that reaches here.
                                if (isStaleSnapshot) {
                                    analyticsTracker.trackPremiumBillingPriceIncreased(priceInfo, uiFormattedPrice, "paywall_free_trial")
                                }
                                trackPriceIncreaseWhitelistHit(
                                    analyticsTracker = analyticsTracker,
                                    uiPriceMicros = uiPriceMicros,
                                    cachedPriceMicros = cachedPrice.priceAmountMicros,
                                )
                                // 静默更新 ANG 价格
                                prefetchService.updateAngAfterPriceIncrease(
                                    cachedPrice.formattedPrice,
                                    cachedPrice.priceAmountMicros,
                                    originalPriceMicros(cachedPrice),
                                )
                                // Each of the four tracking helpers receives the trial product's
                                // originalPriceFactor, which may be null when no product is set.
                                trackDualSolePriceUpdated(analyticsTracker, originalPriceFactor = trialProduct?.originalPriceFactor)
                                trackFreeTrialDualSolePriceUpdated(analyticsTracker, originalPriceFactor = trialProduct?.originalPriceFactor)
                                trackDualSaleLabelHidden(analyticsTracker, originalPriceFactor = trialProduct?.originalPriceFactor)
                                trackFreeTrialDualSaleLabelHidden(analyticsTracker, originalPriceFactor = trialProduct?.originalPriceFactor)
                                return@collect
                            }
                        }
                    }
                    is com.soldetra.pay.internal.AppForegroundEvent -> {
                        // 本次是否存在本地恢复快照
                        val hadRecoveryState = prefetchService.recoveryState.value != null

                        // 先消费恢复状态并校验
                        prefetchService.consumeAndValidate(
                            trigger = if (hadRecoveryState) ValidationTrigger.ON_RECOVERY else ValidationTrigger.ON_RESUME,
                            logTag = "free_trial",
                            currentPage = "paywall_free_trial"
                        )

                        // 二次校准拿到结果后，若价格被提高则统一弹窗提示
                        val recoveredScopeId = recoveryScopeId ?: return@collect
                        // The foreground path reads the page's own registered scope rather than
                        // one from the event; with no registered scope or nothing cached for it,
                        // handling stops after consumeAndValidate.
                        val cached = prefetchService.getCachedPrice(recoveredScopeId)
                        val cachedPrice = cached?.productPrice ?: return@collect
                        // Falls back to 0 when the page is not in FreeTrialSuccess or has no
                        // price, which the next check treats as "no dialog".
                        val lastPrice = (_uiState.value as? FreeTrialSuccess)?.productPrice?.priceAmountMicros ?: 0L

                        // 仅当缓存价格高于 UI 价格时才触发弹窗
                        if (lastPrice <= 0 || cachedPrice.priceAmountMicros <= lastPrice) return@collect

                        // Two renderings of the same cached price: the store's formatted text and
                        // a euro string built from micros with two decimals.
                        val displayPrice = cachedPrice.formattedPrice
                        val displayPriceInfo = "€${"%.2f".format(cachedPrice.priceAmountMicros / 1_000_000.0)}"

                        // 白名单拦截：设备不在白名单内时跳过弹窗
                        val whitelistResult = prefetchService.checkRecallWhitelist(
                            scopeId = recoveredScopeId,
                            triggerType = com.soldetra.pay.internal.RecallTriggerType.GREY_RECOVERY,
                        )
                        // Only an explicit false skips the dialog; a true result, or a failed
                        // Result whose getOrNull is null, goes on to show it.
                        if (whitelistResult.getOrNull() == false) {
                            Timber.d("FreeTrialVM: grey-recovery price increase but device not whitelisted, skipping dialog")
                            return@collect
                        }

                        // 比对当前 SSOT 价格：相等视为陈旧快照，不等视为真实涨价
                        val ssotMicros = prefetchService.angCurrentPriceMicros.value
                        // Same stale-snapshot rule as the timer branch: the ANG current micros
                        // equal to the cached micros means ANG already holds this price.
                        val isStaleGrey = ssotMicros == cachedPrice.priceAmountMicros
                        // In this branch both dialog strings come from the cached price: the
                        // formatted text as price and the euro rendering as newPrice.
                        _uiState.value = LoadError(
                            I18nError.PriceIncreased(
                                price = displayPrice,
                                newPrice = displayPriceInfo
                            )
                        )
                        // 陈旧快照：延迟后强制静默校准
                        if (isStaleGrey) {
                            // As in the timer branch, the requery for the recovered scope runs 100
                            // ms later in its own coroutine without holding up the collector.
                            viewModelScope.launch {
                                delay(100L)
                                prefetchService.triggerRecoveryRequery(recoveredScopeId)
                            }
                        }
                        if (isStaleGrey) {
                            // Here angCurrentPrice gets the euro rendering and expectedPrice the
                            // cached formatted text, and the event fires only for a stale
                            // snapshot.
                            analyticsTracker.trackPremiumBillingPriceIncreased(
                                angCurrentPrice = displayPriceInfo,
                                expectedPrice = displayPrice,
                                currentPage = "paywall_free_trial",
                            )
                        }
                        trackPriceIncreaseWhitelistHit(
                            analyticsTracker = analyticsTracker,
                            uiPriceMicros = lastPrice,
                            cachedPriceMicros = cachedPrice.priceAmountMicros,
                        )
                        // 静默更新 ANG 价格
                        prefetchService.updateAngAfterPriceIncrease(
                            newPrice = cachedPrice.formattedPrice,
                            priceMicros = cachedPrice.priceAmountMicros,
                            originalPriceMicros = originalPriceMicros(cachedPrice),
                        )
                        // Same four tracking helpers as after a timer-triggered increase, each
                        // given the trial product's originalPriceFactor.
                        trackDualSolePriceUpdated(analyticsTracker, originalPriceFactor = trialProduct?.originalPriceFactor)
                        trackFreeTrialDualSolePriceUpdated(analyticsTracker, originalPriceFactor = trialProduct?.originalPriceFactor)
                        trackDualSaleLabelHidden(analyticsTracker, originalPriceFactor = trialProduct?.originalPriceFactor)
                        trackFreeTrialDualSaleLabelHidden(analyticsTracker, originalPriceFactor = trialProduct?.originalPriceFactor)
                    }
                    // A connection-recovery refresh of this page's scope updates the shown price.
                    is com.soldetra.pay.internal.ConnectionRecoveryRefresh -> FreeTrialCollector(this@FreeTrialViewModel, 2).emit(event)
                    else -> {}
                }
            }
        }
    }

    /** 处理来自 FreeTrialDataBridge 的数据（复用候选价格机制，避免重复查询） */
    fun processBridgeData(response: FreeTrialProductsResponse, prices: List<ProductPrice>) {
        // Unlike processProductsArgs, this returns no Job and does not store productsArgs, so
        // refreshProductInfo cannot reload data that arrived this way.
        viewModelScope.launch {
            // 同步产品配置版本
            prefetchService.onProductConfigVersionChanged(response.productConfigVersion)

            val trialInfo = response.trialInfo
            val trialProd = trialInfo?.trialProduct
            // A missing or ineligible trial shows Empty and leaves trialProduct unchanged from any
            // earlier load.
            if (trialInfo == null || !trialInfo.eligible || trialProd == null) {
                Timber.w("FreeTrialVM: NotEligible from bridge data")
                _uiState.value = Empty
                return@launch
            }
            // Assigned only after the eligibility check, so timer events and taps start acting on
            // this product from here on.
            trialProduct = trialProd

            // 记录试用商品与选中价格，便于排查价格展示问题
            Timber.d("FreeTrialVM bridge: trialProduct.platformProductId=${trialProd.platformProductId}, prices count=${prices.size}")

            // 用 platformProductId（basePlanId）精确匹配价格
            var priceInfo = prices.firstOrNull { it.basePlanId == trialProd.platformProductId }

            // 找不到精确匹配时，回退到 L1 缓存中的候选价格
            if (priceInfo == null) {
                // The L1 lookup uses the response's subscription id and the trial base plan id;
                // when it also misses, the success state below is built without a price.
                priceInfo = lookupCachedPrice(
                    productId = response.subscriptionId ?: "",
                    basePlanId = trialProd.platformProductId,
                )
            }

            // The offer token is cut to its first 20 characters in the log, and every field is
            // read null-safely because priceInfo may still be null.
            Timber.d("FreeTrialVM bridge: selected price offerToken=${priceInfo?.offerToken?.take(20)}..., priceMicros=${priceInfo?.priceAmountMicros}, billingPeriod=${priceInfo?.billingPeriod}")

            // The recovery scope is registered before the state is emitted, so recoveryScopeId is
            // already set when FreeTrialSuccess becomes visible to foreground events.
            registerRecoveryScope(response.subscriptionId, trialProd.platformProductId)
            val successState = FreeTrialSuccess(
                trialProduct = trialProd,
                productPrice = priceInfo,
                trialDays = trialInfo.trialDays,
                planType = trialInfo.planType,
            )
            // The new state carries no countdown values; startCountdown fills them in on its first
            // tick.
            _uiState.value = successState

            // 倒计时初始化（放在状态发射之后，确保 uiState 已是 FreeTrialSuccess）
            startCountdown()
        }
    }

    /** The arguments the page was opened with, kept for refreshProductInfo. */
    private var productsArgs: FreeTrialProductsArgs? = null

    /**
     * Loads the trial offer and its price again from the arguments the page was opened with. A get-VIP tap ([activity])
     * that still finds no price goes on to the purchase guards, which say why (billing unavailable, no price).
     */
    suspend fun refreshProductInfo(activity: Activity? = null) {
        // join makes the reload finish before the price check below; when the page was never
        // opened with arguments, nothing is reloaded.
        productsArgs?.let { processProductsArgs(it).join() }
        // onGetVipClicked launches its own coroutine, so this returns without waiting for the
        // guards or the purchase.
        if (activity != null && (_uiState.value as? FreeTrialSuccess)?.productPrice == null) onGetVipClicked(activity)
    }

    /** 处理调用方传递的产品参数 */
    fun processProductsArgs(args: FreeTrialProductsArgs): Job {
        // Stored before launching, so a later refreshProductInfo can replay these arguments even
        // when this coroutine is cancelled.
        productsArgs = args
        // The returned Job lets refreshProductInfo wait for the whole load, including the price
        // query.
        return viewModelScope.launch {
            // 同步产品配置版本
            prefetchService.onProductConfigVersionChanged(args.productConfigVersion)

            // 上游查价失败时上报埋点
            if (args.priceQueryFailed) {
                // Sent only when the caller reports that its own price query failed; both size
                // fields carry the size of the argument product list.
                analyticsTracker.trackBillingQueryDiag("free_trial_args", -2, productDetailsSize = args.productList.size, subProductDetailsSize = args.productList.size)
            }

            // 从 TrialInfoArgs 获取试用信息
            val trialInfo = args.trialInfo
            val trialProd = trialInfo?.trialProduct

            // Same eligibility rule as for bridge data: no trial info, ineligible, or no trial
            // product gives Empty.
            if (trialInfo == null || !trialInfo.eligible || trialProd == null) {
                Timber.w("FreeTrialVM: NotEligible from productsArgs")
                _uiState.value = Empty
                return@launch
            }

            // Copies the argument trial product field by field into a PayProduct; the original
            // price factor goes into _originalPriceFactor, which originalPriceMicros later reads.
            val payProduct = PayProduct(
                productId = trialProd.productId,
                platformProductId = trialProd.platformProductId,
                productType = trialProd.productType,
                productName = trialProd.productName,
                productDesc = trialProd.productDesc,
                badge = trialProd.badge,
                periodUnit = trialProd.periodUnit,
                periodCount = trialProd.periodCount,
                periodKey = trialProd.periodKey,
                periodLabel = trialProd.periodLabel,
                upgradeType = trialProd.upgradeType,
                packageSkuId = trialProd.packageSkuId,
                skuType = trialProd.skuType,
                _originalPriceFactor = trialProd.originalPriceFactor,
            )
            // Set before the subscription id check, so a tap can still find the product when the
            // page ends in MissingSubscriptionError.
            trialProduct = payProduct

            val subscriptionId = args.subscriptionId
            // Without a subscription id there is no price query, no recovery scope and no
            // countdown.
            if (subscriptionId.isNullOrEmpty()) {
                // 缺少订阅 ID 时展示错误状态
                _uiState.value = MissingSubscriptionError()
                return@launch
            }
            // 熔断器打开时跳过查价，回退到 L1 缓存
            val (queryAllowed, isProbe) = prefetchService.checkCircuitBreaker()
            // When the breaker refuses queries, only the L1 cache is consulted; isProbe marks a
            // query let through as a probe so its outcome is also tracked as a diagnostic event.
            val candidatePrice = if (!queryAllowed) {
                Timber.d("FreeTrial price query skipped: circuit breaker open, trying L1 cache fallback")
                lookupCachedPrice(
                    productId = subscriptionId,
                    basePlanId = payProduct.platformProductId,
                )
            } else {
                try {
                    // paywall_load 阶段：优先缓存，不够再触发真实拉取
                    val result = (payService as PayServiceImpl).querySubscriptionPrices(
                        subscriptionId = subscriptionId,
                        basePlanIds = listOf(payProduct.platformProductId),
                        freeTrialBasePlanIds = setOf(payProduct.platformProductId),
                        policy = BillingFetchPolicy.CACHED_OR_FETCHED,
                        scene = "paywall_load",
                    )
                    // Success and failure of the Result feed the circuit breaker; an exception
                    // thrown by the query records neither.
                    if (result.isSuccess) {
                        prefetchService.recordCircuitSuccess()
                        if (isProbe) analyticsTracker.trackBillingBreakerDiag(event = "probe_success")
                    }
                    if (result.isFailure) {
                        prefetchService.recordCircuitFailure()
                        if (isProbe) analyticsTracker.trackBillingBreakerDiag(event = "probe_failed")
                    }
                    // Only one base plan id was requested, so the first returned price is taken; a
                    // failed or empty result gives null.
                    result.getOrNull()?.prices?.firstOrNull()
                } catch (e: kotlinx.coroutines.CancellationException) {
                    // Rethrowing CancellationException keeps cancellation of this coroutine, for
                    // example when viewModelScope is cancelled, from being handled as a failed
                    // price query.
                    throw e
                } catch (e: Exception) {
                    Timber.e(e, "FreeTrial price query failed")
                    // Any other exception leaves the price null, and the page still shows
                    // FreeTrialSuccess without a price.
                    null
                }
            }

            val subsArgs = args
            registerRecoveryScope(subsArgs.subscriptionId, payProduct.platformProductId)
            val successState = FreeTrialSuccess(
                trialProduct = payProduct,
                productPrice = candidatePrice,
                trialDays = trialInfo.trialDays,
                planType = trialInfo.planType,
            )
            _uiState.value = successState

            // 倒计时初始化（放在状态发射之后，确保 uiState 已是 FreeTrialSuccess）
            startCountdown()
        }
    }

    /** 当天剩余时间倒计时，每秒刷新一次 */
    private fun startCountdown() {
        // Cancelling first keeps a repeated load from starting a second ticker that would also
        // write countdown fields.
        countdownJob?.cancel()
        countdownJob = viewModelScope.launch {
            while (true) {
                val now = LocalDateTime.now()
                // LocalTime.MAX is 23:59:59.999999999, so this is the last instant of the current
                // local day.
                val endOfDay = now.toLocalDate().atTime(LocalTime.MAX)
                // Worked example: at 22:30:15.000 the duration truncates to 5_384_999 ms, giving
                // 5384 s, which splits into 1 h, 29 min and 44 s below.
                val totalMs = Duration.between(now, endOfDay).toMillis()
                val remainingMs = totalMs.coerceAtLeast(0L)
                val secs = (remainingMs / 1000).coerceAtLeast(0L)
                // update applies the change atomically, and any state other than FreeTrialSuccess
                // is left untouched while the loop keeps ticking.
                _uiState.update { current ->
                    if (current is FreeTrialSuccess) {
                        current.copy(
                            countdownHours = secs / 3600,
                            countdownMinutes = (secs % 3600) / 60,
                            countdownSeconds = secs % 60,
                        )
                    } else {
                        current
                    }
                }
                // The loop ends only when a tick lands in the last millisecond of the day; a tick
                // after midnight measures to the new day's end, so the countdown then starts over
                // from about 24 hours.
                if (remainingMs <= 0L) break
                // Ticks are one second apart after each update, and the remaining time is
                // recomputed from the clock each time, so the displayed value does not accumulate
                // delay drift.
                delay(1000)
            }
        }
    }

    /** 注册恢复调查 scope，让 PrefetchService 在断网恢复时自动拉取 + 校验 */
    private fun registerRecoveryScope(subscriptionId: String?, platformProductId: String) {
        // With no subscription id the method returns before unregistering, so any earlier scope
        // stays registered.
        if (subscriptionId.isNullOrEmpty()) return
        // 先注销旧 scope
        recoveryScopeId?.let {
            // The old scope is unregistered first so this ViewModel holds at most one registered
            // scope at a time.
            prefetchService.unregisterScope(it)
            Timber.d("FreeTrialVM: recovery scope unregistered: $it")
        }
        recoveryScopeId = null
        // 注册 scope，PrefetchService 在 CB 恢复 / 断点恢复时自动拉取 + 校验
        prefetchService.addFreeTrialBasePlanIds(setOf(platformProductId))
        // The returned id is what foreground handling reads the cached price with and what
        // onCleared unregisters.
        recoveryScopeId = prefetchService.registerScope(
            scene = "free_trial",
            subId = subscriptionId,
            basePlanIds = listOf(platformProductId),
            inappProducts = emptyMap(),
        )
        Timber.d("FreeTrialVM: recovery scope registered: $recoveryScopeId")
    }

    /**
     * Runs in its own coroutine, so the click report neither delays nor blocks the purchase; the
     * user id is null when no account is signed in.
     */
    internal fun reportPayClickEvent(product: PayProduct) {
        viewModelScope.launch {
            val userId = AccountHelper.userInfo?.userId
            payRepository.reportPayClickEvent(product, userId)
        }
    }

    fun onGetVipClicked(activity: Activity, velvaTroSkuId: String? = null) {
        viewModelScope.launch {
            // This flag is only true while purchaseHelper.purchase runs; overlapping taps before
            // that are stopped by the idempotency lock in purchaseVipProduct.
            if (purchaseInProgress) {
                Timber.d("FreeTrial purchase blocked: already in progress")
                return@launch
            }

            // With no trial product loaded, the tap is ignored without any event.
            val product = trialProduct ?: return@launch

            // BillingNotReady 守卫：连接未就绪时不允许点购买
            if (payService.connectionFlow.value == BillingConnectionState.NOT_READY) {
                // NOT_READY is checked before UNAVAILABLE, and each shows its own toast and stops
                // the tap.
                _events.tryEmit(ShowToast(R.string.payment_center_detail_vip_restoring))
                return@launch
            }
            // UNAVAILABLE 拦截：Google Play 不可用时弹 Toast
            if (payService.connectionFlow.value == BillingConnectionState.UNAVAILABLE) {
                _events.tryEmit(ShowToast(R.string.payment_center_vip_unavailable))
                return@launch
            }
            // 当前状态没有价格时，从 L1 缓存临时补一份
            val currentState = _uiState.value as? FreeTrialSuccess
            // When the shown state has no price, the L1 trial-variant cache is tried using only
            // the product's base plan id as the lookup key.
            val effectivePriceInfo = currentState?.productPrice ?: run {
                val fallback = lookupCachedPrice(
                    productId = "",
                    basePlanId = product.platformProductId,
                )
                if (fallback != null) {
                    Timber.d("FreeTrial onPayClick: using fallback price")
                    (_uiState.value as? FreeTrialSuccess)?.let { _uiState.value = it.copy(productPrice = fallback) }
                    fallback
                } else {
                    Timber.w("FreeTrial onPayClick: no effectivePriceInfo and no fallback, blocking")
                    // With neither a shown nor a cached price, the tap ends with a
                    // product-not-found toast.
                    _events.tryEmit(ShowToast(R.string.payment_center_error_product_not_found))
                    return@launch
                }
            }

            // 支付服务不可用时，直接显示 toast 提示
            if (com.soldetra.core.common.CobraPaymentHelper.isUseCobraPaymentMode && com.soldetra.core.common.CobraPaymentHelper.isCobraPaymentServiceAvailabilityErrorState()) {
                // This check runs after the price is resolved, so a fallback price may already be
                // in the state when the toast is shown.
                showVipToast()
                return@launch
            }

            // The click is reported before purchaseVipProduct, so it is sent even when the
            // idempotency lock or the revalidation later stops the purchase.
            reportPayClickEvent(product)

            purchaseVipProduct(product, effectivePriceInfo, activity, velvaTroSkuId)
        }
    }

    /**
     * 按当前 Billing 连接状态展示 Toast
     */
    private fun showVipToast() {
        // UNAVAILABLE picks the unavailable message; every other connection state picks the retry
        // message.
        viewModelScope.launch {
            val connState = payService.connectionFlow.value

            val msgRes = when (connState) {
                BillingConnectionState.UNAVAILABLE -> {
                    R.string.payment_center_vip_unavailable
                }
                else -> {
                    R.string.payment_center_vip_error_retry
                }
            }

            _events.tryEmit(ShowToast(msgRes))
        }
    }

    private suspend fun purchaseVipProduct(
        product: PayProduct,
        productPrice: ProductPrice,
        activity: Activity,
        velvaTroSkuId: String? = null,
    ) {
        // The lock is keyed by platformProductId; returning before the try block means a call that
        // did not get the lock never releases one held by another purchase.
        if (!prefetchService.tryAcquireIdempotency(product.platformProductId)) {
            Timber.d("FreeTrial purchase already in progress for ${product.platformProductId}")
            return
        }
        // Only a FreeTrialSuccess state shows submitting; in any other state this call has no
        // effect.
        setSubmitting(true)
        try {
            // 购买前重校验价格
            val validated = revalidatePrice(productPrice)
            if (validated != null) {
                // The flag covers only the purchase call, which is the window in which onCleared
                // cancels a running purchase.
                purchaseInProgress = true
                val result = purchaseHelper.purchase(
                    activity,
                    validated,
                    null,
                    product.platformProductId,
                    product.productId,
                    product.platformProductId,
                    null,
                )
                // The flags are cleared before result events go out, so the page has left the
                // submitting state when it reacts; the finally block repeats this.
                purchaseInProgress = false
                setSubmitting(false)
                when (result) {
                    is Success -> {
                        // Micros become a decimal amount, e.g. 4_990_000 gives 4.99, sent with the
                        // validated currency code in PurchaseSuccess.
                        val priceValue = validated.priceAmountMicros / 1_000_000.0
                        val currency = validated.currencyCode
                        // The VelvaTro success event is sent only when a sku ID was passed in
                        // from the click.
                        if (velvaTroSkuId != null) { velvaTroTracker.trackPaySuccess0402(activity, velvaTroSkuId) }
                        _events.tryEmit(PurchaseSuccess(priceValue, currency))
                        // 通知预取服务：首次购买 -> PurchaseSuccess，恢复购买 -> SuccessResult
                        prefetchService.publishPaymentEvent(
                            if (result.isRestored)
                                SuccessResult
                            else
                                com.soldetra.pay.internal.PurchaseSuccess(product.platformProductId)
                        )
                    }
                    is Pending -> {
                        _events.tryEmit(ShowToast(R.string.payment_center_payment_pending))
                    }
                    is Failed -> {
                        // The error's message and the toast resource from
                        // UrlInterceptor.describeError both travel in a single PurchaseFailed
                        // event.
                        _events.tryEmit(
                            PurchaseFailed(
                                message = result.error.message,
                                toastResId = UrlInterceptor.describeError(result.error),
                            )
                        )
                    }
                    is DefaultPaymentState -> {
                        // DefaultPaymentState closes the page through Dismiss.INSTANCE rather than
                        // showing a toast.
                        _events.tryEmit(Dismiss.INSTANCE)
                    }
                    is Processing -> {
                        // Processing shows the same pending toast as Pending.
                        _events.tryEmit(ShowToast(R.string.payment_center_payment_pending))
                    }
                }
            }
        } finally {
            // Runs after exceptions and cancellation as well, so the lock for this product is
            // always released once acquired here.
            purchaseInProgress = false
            setSubmitting(false)
            prefetchService.releaseIdempotency(product.platformProductId)
        }
    }

    /** 购买前实时重查价格并校验 offer */
    private suspend fun revalidatePrice(currentPrice: ProductPrice): ProductPrice? {
        val preSkuType = trialProduct?.skuType?.let { ProductValidator.normalizeSkuType(it) }
        val packageSkuId = trialProduct?.packageSkuId
        Timber.d("FreeTrial revalidate: skuType=$preSkuType, packageSkuId=$packageSkuId")
        // The refresh lambda re-queries with FETCH_CURRENT: a subscription price through
        // querySubscriptionPrices with its base plan id, any other type through queryPrices.
        // getOrThrow turns a failed Result into an exception for the revalidator, a failed
        // revalidation shows the retry toast, and a null return stops the purchase.
        return priceRevalidator.revalidate(
            productPrice = currentPrice,
            refresh = {
                if (currentPrice.productType == ProductType.SUBS) {
                    (payService as PayServiceImpl).querySubscriptionPrices(
                        subscriptionId = currentPrice.productId,
                        basePlanIds = currentPrice.basePlanId?.let { listOf(it) } ?: emptyList(),
                        freeTrialBasePlanIds = currentPrice.basePlanId?.let { setOf(it) } ?: emptySet(),
                        policy = BillingFetchPolicy.FETCH_CURRENT,
                        scene = "pay_click_revalidate",
                    )
                } else {
                    (payService as PayServiceImpl).queryPrices(
                        mapOf(currentPrice.productId to currentPrice.productType),
                        policy = BillingFetchPolicy.FETCH_CURRENT,
                        scene = "pay_click_revalidate",
                    )
                }.getOrThrow()
            },
            recordFailedCallback = { _ ->
                _events.tryEmit(ShowToast(R.string.payment_center_vip_error_retry))
            },
            source = "free_trial",
            paywallSessionId = null,
            resolvedLanguageTag = null,
        )
    }

    /**
     * The original (pre-discount) price of [price] by the trial product's factor, computed as
     * formatOriginalPrice does; null when the product shows no original price.
     */
    private fun originalPriceMicros(price: ProductPrice): Long? {
        // Needs a trial product with a factor; no product or no factor gives null.
        val factor = trialProduct?.originalPriceFactor ?: return null
        // Only factors strictly between 0 and 1 and a positive price give a value, e.g. 3_000_000
        // micros at factor 0.5 gives 6_000_000; the division result is truncated by toLong.
        if (price.priceAmountMicros <= 0L || factor <= 0f || factor >= 1f) return null
        return (price.priceAmountMicros / factor).toLong()
    }

    /** 设置提交状态 */
    private fun setSubmitting(submitting: Boolean) {
        // Atomic update that touches only FreeTrialSuccess, so calling it after an error or Empty
        // state changes nothing.
        _uiState.update { current ->
            if (current is FreeTrialSuccess) {
                current.copy(submitting = submitting)
            } else {
                current
            }
        }
    }

    /**
     * 从 L1 缓存查候选价格（免费试用页初始化用）。
     */
    private fun lookupCachedPrice(productId: String, basePlanId: String): ProductPrice? {
        // The key always uses the SUBS type and the free_trial offer variant; a null key means no
        // lookup is made.
        val cacheKey = prefetchService.buildCacheKey(
            productId = productId,
            basePlanId = basePlanId,
            productType = "SUBS",
            offerVariant = "free_trial",
        )
        if (cacheKey == null) return null

        // CACHE_ONLY reads only the cache and never starts a billing query, so this stays cheap
        // enough for taps and initial loads.
        val result = prefetchService.getCachedPrice(cacheKey, BillingFetchPolicy.CACHE_ONLY)
        if (result != null) {
            Timber.d("FreeTrial L1 cache hit (trial variant): basePlanId=$basePlanId, ageMs=${result.ageMs()}")
        } else {
            Timber.d("FreeTrial L1 cache miss (trial variant): basePlanId=$basePlanId")
        }
        // A cache miss returns null, which callers handle as "no price available".
        return result?.productPrice
    }

    /**
     * Cancels a purchase still inside purchaseHelper.purchase, then unregisters this page's
     * recovery scope so the prefetch service stops recovering it; viewModelScope coroutines,
     * including the countdown and the event collector, end with the ViewModel.
     */
    override fun onCleared() {
        // Activity 销毁时若购买未完成，强制取消
        if (purchaseInProgress) {
            (payService as PayServiceImpl).cancelPurchase()
        }
        recoveryScopeId?.let {
            prefetchService.unregisterScope(it)
            Timber.d("FreeTrialVM: recovery scope unregistered: $it")
        }
        recoveryScopeId = null
        super.onCleared()
    }
}
