/*
 * Drives the membership paywall screen. It reads an entry and a source from the fragment
 * arguments, maps them to header texts and an analytics paywall source, and renders the view
 * model's state into a header, a VIP card and a list of product cards. onResume, onPause and
 * onHiddenChanged all lead into onPageShown and onPageHidden; the resumed flag makes each show or
 * hide act once, and these calls start loads and report paywall close events. The back icon and
 * system back both go through showExitRetentionIfNeeded, which reports the close and may show a
 * retention dialog. The scroll position sets the sticky header's background alpha and whether the
 * bottom bar shows.
 */
package com.soldetra.feature.pay.impl.ui

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.PaywallSource
import com.soldetra.core.analytics.ext.trackPaywallClose
import com.soldetra.core.analytics.ext.trackPaywallView
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.core.common.exception.AppException
import com.soldetra.core.common.ui.BaseActivity
import com.soldetra.core.communication.event.EventBus
import com.soldetra.feature.pay.api.PayHomeEntry
import com.soldetra.feature.pay.impl.cache.ProfileCacheManager
import com.soldetra.feature.pay.impl.data.model.VipRightsItem
import com.soldetra.feature.pay.impl.databinding.FragmentPayHomeBinding
import com.soldetra.feature.pay.impl.databinding.ItemPayProductBinding
import com.soldetra.feature.pay.impl.ui.model.ProductCardUi
import com.soldetra.feature.pay.impl.ui.retention.RetentionHelper
import com.soldetra.feature.pay.impl.ui.retention.RetentionListener
import com.soldetra.feature.pay.impl.util.PayStatementHelper
import com.soldetra.feature.bravenia.exercises.presenter.PresenterUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import app.billing.formatOriginalPrice
import app.billing.formatPrimaryPriceLabel
import app.billing.formatSavingsText
import app.billing.getDiscountPercentText
import pricing.PricingUtils

/**
 * Hilt fills the lateinit fields before onViewCreated reads them. The route path lets the screen
 * be opened by its route string, with string arguments "entry" and "source".
 */
@AndroidEntryPoint
@Route(path = "/pay/home_fragment")
internal class PayHomeFragment : Hilt_PayHomeFragment<FragmentPayHomeBinding>() {
    internal val viewModel: PayHomeViewModel by viewModels()

    @Inject lateinit var eventBus: EventBus
    @Inject lateinit var analytics: AnalyticsTracker
    @Inject lateinit var profileCacheManager: ProfileCacheManager
    @Inject lateinit var retentionHelper: RetentionHelper

    /**
     * Lazy, so it is built on first use, after injection; building it during construction would
     * read lateinit fields that are not set yet.
     */
    internal val delegate by lazy {
        PayFragmentDelegate(this, eventBus, viewModel, profileCacheManager)
    }
    /**
     * Each read builds a new holder from the current binding, so use it only while the view
     * exists.
     */
    private val vipInfoViews: VipInfoViews
        get() = VipInfoViews(
            binding.clPayVipinfo,
            binding.tvUserName,
            binding.tvUserVipdate,
            binding.ivUserAvatar,
            binding.memberCenterTitle,
            binding.memberCenterSubtitle,
        )
    /**
     * Matches the "entry" argument against rawValue ignoring case, so a value that differs only in
     * letter case still matches; a missing or unknown value gives DEFAULT. It is computed once per
     * fragment instance.
     */
    private val payEntry: PayHomeEntry by lazy {
        val rawEntry = arguments?.getString("entry")
        PayHomeEntry.entries.firstOrNull { it.rawValue.equals(rawEntry, ignoreCase = true) }
            ?: PayHomeEntry.DEFAULT
    }
    /**
     * Only read by resolvePaywallSource, for entry ordinals 3 and 4.
     */
    private val paySource: String? by lazy {
        arguments?.getString("source")
    }
    /**
     * These lists are set outside this file; applyScrollAlpha treats null and empty the same.
     */
    internal var productList: List<PayProductUi>? = null
    internal var plusProductList: List<PayProductUi>? = null
    internal var viewState: PayHomeViewState? = null
    /** The rights list last drawn into the rights table, so an equal list is not rebuilt. */
    internal var lastRights: List<VipRightsItem>? = null

    /**
     * Base height of the sticky bar before any status bar inset. applyStatusBarOffset adds the
     * inset to this base, not to the current height, so repeated inset passes do not stack.
     */
    private var stickyCenterHeight = 0

