/*
 * Drives a retention purchase dialog. load reads a cached offer for a paywall source into
 * ProductUi rows and publishes a ProductsLoadedState through uiState, while one-shot messages and
 * purchase results go out on the events flow. startPurchase runs offline and field checks and
 * sends checkout analytics. It then, in a coroutine, takes a per-product idempotency lock,
 * re-queries the price, launches the purchase through purchaseHelper and maps the result to UI
 * events and a payment event on the prefetch service. A collector started in init turns the
 * prefetch service's device-unsupported signal into a toast and handles price updates for loaded
 * rows, and onCleared cancels a purchase that is still open.
 */
package com.soldetra.feature.pay.impl.ui.retention

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldetra.core.analytics.AnalyticsManager
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.AppsFlyerTracker2
import com.soldetra.core.analytics.ext.PaywallSource
import com.soldetra.core.analytics.ext.trackBillingFieldValidationDiag
import com.soldetra.core.analytics.ext.trackBillingSkuFieldDiag
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.feature.pay.impl.R
import com.soldetra.feature.pay.impl.data.model.FreeTrialProductsResponse
import com.soldetra.feature.pay.impl.data.repository.PayRepositoryImpl
import com.soldetra.feature.pay.impl.data.retention.PriceCache
import com.soldetra.feature.pay.impl.data.retention.RetentionMode
import com.soldetra.feature.pay.impl.data.retention.RetentionProductsCache
import com.soldetra.feature.pay.impl.service.PayServiceImpl
import com.soldetra.pay.api.BillingConnectionState
import com.soldetra.pay.api.BillingFetchPolicy
import com.soldetra.pay.api.DefaultPaymentState
import com.soldetra.pay.api.Failed
import com.soldetra.pay.api.PaymentCallback
import com.soldetra.pay.api.Pending
import com.soldetra.pay.api.ProductPrice
import com.soldetra.pay.api.ProductType
import com.soldetra.pay.api.Processing
import com.soldetra.pay.api.PurchaseHelper
import com.soldetra.pay.api.Success
import com.soldetra.pay.internal.BillingPrefetchService
import com.soldetra.pay.internal.BillingPrefetchService.OfflineBlockReason
import com.soldetra.pay.internal.BillingRevalidateHelper
import com.soldetra.pay.internal.DeviceUnsupported
import com.soldetra.pay.internal.PaymentEvent
import com.soldetra.pay.internal.PriceUpdated
import com.soldetra.feature.pay.impl.ui.retention.Success as ProductsLoadedState
import com.soldetra.pay.internal.PurchaseSuccess
import com.soldetra.pay.internal.SuccessResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mapping.UrlInterceptor
import timber.log.Timber
import java.util.Locale

/**
 * Keeps products, mode, source and the trial response as mutable fields next to uiState.
 * selectProduct, getProductId, getPlanType and the purchase revalidation only see real data after
 * load has published a ProductsLoadedState; before that they fall back to defaults.
 */
