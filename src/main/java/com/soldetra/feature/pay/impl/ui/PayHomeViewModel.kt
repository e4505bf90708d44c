package com.soldetra.feature.pay.impl.ui

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldetra.core.analytics.AnalyticsManager
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.AppsFlyerTracker2
import com.soldetra.core.analytics.ext.PayFailReason
import com.soldetra.core.analytics.ext.PayResult
import com.soldetra.core.analytics.ext.PaywallSource
import com.soldetra.core.analytics.ext.trackPaywallClick
import com.soldetra.core.analytics.ext.trackPaywallResult
import com.soldetra.feature.pay.api.MemberStatus
import com.soldetra.feature.pay.impl.R
import com.soldetra.feature.pay.impl.data.model.PayProduct
import com.soldetra.feature.pay.impl.data.model.UpgradeProductsResponse
import com.soldetra.feature.pay.impl.data.repository.PayRepositoryImpl
import com.soldetra.pay.api.DefaultPaymentState
import com.soldetra.pay.api.Failed
import com.soldetra.pay.api.PaymentCallback
import com.soldetra.pay.api.Pending
import com.soldetra.pay.api.Processing
import com.soldetra.pay.api.ProductPrice
import com.soldetra.pay.api.ProductType
import com.soldetra.pay.api.ProductTypeParser
import com.soldetra.pay.api.PurchaseHelper
import com.soldetra.pay.api.Success
import com.soldetra.pay.internal.BillingPrefetchService
import com.soldetra.pay.internal.BillingRevalidateHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The paywall (/pay/home): upgrade products from the backend, their Play prices, the selected
 * product and the purchase. Entitlement comes from the backend profile; Play only takes the money.
 */