    /**
     * 幂等标记：保证 close 事件在一个展示周期内只上报一次，
     * 每次 onPageShown 开始新周期时重置为 false。
     */
    private var entryTracked = false
    /**
     * The first show loads with INITIAL and later shows load with RESUME.
     */
    private var initialLoaded = false
    /**
     * Both onResume and onHiddenChanged can report a show, so this flag stops a second onPageShown
     * or onPageHidden from repeating the work.
     */
    private var resumed = false
    /**
     * Set in onPause when plus products exist. The next onPageShown then only marks the page
     * resumed and skips the reset, prefetch, exposure and reload.
     */
    private var skipNextResume = false

    /** The binding while the view exists; posted work may run after the view is gone. */
    internal val bindingOrNull: FragmentPayHomeBinding?
        get() = if (view != null) runCatching { binding }.getOrNull() else null

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentPayHomeBinding {
        return FragmentPayHomeBinding.inflate(inflater, parent, false)
    }

    private fun refreshInsets() {
        view?.also { fragmentView ->
            val decorView = this@PayHomeFragment.activity?.window?.decorView
            decorView?.let { ViewCompat.requestApplyInsets(it) }

            // 布局完成后再次请求 insets
            fragmentView.post {
                bindingOrNull?.stickyMemberCenter?.requestApplyInsets()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The source goes to the view model and the price coordinator before the flows below are
        // collected, so the first emissions can use it.
        val source = resolvePaywallSource()
        viewModel.paywallSource = source
        viewModel.priceCoordinator.source = source
        val entry = payEntry
        // Chosen by ordinal, so it depends on the declaration order of PayHomeEntry. Ordinals 0
        // and 1 share a title, 2 and 3 share one, and 4 and 5 each have their own.
        val titleRes = when (entry.ordinal) {
            0, 1 -> 2132017854
            2, 3 -> 2132017856
            4 -> 2132017855
            5 -> 2132017857
            else -> throw NoWhenBranchMatchedException()
        }
        // Same grouping as the title: 0 and 1, 2 and 3, then 4 and 5 on their own.
        val subtitleRes = when (entry.ordinal) {
            0, 1 -> 2132017850
            2, 3 -> 2132017852
            4 -> 2132017851
            5 -> 2132017853
            else -> throw NoWhenBranchMatchedException()
        }
        binding.memberCenterTitle.setText(titleRes)
        binding.memberCenterSubtitle.setText(subtitleRes)
        // The sticky bar starts with no padding and a fixed 54dp height; this height is read back
        // as stickyCenterHeight further down.
        binding.stickyMemberTitle.visibility = View.GONE
        binding.stickyMemberCenter.setPadding(0, 0, 0, 0)
        binding.stickyMemberCenter.updateLayoutParams {
            height = PresenterUtils.dpToPx(54)
        }
        binding.clPayHeader.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = 0
        }
        // The back icon and system back lead to the same retention flow. The callback is tied to
        // viewLifecycleOwner, so it is removed when the view is destroyed.
        binding.ivBack.setOnClickListener { showExitRetentionIfNeeded() }
        binding.payButton.setOnClickListener { delegate.onPayButtonClick() }
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    showExitRetentionIfNeeded()
                }
            },
        )
        val statementViews = arrayOf(binding.payStatement)
        PayStatementHelper.setupStatementSpans(statementViews, "#193EB0")

        // 仅 VIP 用户展示会员信息卡片，数据取自本地缓存的 profile
        val vipDelegate = delegate
        // With no user info or a non-VIP user, the card is hidden; for a VIP user it is also
        // hidden when the cached profile is null after the sync.
        val userInfo = AccountHelper.userInfo
        if (userInfo == null || !userInfo.isVip) {
            vipInfoViews.container.visibility = View.GONE
        } else {
            profileCacheManager.syncFromUserInfo()
            val profile = profileCacheManager.profile
            if (profile != null) {
                vipDelegate.bindProfile(profile, vipInfoViews)
            } else {
                vipInfoViews.container.visibility = View.GONE
            }
        }

        // The placeholder switches the scroll content in and out. The background and bottom bar
        // start hidden until handleContentState and applyScrollAlpha decide.
        binding.placeholderView.setContentViews(binding.payScroll)
        binding.viewPayBg.visibility = View.GONE
        binding.llBottomContainer.visibility = View.GONE

        // These collectors run in the view lifecycle scope and are cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect(PayHomeFlowCollector(this@PayHomeFragment, 1))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiEffect.collect { delegate.handleUiEffect(it, ::showExitRetentionIfNeeded) }
        }
        // Rebinds the VIP card only when fetching the profile returns one. Locale changes and
        // purchase success both use this lambda.
        val onProfileRefresh: suspend () -> Unit = {
            if (fetchProfile()) refreshVipInfo()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            delegate.observeLocaleChange(viewLifecycleOwner, Ref.LongRef(), onProfileRefresh)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            delegate.observePurchaseSuccess(viewLifecycleOwner, onProfileRefresh)
        }

        // Read after the 54dp update above, so this is the base height in pixels; for example,
        // 54dp at density 3 gives 162.
        stickyCenterHeight = binding.stickyMemberCenter.layoutParams.height
        val window = this@PayHomeFragment.activity?.window
        val decorView = window?.decorView
        val insets = decorView?.let { ViewCompat.getRootWindowInsets(it) }
        // Root insets can be missing or zero before the view is attached, so the system
        // "status_bar_height" dimension is the fallback. If both give 0, the offset waits for the
        // inset listener.
        var topInset = insets?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0
        if (topInset <= 0) {
            val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
            topInset = if (resId > 0) resources.getDimensionPixelSize(resId) else 0
        }
        if (topInset > 0) applyStatusBarOffset(topInset, binding.stickyMemberCenter)
        // Runs on every inset dispatch. The insets are returned unconsumed so other views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.stickyMemberCenter) { stickyView, windowInsets ->
            val statusBarTop = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            if (statusBarTop > 0) applyStatusBarOffset(statusBarTop, stickyView)
            windowInsets
        }
        binding.stickyMemberCenter.requestApplyInsets()
        // 滚动时更新底部栏与吸顶区背景透明度
        binding.payScroll.post {
            bindingOrNull?.let { applyScrollAlpha(it.payScroll.scrollY) }
        }
        binding.payScroll.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ -> applyScrollAlpha(scrollY) },
        )
        // The paywall view is reported once per view creation; onHiddenChanged reports it again
        // when the fragment is shown after being hidden.
        analytics.trackPaywallView(resolvePaywallSource())
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment is not shown on resume; onHiddenChanged handles it when it is
        // unhidden.
        if (isHidden) return
        onPageShown()
    }

    override fun onPause() {
        super.onPause()
        // Records the current state at pause time; see skipNextResume.
        skipNextResume = viewModel.uiState.value.hasPlusProducts
        if (!isHidden) onPageHidden()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) onPageHidden() else {
            val activity = this@PayHomeFragment.activity as? BaseActivity
            // When the activity is a BaseActivity with swipe back enabled, unhiding neither
            // reports a view nor calls onPageShown.
            if (activity == null || !activity.isSwipeBackEnabled()) {
                analytics.trackPaywallView(resolvePaywallSource())
                onPageShown()
            }
        }
    }

    /**
     * resumed is set before the skip check, so a skipped show still lets the next onPageHidden
     * run.
     */
    private fun onPageShown() {
        if (resumed) return
        resumed = true
        if (skipNextResume) {
            skipNextResume = false
            return
        }
        // Starts a new show cycle, so the close event can be reported again.
        entryTracked = false
        retentionHelper.prefetchIfNeeded(resolvePaywallSource(), viewLifecycleOwner.lifecycleScope)
        viewModel.exposureTracker.onPageShown()
        if (initialLoaded) {
            loadAll(PayHomeViewModel.RefreshSource.RESUME)
        } else {
            initialLoaded = true
            loadAll(PayHomeViewModel.RefreshSource.INITIAL)
        }
    }

    private fun onPageHidden() {
        if (!resumed) return
        resumed = false
        // Here the close is reported only for the DEFAULT entry; for other entries it is reported
        // through showExitRetentionIfNeeded.
        if (payEntry == PayHomeEntry.DEFAULT && !entryTracked) {
            analytics.trackPaywallClose(resolvePaywallSource())
            entryTracked = true
        }
    }

    /**
     * The load runs in the view lifecycle scope, so it is cancelled if the view is destroyed
     * first.
     */
    internal fun loadAll(source: PayHomeViewModel.RefreshSource) {
        viewLifecycleOwner.lifecycleScope.launch {
            loadAllBody(source)
        }
    }

    /**
     * Returns true only when the profile manager gives a non-null profile.
     */
    internal suspend fun fetchProfile(): Boolean {
        return profileCacheManager.getProfile() != null
    }

    internal fun refreshVipInfo() {
        // With no cached profile, the card keeps whatever it showed before.
        val profile = profileCacheManager.profile ?: return
        delegate.bindProfile(profile, vipInfoViews)
    }

    /**
     * Branches are checked in order: loading, then error message, then empty, then content. For
     * example, a non-loading state with no message and no products, for a user whose cached
     * profile is VIP, reaches the content branch, because a VIP card is content on its own.
     */
    internal fun handleContentState(state: UiState) {
        val profile = profileCacheManager.profile
        val hasVip = profile != null && profile.isVip == true
        val hasSuccess = state.products.isNotEmpty() || state.plusProducts.isNotEmpty()

        if (state.loading) {
            // Only the first load shows the spinner; later loads keep the content visible and just
            // hide the placeholder.
            if (!state.hasShownContent) {
                binding.placeholderView.showLoading()
                binding.viewPayBg.visibility = View.VISIBLE
                binding.llBottomContainer.visibility = View.GONE
            } else {
                binding.placeholderView.hide()
            }
        } else if (state.message != null) {
            delegate.setLoading(false)
            binding.viewPayBg.visibility = View.VISIBLE
            binding.llBottomContainer.visibility = View.GONE
            binding.placeholderView.showError(AppException.NetworkError(state.message ?: "")) {
                // The retry starts a full load tagged RETRY.
                loadAll(PayHomeViewModel.RefreshSource.RETRY)
            }
        } else if (!hasSuccess && !hasVip) {
            // The empty view is shown only after content has been shown once; before that, this
            // state changes nothing.
            if (state.hasShownContent) {
                delegate.setLoading(false)
                binding.viewPayBg.visibility = View.VISIBLE
                binding.llBottomContainer.visibility = View.GONE
                binding.placeholderView.showEmpty()
            }
        } else {
            // Until content has been shown, the placeholder is left as it is.
            if (!state.hasShownContent) return
            binding.placeholderView.hide()
            binding.viewPayBg.visibility = View.VISIBLE
            // Applied now and again after layout, because showing the content can change the
            // scroll range and the background visibility that applyScrollAlpha reads.
            applyScrollAlpha(binding.payScroll.scrollY)
            binding.payScroll.post {
                bindingOrNull?.let { applyScrollAlpha(it.payScroll.scrollY) }
            }
        }
    }

    /**
     * Sets every visibility and resource on each call, so any state can replace the previous one.
     */
    internal fun applyViewState(state: PayHomeViewState) {
        binding.clPayVipinfo.isVisible = state.showVipInfo
        binding.clPayHeader.isVisible = state.showHeader
        binding.memberCenterTitle.isVisible = state.showHeader
        binding.memberCenterSubtitle.isVisible = state.showHeader
        binding.ivPayHeader.isVisible = state.showHeaderImage
        binding.ivPayHeader.setImageResource(state.headerImageRes)
        val isRtl = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        // Mirrors the header image horizontally in right-to-left layouts.
        binding.ivPayHeader.scaleX = if (isRtl) -1f else 1f
        binding.memberCenterIcon.isVisible = state.showHeaderIcon
        binding.memberCenterIcon.setImageResource(state.headerIconRes)
        binding.memberCenterIcon.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            marginStart = PresenterUtils.dpToPx(state.headerIconMarginStartDp)
        }
        // 标题接在图标下方，或直接贴父布局顶部
        val constraintSet = ConstraintSet()
        // Cloning copies the header's current constraints, so only the title's top connection and
        // margin change when the set is applied.
        constraintSet.clone(binding.clPayHeader)
        if (state.titleAnchorToIcon) {
            constraintSet.connect(2131428151, ConstraintSet.TOP, 2131428149, ConstraintSet.BOTTOM)
        } else {
            constraintSet.connect(2131428151, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        }
        constraintSet.setMargin(2131428151, ConstraintSet.TOP, PresenterUtils.dpToPx(state.titleMarginTopDp))
        constraintSet.applyTo(binding.clPayHeader)
        binding.viewPayBg.setBackgroundResource(state.headerBgRes)
        binding.stickyMemberTitle.setTextColor(ContextCompat.getColor(requireContext(), 2131099924))
        // The gradient runs vertically from 0 to the text size. The else branch must clear the
        // shader, or a gradient from an earlier state would stay on the paint and override the
        // text color.
        if (state.titleUseGradient) {
            val title = binding.memberCenterTitle
            val startColor = Color.parseColor("#FFFFFF")
            val endColor = Color.parseColor("#F6B9FF")
            title.paint.shader = LinearGradient(
                0f, 0f, 0f, title.textSize, startColor, endColor, Shader.TileMode.CLAMP,
            )
            title.invalidate()
        } else {
            binding.memberCenterTitle.paint.shader = null
            binding.memberCenterTitle.setTextColor(ContextCompat.getColor(requireContext(), 2131099924))
        }
        binding.memberCenterSubtitle.setTextColor(ContextCompat.getColor(requireContext(), 2131099870))
        binding.ivAvatarBg.setImageResource(state.avatarDecorRes)
        binding.ivPayVipBadge.setImageResource(state.typeIconRes)
        binding.ivAvatarCrown.isVisible = state.avatarShowCrown
        // The crown tilt is mirrored in right-to-left layouts.
        binding.ivAvatarCrown.rotation = if (isRtl) -36f else 36f
        binding.llWhiteCard.isVisible = state.showWhiteCard
        binding.productContainer.isVisible = state.showProductContainer
        binding.productSection.setBackgroundResource(2131232206)
        binding.payButton.isVisible = state.showPayButton
        binding.payButton.setText(2132017784)
        binding.payButton.setBackgroundResource(2131233174)
        // This only hides the bar; showing it is left to applyScrollAlpha, which also checks for
        // products.
        if (!state.showBottomContainer) {
            binding.llBottomContainer.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the cards on each call: the container is cleared first so cards do not pile up, and
     * two empty lists leave it empty. Standard cards come first, then plus cards, and each click
     * passes whether the card is a plus card.
     */
    internal fun renderProducts(products: List<PayProductUi>, plusProducts: List<PayProductUi>) {
        val container = binding.productContainer
        container.removeAllViews()
        if (products.isEmpty() && plusProducts.isEmpty()) return
        val inflater = LayoutInflater.from(container.context)
        for (item in products) {
            val ui = toProductCardUi(item)
            val itemBinding = ItemPayProductBinding.inflate(inflater, container, false)
            bindProductCard(itemBinding, ui, false)
            val root = itemBinding.root
            root.setOnClickListener { delegate.onProductClick(item, false) }
            container.addView(root)
            // The extra 12dp is added to the margin from the item layout, not in place of it; the
            // plus yearly card below gets 24dp the same way.
            if (item.product.platformProductId == "gp-dino-yearly") {
                val extraTop = PresenterUtils.dpToPx(12)
                root.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin += extraTop }
            }
        }
        for (item in plusProducts) {
            val ui = toProductCardUi(item)
            val itemBinding = ItemPayProductBinding.inflate(inflater, container, false)
            bindProductCard(itemBinding, ui, true)
            val root = itemBinding.root
            root.setOnClickListener { delegate.onProductClick(item, true) }
            container.addView(root)
            if (item.product.platformProductId == "gp-dino-yearly-plus") {
                val extraTop = PresenterUtils.dpToPx(24)
                root.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin += extraTop }
            }
        }
        // Posted because new cards change the content height, which affects the bar and alpha
        // after layout.
        container.post {
            bindingOrNull?.let { applyScrollAlpha(it.payScroll.scrollY) }
        }
    }

    private fun bindProductCard(binding: ItemPayProductBinding, ui: ProductCardUi, isPlus: Boolean) {
        // The badge depends only on the product id, so it shows on standard and plus cards alike.
        binding.tvBadge.isVisible = ui.platformProductId == "gp-dino-yearly"
        binding.tvTitle.text = ui.title
        val root = binding.root
        val discount = getDiscountPercentText(root.context, ui)
        // The discount shows only on a standard "gp-dino-yearly" card whose discount text is
        // non-null.
        binding.tvDiscount.isVisible = !isPlus && ui.platformProductId == "gp-dino-yearly" && discount != null
        if (discount != null) {
            binding.tvDiscount.text = discount
        }
        val showSaveMoney = isPlus && ui.platformProductId == "gp-dino-yearly-plus"
        binding.tvSaveMoney.isVisible = showSaveMoney
        binding.ivSaveMoney.isVisible = showSaveMoney
        // Savings show only on the plus "gp-dino-yearly-plus" card, and a null savings text hides
        // them again.
        if (showSaveMoney) {
            val saveMoney = formatSavingsText(root.context, ui)
            if (saveMoney != null) {
                binding.tvSaveMoney.text = saveMoney
                binding.tvSaveMoney.visibility = View.VISIBLE
                binding.ivSaveMoney.visibility = View.VISIBLE
            } else {
                binding.tvSaveMoney.visibility = View.GONE
                binding.ivSaveMoney.visibility = View.GONE
            }
        }
        // Standard cards use one color for both main and secondary text; plus cards use two
        // colors.
        val mainColor = ContextCompat.getColor(root.context, if (isPlus) 2131099829 else 2131099837)
        val subColor = ContextCompat.getColor(root.context, if (isPlus) 2131099824 else 2131099837)
        binding.tvTitle.setTextColor(mainColor)
        binding.tvPrice.setTextColor(mainColor)
        binding.tvPriceOriginal.setTextColor(subColor)
        binding.tvPriceSecondary.setTextColor(subColor)
        binding.tvPrice.text = formatPrimaryPriceLabel(root.context, ui)

        // 副价格：优先按计费周期换算出的单位价格，否则使用接口给的副价格
        val context = root.context
        var secondaryPrice: String? = null
        val priceAmountMicros = ui.priceAmountMicros
        val priceCurrencyCode = ui.priceCurrencyCode
        // A per-unit price needs the micros amount, the currency code, a resolved period and a
        // non-null formatted value; if any is missing, the product's own secondary price is used.
        if (priceAmountMicros != null && priceCurrencyCode != null) {
            val spec = PricingUtils.resolveSubscriptionPeriod(ui.platformProductId, ui.billingPeriod)
            if (spec != null) {
                val formatted = PricingUtils.formatPerUnitPrice(spec.unit, priceCurrencyCode, priceAmountMicros)
                if (formatted != null) {
                    secondaryPrice = context.getString(spec.textRes, formatted)
                }
            }
        }
        if (secondaryPrice == null) {
            secondaryPrice = ui.secondaryPrice
        }
        binding.tvPriceSecondary.isVisible = !secondaryPrice.isNullOrBlank()
        // The left-to-right mark keeps the price text in left-to-right order inside right-to-left
        // layouts.
        binding.tvPriceSecondary.text = secondaryPrice?.let { "\u200e" + it }
        val originalPrice = formatOriginalPrice(ui)
        binding.tvPriceOriginal.isVisible = !originalPrice.isNullOrEmpty()
        binding.tvPriceOriginal.text = originalPrice?.let { "\u200e" + it }
        // The strike-through is OR'd into the current flags, so other flags stay and binding again
        // changes nothing.
        binding.tvPriceOriginal.paintFlags = binding.tvPriceOriginal.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // Four backgrounds, chosen by highlighted or not and by plus or standard.
        val backgroundRes = if (ui.isHighlighted) {
            if (isPlus) 2131232187 else 2131232186
        } else {
            if (isPlus) 2131232189 else 2131232188
        }
        binding.clProductCard.setBackgroundResource(backgroundRes)
    }

    /**
     * A blank name falls back to the product id as the title, a null price text to a string
     * resource, and a blank description to null. The card's highlight comes from the item's
     * selection.
     */
    private fun toProductCardUi(item: PayProductUi): ProductCardUi {
        val productName = item.product.productName
        val product = item.product
        val title = if (productName.isBlank()) product.platformProductId else productName
        val price = item.priceText ?: getString(2132017877)
        val productDesc = product.productDesc
        val description = if (productDesc.isBlank()) null else productDesc
        return ProductCardUi(
            title,
            product.platformProductId,
            price,
            description,
            priceAmountMicros = item.priceAmountMicros,
            priceCurrencyCode = item.priceCurrencyCode,
            billingPeriod = item.billingPeriod,
            isHighlighted = item.isSelected,
            originalPriceFactor = product.originalPriceFactor,
        )
    }

    /**
     * 根据滚动距离更新底部购买栏，并逐渐加深吸顶区背景透明度。
     */
    internal fun applyScrollAlpha(scrollY: Int) {
        // Returns when the view is gone, because this runs from posted work and from the scroll
        // listener.
        val b = bindingOrNull ?: return
        val state = viewState
        // A null viewState does not hide the bar; the bar also needs at least one non-empty
        // product list.
        val hideBottomContainer = state != null && !state.showBottomContainer
        val hasProducts = !(productList.isNullOrEmpty() && plusProductList.isNullOrEmpty())
        b.llBottomContainer.isVisible = !hideBottomContainer && hasProducts
        // The bar gets a background only while the page background is visible; 0 removes it.
        b.llBottomContainer.setBackgroundResource(
            if (b.viewPayBg.isVisible) {
                2131232184
            } else {
                0
            },
        )
        // 滚动 88dp 时背景完全不透明
        val maxScroll = PresenterUtils.dpToPx(88)
        // At density 2, 88dp is 176px: scrollY 88 gives factor 0.5 and alpha 128, since 127.5
        // rounds up, while scrollY 300 is capped at 255. A negative scrollY is clamped to 0.
        val factor = (scrollY.toFloat() / maxScroll).coerceAtMost(1f)
        val alpha = (factor * 255).roundToInt().coerceIn(0, 255)
        val bgColor = ColorUtils.setAlphaComponent(Color.parseColor("#443CC0"), alpha)
        b.stickyMemberCenter.setBackgroundColor(bgColor)
    }

    /**
     * Height becomes base plus inset and the top padding equals the inset, so the content keeps
     * its base height under the status bar. Calling it again with the same inset gives the same
     * result.
     */
    private fun applyStatusBarOffset(topInset: Int, view: View) {
        view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            height = stickyCenterHeight + topInset
        }
        view.setPadding(view.paddingStart, topInset, view.paddingEnd, view.paddingBottom)
    }

    /**
     * Maps by ordinal, so reordering PayHomeEntry changes the result; ordinals 0 and 2 both give
     * VIP_TAB.
     */
    internal fun resolvePaywallSource(): PaywallSource {
        return when (payEntry.ordinal) {
            0 -> PaywallSource.VIP_TAB
            1 -> PaywallSource.HOME
            2 -> PaywallSource.VIP_TAB
            // An unknown or missing source falls back to BRAVENIA_TIMEOUT here and to
            // UNLOCK_LESSON for ordinal 4.
            3 -> when (paySource) {
                "review_class" -> PaywallSource.REVIEW_CLASS
                "bravenia_timeout" -> PaywallSource.BRAVENIA_TIMEOUT
                else -> PaywallSource.BRAVENIA_TIMEOUT
            }
            4 -> when (paySource) {
                "5min" -> PaywallSource.FIVE_MIN
                "unlock_lesson" -> PaywallSource.UNLOCK_LESSON
                else -> PaywallSource.UNLOCK_LESSON
            }
            5 -> PaywallSource.FM
            else -> throw NoWhenBranchMatchedException()
        }
    }

    internal fun showExitRetentionIfNeeded() {
        // close 事件先于任何早返回上报
        if (!entryTracked) {
            analytics.trackPaywallClose(resolvePaywallSource())
            entryTracked = true
        }
        // The close event above is still reported when the fragment has no activity.
        val activity = this@PayHomeFragment.activity ?: return
        // 非 HOME 入口允许取消后退出页面，并使用 Activity 的 FragmentManager 展示弹窗
        val allowExit = payEntry != PayHomeEntry.HOME
        retentionHelper.showIfNeeded(
            resolvePaywallSource(),
            viewLifecycleOwner.lifecycleScope,
            activity,
            ExitRetentionDialogProvider(this),
            object : RetentionListener {
                // Bought in the retention offer: the paywall refreshes and shows the success.
                override fun onConfirm() {
                    viewLifecycleOwner.lifecycleScope.launch { exitRetentionPurchaseSuccessBody() }
                }

                // Cancel and dismiss are handled the same way.
                override fun onCancel() = onRetentionCancelled(allowExit)

                override fun onDismiss() = onRetentionCancelled(allowExit)
            },
            allowExit,
            if (allowExit) activity.supportFragmentManager else null,
            "PAYWALL",
        )
    }

    /**
     * 用户取消挽留弹窗后的处理，[allowFallbackExit] 为 true 时关闭页面。
     */
    private fun onRetentionCancelled(allowFallbackExit: Boolean) {
        if (allowFallbackExit) {
            activity?.finish()
        }
    }

    override fun onDestroyView() {
        // Reading delegate here creates it if it was never used. The dialog is dismissed and its
        // reference cleared before super, so a new view does not find the old dialog.
        val payDelegate = delegate
        payDelegate.loadingDialog?.dismiss()
        payDelegate.loadingDialog = null
        super.onDestroyView()
    }
}