@HiltViewModel
class RetentionViewModel @Inject constructor(
    private val productsCache: RetentionProductsCache,
    private val payService: PaymentCallback,
    private val purchaseHelper: PurchaseHelper,
    private val freeTrialDataBridge: PriceCache,
    private val prefetchService: BillingPrefetchService,
    private val payRepository: PayRepositoryImpl,
    private val analyticsTracker: AnalyticsTracker,
    private val appsFlyerTracker: AppsFlyerTracker2,
    private val velvaTroTracker: AnalyticsManager,
) : ViewModel() {

    /**
     * Starts as Idle, and load moves it to NoCachedDataError or ProductsLoadedState. Later writes
     * here only change it while it is ProductsLoadedState. It is public and mutable, while state
     * exposes the same flow read-only.
     */
    val uiState = MutableStateFlow<RetentionUiState>(Idle.INSTANCE)
    val state: StateFlow<RetentionUiState> = uiState

    /**
     * With no replay, an event emitted while nobody collects is lost for later subscribers. The
     * one extra buffer slot lets tryEmit succeed without suspending; once that slot is full,
     * tryEmit returns false and the event is dropped.
     */
    private val events = MutableSharedFlow<PurchaseState>(
        replay = 0,
        extraBufferCapacity = 1,
    )
    val event: SharedFlow<PurchaseState> = events.asSharedFlow()

    /**
     * Mirrors the list held in ProductsLoadedState; the PriceUpdated handler edits this copy and
     * then pushes it back into uiState.
     */
    var products: List<ProductUi> = emptyList()
    var mode: RetentionMode? = null
    var paywallSource: PaywallSource? = null
    /**
     * Set by load from the cached response. isTrialEligible reads it, and startPurchase passes its
     * subscriptionId to purchaseHelper, so both see null until load finds a cached offer.
     */
    var freeTrialProducts: FreeTrialProductsResponse? = null
    var profileChecked: Boolean = false
    /**
     * Volatile because canDismiss and onCleared can read it while the purchase coroutine writes
     * it. It is true only from a successful revalidation until purchaseHelper.purchase returns or
     * throws.
     */
    @Volatile var purchaseInProgress: Boolean = false
        private set
    var pendingTag: String? = null

    /**
     * Built once from the injected prefetch service and tracker; startPurchase uses it to re-query
     * the price right before launching the billing flow.
     */
    private val revalidateHelper = BillingRevalidateHelper(prefetchService, analyticsTracker)

    /* ═══ Payment events collector ═══ */

    @Volatile var recoveryScopeId: String? = null

    /**
     * The collection runs in viewModelScope, so it lasts as long as the ViewModel and stops when
     * that scope is cancelled on clearing.
     */
    init {
        viewModelScope.launch {
            prefetchService.sharedEvents.collect { event ->
                when (event) {
                    is DeviceUnsupported -> events.tryEmit(ShowToastRes(R.string.retention_billing_unavailable))
                    is PriceUpdated -> {
                        val queriedProductId = event.productId
                        val current = uiState.value
                        // Price updates are applied only while loaded products are shown and the
                        // event's productId matches a row's platformProductId. An id that is not
                        // on the list gives idx -1, and nothing changes.
                        if (current is ProductsLoadedState) {
                            val idx = products.indexOfFirst {
                                it.product.platformProductId == queriedProductId
                            }
                            if (idx >= 0) {
                                val updated = products.toMutableList()
                                updated[idx] = updated[idx].copy(product = updated[idx].product)
                                products = updated
                                // The state is read again, so the list is written back only if the
                                // dialog still holds a loaded state at this point.
                                val s = uiState.value
                                if (s is ProductsLoadedState) {
                                    uiState.update { s.copy(products = products) }
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /* ═══ Actions ═══ */

    /**
     * Shows the offer from the products cached for [source] (the retention cache is filled before
     * the dialog opens), with [preselectedId] selected. Nothing cached ends the dialog.
     */
    fun load(retentionMode: RetentionMode, source: PaywallSource, preselectedId: String?) {
        // Mode and source are stored before the cache check, so they are kept even when no offer
        // is cached and the dialog ends.
        mode = retentionMode
        paywallSource = source
        val cached = productsCache.getCachedProducts(source)
        if (cached == null) {
            uiState.value = NoCachedDataError()
            return
        }
        freeTrialProducts = cached.response
        // The trial product, if present, goes first, and distinctBy keeps the first row for each
        // platformProductId, so a trial product also listed in productList shows once, at the
        // front. A row's price is the cached entry whose basePlanId, or productId when basePlanId
        // is null, equals the row's platformProductId. With no match, the formatted price is empty
        // and the price is null.
        products = (listOfNotNull(cached.response.trialInfo?.trialProduct) + cached.response.productList)
            .distinctBy { it.platformProductId }
            .map { product ->
                val price = cached.prices.firstOrNull { (it.basePlanId ?: it.productId) == product.platformProductId }
                ProductUi(product, product.productName, price?.formattedPrice.orEmpty(), product.badge, price)
            }
        // A null or unknown preselectedId gives -1, which coerceAtLeast turns into 0, so the first
        // row is selected. For example, an id absent from three rows selects row 0. An empty list
        // also yields 0, an index with no row.
        val selected = products.indexOfFirst { it.product.platformProductId == preselectedId }.coerceAtLeast(0)
        uiState.value = ProductsLoadedState(products, selected, submitting = false)
    }

    /**
     * Indexes outside the current list, and any state other than ProductsLoadedState, leave the
     * state unchanged.
     */
    fun selectProduct(index: Int) {
        uiState.update { current ->
            if (current is ProductsLoadedState && index in current.products.indices) current.copy(selectedIndex = index) else current
        }
    }

    /** The selected plan's Play id, for the result tracking. */
    fun getProductId(): String {
        // Returns an empty string when nothing is loaded or the selected index has no row.
        val current = uiState.value as? ProductsLoadedState ?: return ""
        return current.products.getOrNull(current.selectedIndex)?.product?.platformProductId.orEmpty()
    }

    /** A running purchase keeps the dialog open. */
    fun canDismiss(): Boolean = !purchaseInProgress

    /**
     * The message follows the current billing connection state: UNAVAILABLE gets the
     * billing-unavailable text, and every other state gets the generic purchase error.
     */
    fun showBillingError() {
        val state = payService.connectionFlow.value
        val msgRes = when (state) {
            BillingConnectionState.UNAVAILABLE -> R.string.retention_billing_unavailable
            else -> R.string.purchase_error
        }
        events.tryEmit(ShowToastRes(msgRes))
    }

    /**
     * Maps the selected row's platformProductId to a plan label through the table below. Ids not
     * in the table pass through unchanged, and with nothing loaded or no selected row the result
     * is "yearly".
     */
    fun getPlanType(): String {
        val current = uiState.value as? ProductsLoadedState ?: return "yearly"
        val product = current.products.getOrNull(current.selectedIndex)?.product ?: return "yearly"
        return when (product.platformProductId) {
            "gp.1year" -> "1year"
            "gp-dino-yearly" -> "yearly"
            "gp-dino-yearly-plus" -> "yearly_plus"
            "gp-dino-monthly" -> "monthly"
            else -> product.platformProductId
        }
    }

    /**
     * False when no offer is loaded, no trialInfo exists, or eligible is false or null.
     */
    fun isTrialEligible(): Boolean = freeTrialProducts?.trialInfo?.eligible == true

    /**
     * The checks and tracking run synchronously on the caller's thread, and only the purchase
     * itself moves into a coroutine. Every early return before that coroutine leaves submitting
     * and purchaseInProgress untouched.
     */
    fun startPurchase(activity: FragmentActivity, ui: ProductUi, productPrice: ProductPrice) {
        // An offline or unsupported-device block stops the flow before the account context,
        // analytics or the idempotency lock are touched.
        val blockReason = prefetchService.getOfflineBlockReason()
        if (blockReason != null) {
            val msgRes = when (blockReason) {
                OfflineBlockReason.NETWORK_OFFLINE -> R.string.network_offline
                OfflineBlockReason.DEVICE_UNSUPPORTED -> R.string.retention_billing_unavailable
            }
            events.tryEmit(ShowToastRes(msgRes))
            return
        }

        // Set account context
        prefetchService.setAccountContext(
            AccountHelper.userInfo?.userId ?: "",
            Locale.getDefault().toString(),
            Locale.getDefault().country,
        )

        // Field validation
        val validation = com.soldetra.pay.internal.ProductValidator.validateProduct(
            ui.product.productId,
            ui.product.platformProductId,
            ui.product.productType,
            ui.product.skuType,
        )

        // Report validation warnings to diagnostics
        validation.warnings.forEach { warning ->
            analyticsTracker.trackBillingFieldValidationDiag(
                fieldName = warning.substringAfter("(", "").removeSuffix(")"),
                fieldValue = warning.substringBefore("("),
                provider = ui.product.productId,
                productId = ui.product.platformProductId,
                detail = "retention",
            )
        }

        // Warnings are only reported, while blocking issues are reported and then abort with a
        // toast. Each message is split so the text before "(" becomes fieldValue and the text
        // inside the parentheses becomes fieldName: "abc(skuType)" gives fieldValue "abc" and
        // fieldName "skuType". A message without "(" gives an empty fieldName.
        if (validation.blockingIssues.isNotEmpty()) {
            Timber.w("Retention field validation failed: ${validation.blockingIssues}")
            validation.blockingIssues.forEach { issue ->
                analyticsTracker.trackBillingFieldValidationDiag(
                    fieldName = issue.substringAfter("(", "").removeSuffix(")"),
                    fieldValue = issue.substringBefore("("),
                    provider = ui.product.productId,
                    productId = ui.product.platformProductId,
                    detail = "retention",
                )
            }
            events.tryEmit(ShowToastRes(R.string.purchase_error))
            return
        }

        // SKU field diagnostic
        val resolvedSkuType = com.soldetra.pay.internal.ProductValidator.normalizeSkuType(
            ui.product.skuType
        )
        analyticsTracker.trackBillingSkuFieldDiag(
            skuType = resolvedSkuType,
            fieldCount = ui.product.packageSkuId,
            fieldSource = "retention",
            productId = ui.product.productId,
        )

        // AppsFlyer: Initiated Checkout — before launching purchase flow
        val afSubType = if (ui.product.platformProductId == "gp-dino-yearly-plus") {
            "pro_max"
        } else "pro"
        // Micros divided by one million give currency units, so 4990000 micros is sent as 4.99.
        // The sub type is "pro_max" only for "gp-dino-yearly-plus" and "pro" for every other
        // product.
        appsFlyerTracker.trackInitiatedCheckout(
            productPrice.subscriptionPeriod,
            productPrice.priceAmountMicros / 1_000_000.0,
            productPrice.currencyCode,
            afSubType,
        )

        // VelvaTro TL_Click_0402: pay click — before revalidation
        val rawSkuId = ui.product.platformProductId.takeIf { it.isNotBlank() }
        // VelvaTro click and success events are skipped when platformProductId is blank.
        rawSkuId?.let { velvaTroTracker.trackPayClick0402(activity, it) }

        // Fire-and-forget: 统计接口，失败不影响支付
        viewModelScope.launch {
            payRepository.reportPayClickEvent(
                ui.product,
                AccountHelper.userInfo?.userId,
            )
        }

        // Values read later in the success branch of the purchase coroutine.
        val capturedAfSubType = afSubType
        val capturedRawSkuId = rawSkuId

        viewModelScope.launch {
            // A second tap on the same platformProductId while the lock is held returns here with
            // no state change. This return comes before the try, so the finally block that
            // releases the lock does not run for it.
            if (!prefetchService.tryAcquireIdempotency(ui.product.platformProductId)) {
                Timber.d("Retention purchase already in progress for ${ui.product.platformProductId}")
                return@launch
            }

            setSubmitting(true)

            try {
                // Revalidate price against the product currently selected in the UI state
                val current = uiState.value as? ProductsLoadedState
                val selectedProduct = current?.let { it.products.getOrNull(it.selectedIndex) }?.product
                // Only a selected row whose skuType reads FREE_TRIAL, ignoring case and
                // surrounding spaces, passes its base plan id to the subscription query and tags
                // the source free_trial; every other purchase passes an empty set. The check uses
                // the row selected in uiState, not the ui argument.
                val isFreeTrial = selectedProduct?.skuType?.uppercase()?.trim() == "FREE_TRIAL"
                val basePlanIds = if (isFreeTrial) {
                    productPrice.basePlanId?.let { setOf(it) } ?: emptySet()
                } else {
                    emptySet()
                }
                // For SUBS, refresh queries the current price by product and base plan; otherwise
                // it queries by product id and type. getOrThrow turns a failed query into an
                // exception inside the helper. Both branches require payService to be a
                // PayServiceImpl.
                val revalidated = revalidateHelper.revalidate(
                    productPrice = productPrice,
                    refresh = {
                        if (productPrice.productType == ProductType.SUBS) {
                            (payService as PayServiceImpl).querySubscriptionPrices(
                                productPrice.productId,
                                listOfNotNull(productPrice.basePlanId),
                                basePlanIds,
                                BillingFetchPolicy.FETCH_CURRENT,
                                "pay_click_revalidate",
                            )
                        } else {
                            (payService as PayServiceImpl).queryPrices(
                                mapOf(productPrice.productId to productPrice.productType),
                                BillingFetchPolicy.FETCH_CURRENT,
                                "pay_click_revalidate",
                            )
                        }.getOrThrow()
                    },
                    recordFailedCallback = {
                        events.tryEmit(ShowToastRes(R.string.purchase_error))
                    },
                    source = if (isFreeTrial) "free_trial" else "retention",
                    paywallSessionId = null,
                    resolvedLanguageTag = null,
                )
                // A null result means no usable price came back. The dialog is re-enabled, and the
                // purchase is not launched.
                if (revalidated == null) {
                    setSubmitting(false)
                    return@launch
                }

                // Set only after revalidation, so canDismiss still allows closing during the price
                // check but blocks it while the billing flow is open.
                purchaseInProgress = true

                val result = purchaseHelper.purchase(
                    activity,
                    revalidated,
                    ui.product.upgradeType,
                    ui.product.platformProductId,
                    ui.product.productId,
                    ui.product.platformProductId,
                    freeTrialProducts?.subscriptionId,
                )

                // Cleared before the result is handled, so the dialog can be dismissed as soon as
                // the result events are emitted.
                purchaseInProgress = false
                setSubmitting(false)

                // On Success, the subscribe and pay-success events are tracked, the dialog's
                // success event is emitted, and a restored purchase publishes SuccessResult while
                // a new one publishes PurchaseSuccess with the platform id. Pending and Processing
                // show the same pending toast, Failed carries the error message plus a
                // description, and DefaultPaymentState counts as cancelled.
                when (result) {
                    is Success -> {
                        // AppsFlyer Subscribe — revenue in display currency units
                        appsFlyerTracker.trackSubscribe(
                            revalidated.priceAmountMicros / 1_000_000.0,
                            revalidated.currencyCode,
                            revalidated.subscriptionPeriod,
                            capturedAfSubType,
                        )
                        // VelvaTro TL_Success_0402
                        capturedRawSkuId?.let { velvaTroTracker.trackPaySuccess0402(activity, it) }

                        events.tryEmit(com.soldetra.feature.pay.impl.ui.retention.PurchaseSuccess.INSTANCE)
                        val paymentEvent: PaymentEvent = if (result.isRestored) {
                            SuccessResult
                        } else {
                            PurchaseSuccess(ui.product.platformProductId)
                        }
                        prefetchService.publishPaymentEvent(paymentEvent)
                    }
                    is Pending -> events.tryEmit(ShowToastRes(R.string.purchase_pending))
                    is Processing -> events.tryEmit(ShowToastRes(R.string.purchase_pending))
                    is Failed -> events.tryEmit(PurchaseFailed(
                        result.error.message,
                        UrlInterceptor.describeError(result.error),
                    ))
                    is DefaultPaymentState -> events.tryEmit(PurchaseCanceled.INSTANCE)
                }
            } finally {
                // Runs on every exit after the lock is taken, including the null-revalidation
                // return and any exception. This re-enables the button, allows dismissal and
                // releases the product's idempotency lock.
                setSubmitting(false)
                purchaseInProgress = false
                prefetchService.releaseIdempotency(ui.product.platformProductId)
            }
        }
    }

    /**
     * Changes submitting only on a loaded state and leaves any other state as it is, so a call
     * before load has no effect.
     */
    private inline fun setSubmitting(value: Boolean) {
        uiState.update { current ->
            if (current is ProductsLoadedState) {
                current.copy(submitting = value)
            } else current
        }
    }

    /* ═══ Lifecycle ═══ */

    override fun onCleared() {
        // A billing flow still open when the ViewModel is cleared is cancelled through
        // PayServiceImpl.
        if (purchaseInProgress) {
            (payService as PayServiceImpl).cancelPurchase()
        }
        // Unregisters any recovery scope id held by this ViewModel, then clears the field so the
        // same id is not unregistered twice.
        recoveryScopeId?.let {
            prefetchService.unregisterScope(it)
            Timber.d("RetentionVM: recovery scope unregistered: $it")
        }
        recoveryScopeId = null
        super.onCleared()
    }
}