@HiltViewModel
class PayHomeViewModel @Inject constructor(
    val payRepository: PayRepositoryImpl,
    val payCallback: PaymentCallback,
    val analyticsTracker: AnalyticsTracker,
    private val appsFlyerTracker: AppsFlyerTracker2,
    private val analyticsManager: AnalyticsManager,
    val purchaseHelper: PurchaseHelper,
    private val prefetchService: BillingPrefetchService,
    val priceCoordinator: PayPriceCoordinator,
) : ViewModel() {

    /** What started a reload of the products. */
    enum class RefreshSource { INITIAL, RESUME, PURCHASE_SUCCESS, RETRY }

    /** The two product sections of the paywall. */
    enum class ProductTab { VIP, VIP_PLUS }

    /** Counts the showings of the paywall; each showing is one paywall session. */
    class ExposureTracker {
        @Volatile
        var sessionId: Int = 0
            private set

        fun onPageShown() {
            sessionId++
        }
    }

    val uiState = MutableStateFlow(
        UiState(
            loading = false,
            products = emptyList(),
            plusProducts = emptyList(),
            rights = emptyList(),
            selectedProductId = null,
            selectedTab = ProductTab.VIP,
            memberStatus = MemberStatus.FREE,
            hasVipProducts = false,
            hasPlusProducts = false,
            submitting = false,
            verifying = false,
            message = null,
            error = null,
            hasShownContent = false,
            refreshSource = RefreshSource.INITIAL,
        )
    )

    /** The same state under the name the payment-event collector writes to. */
    val mutableUiState: MutableStateFlow<UiState> get() = uiState

    /** One-off effects (toasts, purchase success); a slow collector may miss some. */
    val effects = MutableSharedFlow<PayHomeEffect>(extraBufferCapacity = 8)
    val uiEffect: SharedFlow<PayHomeEffect> = effects.asSharedFlow()

    /** Purchase guard and payment events: the billing prefetch service. */
    internal val paymentEventHub: BillingPrefetchService get() = prefetchService

    /** Price store of the paywall: the price coordinator. */
    internal val priceStore: PayPriceCoordinator get() = priceCoordinator

    val exposureTracker = ExposureTracker()

    @Volatile
    var paywallSource: PaywallSource = PaywallSource.VIP_TAB

    /** Recovery refreshes are only taken for this scope; the paywall registers none. */
    @Volatile
    var recoveryScopeKey: String? = null

    var loadJob: Job? = null
    var loadProductsJob: Job? = null

    /** The job of the last refresh, awaited after a retention purchase. */
    val entryLazy: Job? get() = loadJob

    @Volatile
    var purchasing = false

    private var catalog: UpgradeProductsResponse? = null

    init {
        viewModelScope.launch { ObservePaymentEventsAction(this@PayHomeViewModel).run() }
        viewModelScope.launch {
            priceCoordinator.prices.collect { marker -> onPriceMarker(marker) }
        }
    }

    /** Reloads the products (and then their prices). */
    fun load(source: RefreshSource) {
        loadProducts(source)
        loadJob = loadProductsJob
    }

    fun refresh(source: RefreshSource) = load(source)

    fun loadProducts(source: RefreshSource) {
        loadProductsJob?.cancel()
        loadProductsJob = viewModelScope.launch { LoadProductsAction(this@PayHomeViewModel, source).run() }
    }

    /**
     * Shows the products of [response] (keeping a still listed selection) and starts the Play
     * price query for them.
     */
    fun handleProductsLoaded(response: UpgradeProductsResponse) {
        catalog = response
        prefetchService.onProductConfigVersionChanged(response.productConfigVersion)
        val groups = productIdGroups(response)
        priceCoordinator.request = groups
        priceCoordinator.state.updateAndGet(PriceSnapshotInitializer(emptyList(), emptyList(), response))
        val memberStatus = response.memberStatus
        uiState.update { state ->
            val allIds = (response.vipList + response.plusOrEmpty()).map { it.platformProductId }
            val selected = state.selectedProductId?.takeIf { it in allIds }
                ?: allIds.firstOrNull { it == DEFAULT_PRODUCT_ID }
                ?: allIds.firstOrNull()
            state.copy(
                products = response.vipList.map { productUi(it, selected) },
                plusProducts = response.plusOrEmpty().map { productUi(it, selected) },
                rights = response.rightsList,
                selectedProductId = selected,
                memberStatus = memberStatus,
                hasVipProducts = response.vipList.isNotEmpty(),
                hasPlusProducts = response.vipPlusList.isNotEmpty(),
                viewState = payHomeViewState(memberStatus, response.vipList.isNotEmpty() || response.vipPlusList.isNotEmpty()),
            )
        }
        viewModelScope.launch { priceCoordinator.refreshPricesFromNetwork(groups, showErrorView = false) }
    }

    private fun UpgradeProductsResponse.plusOrEmpty(): List<PayProduct> = vipPlusList

    private fun productUi(product: PayProduct, selectedId: String?): PayProductUi {
        val price = findPrice(product.platformProductId)
        return PayProductUi(
            product = product,
            priceText = price?.formattedPrice,
            priceAmountMicros = price?.priceAmountMicros,
            priceCurrencyCode = price?.currencyCode,
            billingPeriod = price?.billingPeriod,
            isSelected = product.platformProductId == selectedId,
        )
    }

    /** The known Play price of a product, by base plan id (subscriptions) or product id. */
    private fun findPrice(platformProductId: String): ProductPrice? {
        val snap = priceCoordinator.getState()
        return (snap.cachedPrices + snap.cachedPlusPrices)
            .firstOrNull { (it.basePlanId ?: it.productId) == platformProductId }
    }

    private fun productIdGroups(response: UpgradeProductsResponse): ProductIdGroups {
        fun subs(list: List<PayProduct>) = ArrayList(list.filter { ProductTypeParser.parseProductType(it.productType) == ProductType.SUBS }.map { it.platformProductId })
        fun inapp(list: List<PayProduct>) = LinkedHashMap(list.filter { ProductTypeParser.parseProductType(it.productType) == ProductType.INAPP }.associate { it.platformProductId to ProductType.INAPP })
        val all = response.vipList + response.vipPlusList
        return ProductIdGroups(
            subscriptionId = response.subscriptionId,
            vipSubsBasePlanIds = subs(response.vipList),
            plusSubsBasePlanIds = subs(response.vipPlusList),
            vipInappProducts = inapp(response.vipList),
            plusInappProducts = inapp(response.vipPlusList),
            freeTrialBasePlanIds = all.filter { it.skuType?.uppercase()?.trim() == "FREE_TRIAL" }.map { it.platformProductId }.toSet(),
        )
    }

    /** Prices that came back from Play, and the end of a price refresh. */
    private fun onPriceMarker(marker: PayHomeMarker) {
        when (marker) {
            is PricesUpdated -> if (marker.vipPrices.isNotEmpty()) {
                val priceMap = marker.vipPrices.associateBy { it.basePlanId ?: it.productId }
                fun List<PayProductUi>.withPrices() = map { p ->
                    val ap = priceMap[p.product.platformProductId]
                    if (ap != null) p.copy(priceText = ap.formattedPrice, priceAmountMicros = ap.priceAmountMicros, priceCurrencyCode = ap.currencyCode, billingPeriod = ap.billingPeriod) else p
                }
                uiState.update {
                    if (marker.isPlus) it.copy(plusProducts = it.plusProducts.withPrices()) else it.copy(products = it.products.withPrices())
                }
            }
            is PayHomeEffectNone -> {
                // When the selected product got no price, the first product that has one is
                // selected instead.
                val state = uiState.value
                val allProducts = state.plusProducts + state.products
                val selectedItem = allProducts.find { it.product.platformProductId == state.selectedProductId }
                if (selectedItem != null && selectedItem.priceText == null) {
                    val firstAvailable = allProducts.find { it.priceText != null }
                    if (firstAvailable != null && firstAvailable.product.platformProductId != state.selectedProductId) {
                        selectProduct(firstAvailable.product.platformProductId)
                        Timber.d("Partial availability: auto-selected product ${firstAvailable.product.platformProductId}")
                    }
                }
            }
        }
    }

    fun selectProduct(platformProductId: String) {
        uiState.update { state ->
            state.copy(
                selectedProductId = platformProductId,
                products = state.products.map { it.copy(isSelected = it.product.platformProductId == platformProductId) },
                plusProducts = state.plusProducts.map { it.copy(isSelected = it.product.platformProductId == platformProductId) },
                selectedTab = if (state.plusProducts.any { it.product.platformProductId == platformProductId }) ProductTab.VIP_PLUS else ProductTab.VIP,
            )
        }
    }

    /**
     * Buys the selected product: without a selection or a Play price for it nothing is bought and
     * a toast says why (with billing unavailable, the connection toast).
     */
    fun purchase(activity: Activity) {
        val state = uiState.value
        if (state.submitting || purchasing) return
        val item = (state.products + state.plusProducts).firstOrNull { it.product.platformProductId == state.selectedProductId }
        if (item == null) {
            viewModelScope.launch { SelectedProductToastAction(this@PayHomeViewModel).run() }
            return
        }
        val plan = item.product.platformProductId
        analyticsTracker.trackPaywallClick(paywallSource, plan)
        val price = findPrice(plan)
        if (price == null) {
            analyticsTracker.trackPaywallResult(paywallSource, PayResult.FAIL, plan, PayFailReason.QUERY_PRODUCT_FAILED)
            viewModelScope.launch { ConnectionStateToastAction(this@PayHomeViewModel).run() }
            return
        }
        uiState.update { it.copy(submitting = true) }
        analyticsManager.trackPayClick0402(activity, plan)
        viewModelScope.launch { ReportPayClickAction(this@PayHomeViewModel, item.product).run() }
        viewModelScope.launch {
            PurchaseFlowAction(this@PayHomeViewModel, plan, price, plan, item.product, activity, priceCoordinator.getState()).run()
        }
    }

    /**
     * The price asked again from Play right before paying; null blocks the purchase (the failure
     * is tracked and shown).
     */
    suspend fun revalidatePrice(productPrice: ProductPrice, plan: String, serverProduct: PayProduct?): ProductPrice? {
        val snap = priceCoordinator.getState()
        val freeTrialIds = priceCoordinator.request?.freeTrialBasePlanIds ?: emptySet()
        return BillingRevalidateHelper(prefetchService, analyticsTracker).revalidate(
            productPrice = productPrice,
            refresh = { RevalidatePriceAction(productPrice, this, snap, freeTrialIds).run().getOrThrow() },
            recordFailedCallback = { RevalidatePriceFailureAction(this, plan).run() },
            source = paywallSource.value,
            paywallSessionId = exposureTracker.sessionId,
            resolvedLanguageTag = null,
        )
    }

    /**
     * Success: tracked, then the profile and products are refreshed and the success effect is
     * sent. Pending and processing wait for the server; a failure is shown; a cancel is tracked.
     */
    suspend fun handlePurchaseResult(state: Any, productPrice: ProductPrice, activity: Activity) {
        val plan = productPrice.basePlanId ?: productPrice.productId
        when (state) {
            is Success -> {
                analyticsTracker.trackPaywallResult(paywallSource, PayResult.SUCCESS, plan)
                analyticsManager.trackPaySuccess0402(activity, plan)
                PaySuccessHandler(this).run()
            }
            is Pending, is Processing -> {
                analyticsTracker.trackPaywallResult(paywallSource, PayResult.PENDING, plan)
                ShowToastAction(this, R.string.payment_center_payment_pending).run()
            }
            is Failed -> {
                analyticsTracker.trackPaywallResult(paywallSource, PayResult.FAIL, plan, errorCode = state.error.code)
                ShowToastAction(this, R.string.purchase_error).run()
            }
            is DefaultPaymentState -> analyticsTracker.trackPaywallResult(paywallSource, PayResult.CANCEL, plan)
        }
    }

    private companion object {
        /** The yearly VIP plan the paywall preselects. */
        const val DEFAULT_PRODUCT_ID = "gp-dino-yearly"
    }
}

/**
 * What the paywall shows for a membership: non-members get the header picture and the plans;
 * members get their member card with the crowned avatar (VIP+ with the gradient title) and, while
 * plans are listed, the upgrade.
 */
internal fun payHomeViewState(memberStatus: MemberStatus, hasProducts: Boolean): PayHomeViewState {
    val member = memberStatus != MemberStatus.FREE
    val plus = memberStatus == MemberStatus.VIP_PLUS
    return PayHomeViewState(
        member,
        true,
        !member,
        R.drawable.pay_header_vip,
        if (plus) R.drawable.bg_pay_home_plus else if (member) R.drawable.bg_pay_home_vip else R.drawable.bg_pay_home_free,
        member,
        if (plus) R.drawable.ic_pay_member_plus else R.drawable.ic_pay_member_vip,
        16,
        member,
        if (member) 8 else 24,
        plus,
        if (plus) R.drawable.bg_pay_avatar_frame_plus else R.drawable.bg_pay_avatar_frame_vip,
        member,
        if (plus) R.drawable.ic_pay_badge_plus else R.drawable.ic_pay_badge_vip,
        true,
        hasProducts,
        hasProducts,
        hasProducts,
    )
}
