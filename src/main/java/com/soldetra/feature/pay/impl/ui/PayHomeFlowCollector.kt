/*
 * Routes each value from a collected flow by its fixed branch number: branch 0 turns pay home
 * effects into toasts, a post-purchase refresh or an exit-retention check on a PayHomeFragment.
 * Branch 1 renders a UiState onto that fragment, and every other branch folds price markers into a
 * PayHomeViewModel's mutable state. The target is cast inside each branch, so the target's type
 * must match the branch or the first emission throws ClassCastException. Branch 1 keeps the last
 * rendered product lists and rights on the fragment, so unchanged parts are not rebuilt on every
 * state emission.
 */
package com.soldetra.feature.pay.impl.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.soldetra.core.common.util.showOnceToast
import com.soldetra.feature.pay.impl.R
import com.soldetra.feature.pay.impl.data.model.VipRightsItem
import com.soldetra.feature.pay.impl.databinding.ItemPayRightsSectionBinding
import com.soldetra.feature.pay.impl.databinding.ItemPayVipRightBinding
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import timber.log.Timber

// Collects pay home effects (branch 0), UI state (branch 1) and price markers (other branches).
class PayHomeFlowCollector(val target: Any, val branch: Int) : FlowCollector<Any?> {

    /**
     * Called once per collected value; the unchecked casts also mean a value of the wrong type for
     * this branch throws rather than being skipped.
     */
    override suspend fun emit(value: Any?) {
        when (branch) {
    0 -> { // Effects
        val effect = value as PayHomeEffect
        when (effect) {
            is ShowToastEffect -> {
                val f = target as PayHomeFragment
                val msg = f.getString(effect.resId)
                // A blank string shows nothing, and a fragment without a context (detached) also
                // skips the toast.
                if (msg.isNotBlank()) f.context?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
            }
            is ShowToastText -> {
                val f = target as PayHomeFragment
                val msg = effect.message
                if (msg.isNotBlank()) f.context?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
            }
            is PaySuccess -> {
                val f = target as PayHomeFragment
                val until = effect.validUntilDate
                // The delegate handles the success first; the fragment then re-reads the current
                // state and re-applies its view config, VIP info and content.
                f.delegate.handlePaySuccess(until, f.viewLifecycleOwner, null, null)
                val state = f.viewModel.uiState.value
                state.plusProducts.any { it.isSelected }
                // The view model builds the pay config (the view state) for the current status.
                val config = state.viewState
                f.viewState = config
                f.applyViewState(config)
                f.refreshVipInfo()
                f.handleContentState(state)
            }
            is ShowToastNone -> {
                val f = target as PayHomeFragment
                // The retention check runs only while the fragment is attached to an activity.
                f.activity?.let {
                    // The exit-retention check of the current paywall (it picks source, dialog and
                    // fragment manager for this entry).
                    f.showExitRetentionIfNeeded()
                }
            }
            is CrossPlatformReminder -> showOnceToast(effect.message, true)
        }
    }
    1 -> { // UI state
        val state = value as UiState
        state.plusProducts.any { it.isSelected }
        val f = target as PayHomeFragment
        val config = state.viewState
        f.viewState = config
        f.applyViewState(config)
        // The spinner shows when verifying and submitting together, or while loading if content
        // was never shown or the refresh follows a purchase; e.g. loading with hasShownContent
        // true and another source keeps it hidden, so background refreshes do not cover visible
        // content.
        f.delegate.setLoading((state.verifying && state.submitting) || (state.loading && (!state.hasShownContent || state.refreshSource == PayHomeViewModel.RefreshSource.PURCHASE_SUCCESS)))
        f.binding.payButton.isEnabled = !state.submitting
        f.binding.payButton.alpha = if (state.submitting) 0.6f else 1.0f
        // The statement is hidden only when both the regular and plus product lists are empty.
        f.binding.payStatement.visibility = if (state.products.isEmpty() && state.plusProducts.isEmpty()) View.GONE else View.VISIBLE
        // The lists are compared by equality, and the cache is written only after a render, so
        // identical emissions skip re-rendering.
        if (f.productList != state.products || f.plusProductList != state.plusProducts) {
            f.renderProducts(state.products, state.plusProducts)
            f.productList = state.products
            f.plusProductList = state.plusProducts
        }
        // The check and the cache at the end both use state.rights, not the fallback rows, so
        // empty rights render the resource table once and stay until the rights change.
        if (f.lastRights != state.rights) {
            // Fall back to the rights table bundled in resources when the state has none
            val rows = state.rights.ifEmpty {
                val names = f.resources.getStringArray(R.array.pay_rights_names)
                val freeArr = f.resources.getStringArray(R.array.pay_rights_free)
                val vipArr = f.resources.getStringArray(R.array.pay_rights_vip)
                val plusArr = f.resources.getStringArray(R.array.pay_rights_plus)
                // Using the shortest array keeps the index in range when the arrays differ; e.g. 5
                // names and 4 VIP cells give 4 rows.
                val size = minOf(names.size, freeArr.size, vipArr.size, plusArr.size)
                List(size) { i -> VipRightsItem(names[i], freeArr[i], vipArr[i], plusArr[i]) }
            }
            f.binding.rightsContainer.visibility = if (rows.isEmpty()) View.GONE else View.VISIBLE
            if (rows.isNotEmpty()) {
                val container = f.binding.rightsList
                val inflater = f.layoutInflater
                val ctx = f.requireContext()
                // Earlier sections are removed so a rebuild does not append duplicates.
                container.removeAllViews()
                // Group consecutive rows sharing the same trimmed category
                val sections: List<Pair<String?, List<VipRightsItem>>> = if (rows.isEmpty()) emptyList() else {
                    val result = mutableListOf<Pair<String?, List<VipRightsItem>>>()
                    var pendingCategory: String? = rows[0].rightsCategory?.trim() ?: ""
                    var pendingItems = mutableListOf(rows[0])
                    for (idx in 1 until rows.size) {
                        val item = rows[idx]
                        val cat = item.rightsCategory?.trim() ?: ""
                        if (cat == pendingCategory) pendingItems.add(item)
                        else { result.add(pendingCategory to pendingItems); pendingItems = mutableListOf(item); pendingCategory = cat }
                    }
                    result.add(pendingCategory to pendingItems)
                    result.map { it.first to it.second.toList() }
                }
                // globalIndex runs across all sections, so exactly the last row overall gets
                // last-row styling, not the last row of each section.
                val totalRights = rows.size
                var globalIndex = 0
                for ((sectionIndex, entry) in sections.withIndex()) {
                    val (category, items) = entry
                    val sectionBinding = ItemPayRightsSectionBinding.inflate(inflater, container, false)
                    val labelParams = sectionBinding.rightsRows.layoutParams as LinearLayout.LayoutParams
                    val categoryParams = sectionBinding.tvCategory.layoutParams as LinearLayout.LayoutParams
                    // A section without a category hides its label and gives the rows full width;
                    // otherwise label and rows split the width 2.5 to 7.5.
                    if (category.isNullOrBlank()) {
                        sectionBinding.tvCategory.visibility = View.GONE
                        labelParams.weight = 1f / 1f
                    } else {
                        sectionBinding.tvCategory.visibility = View.VISIBLE
                        sectionBinding.tvCategory.text = category
                        categoryParams.weight = 2.5f / 1f
                        labelParams.weight = 7.5f / 1f
                        // Only the final section's category label gets the last-section
                        // background.
                        if (sectionIndex == sections.size - 1) sectionBinding.tvCategory.setBackgroundResource(R.drawable.bg_pay_rights_category_last)
                        else sectionBinding.tvCategory.setBackgroundResource(R.drawable.bg_pay_rights_category)
                    }
                    for (item in items) {
                        val rowBinding = ItemPayVipRightBinding.inflate(inflater, sectionBinding.rightsRows, false)
                        sectionBinding.rightsRows.addView(rowBinding.root)
                        val isLastRow = globalIndex == totalRights - 1
                        // The start divider is shown only for rows in sections without a category
                        // label.
                        val isLeftCol = category.isNullOrBlank()
                        rowBinding.type.text = item.rightsName
                        // The cell text is trimmed and compared with the localized yes and half
                        // strings; any other value leaves the icon INVISIBLE, so the column keeps
                        // its width.
                        fun formatRightsSymbol(iconView: ImageView, value: String, yesIconRes: Int) {
                            val trimmed = value.trim()
                            val yes = ctx.getString(R.string.pay_vip_rights_yes)
                            val half = ctx.getString(R.string.pay_vip_rights_half)
                            if (trimmed == yes) {
                                iconView.visibility = View.VISIBLE
                                iconView.setImageResource(yesIconRes)
                            } else if (trimmed == half) {
                                iconView.visibility = View.VISIBLE
                                iconView.setImageResource(R.drawable.ic_pay_vip_rights_half)
                            } else iconView.visibility = View.INVISIBLE
                        }
                        formatRightsSymbol(rowBinding.ivVip, item.vip, R.drawable.ic_pay_vip_rights_yes)
                        formatRightsSymbol(rowBinding.ivPlus, item.plus, R.drawable.ic_pay_plus_rights_yes)
                        // The last row swaps in last-row backgrounds and changes which dividers
                        // show, hiding the bottom dividers.
                        if (isLastRow) {
                            rowBinding.type.background = ContextCompat.getDrawable(ctx, R.drawable.bg_pay_rights_type_last_row)
                            rowBinding.plusColumn.background = ContextCompat.getDrawable(ctx, R.drawable.bg_pay_rights_type_plus_last_row)
                            rowBinding.vipColumn.background = ContextCompat.getDrawable(ctx, R.drawable.bg_pay_rights_type_vip_last_row)
                            rowBinding.bottomDivider.visibility = View.GONE
                            rowBinding.bottomDividerPlus.visibility = View.GONE
                            rowBinding.dividerStart.visibility = if (isLeftCol) View.VISIBLE else View.GONE
                            rowBinding.dividerEnd.visibility = View.VISIBLE
                            rowBinding.dividerPlus.visibility = View.VISIBLE
                            rowBinding.dividerPlusEnd.visibility = View.GONE
                        } else rowBinding.dividerStart.visibility = if (isLeftCol) View.VISIBLE else View.GONE
                        globalIndex++
                    }
                    container.addView(sectionBinding.root)
                }
            }
            f.lastRights = state.rights
        }
        // config is the view state applied above; VIP info is refreshed only when that config asks
        // for it.
        f.handleContentState(state)
        if (config.showVipInfo) f.refreshVipInfo()
    }
    else -> { // Price markers
        val marker = value as PayHomeMarker
        val vm = target as PayHomeViewModel
        when (marker) {
            is PricesUpdated -> if (marker.vipPrices.isNotEmpty()) {
                // Prices are keyed by basePlanId when present, else by productId, and matched
                // against each item's platformProductId; if two prices share a key, the later one
                // wins.
                val priceMap = marker.vipPrices.associateBy { it.basePlanId ?: it.productId }
                // update retries its lambda until the compare-and-set succeeds, so concurrent
                // state changes are not overwritten.
                vm.mutableUiState.update {
                    // Only the list chosen by isPlus is touched, and items with no matching price
                    // keep their existing fields.
                    if (marker.isPlus) it.copy(plusProducts = it.plusProducts.map { p -> val ap = priceMap[p.product.platformProductId]; if (ap != null) p.copy(priceText = ap.formattedPrice, priceAmountMicros = ap.priceAmountMicros, priceCurrencyCode = ap.currencyCode, billingPeriod = ap.billingPeriod) else p })
                    else it.copy(products = it.products.map { p -> val ap = priceMap[p.product.platformProductId]; if (ap != null) p.copy(priceText = ap.formattedPrice, priceAmountMicros = ap.priceAmountMicros, priceCurrencyCode = ap.currencyCode, billingPeriod = ap.billingPeriod) else p })
                }
            }
            is PayHomeEffectNone -> {
                // When the selected product has no price, selection moves to the first priced
                // product, with plus products searched first; e.g. if the selection is unpriced
                // and the first plus product is priced, that plus product is selected.
                val state = vm.mutableUiState.value
                val allProducts = state.plusProducts + state.products
                val selectedItem = allProducts.find { it.product.platformProductId == state.selectedProductId }
                if (selectedItem != null && selectedItem.priceText == null) {
                    val firstAvailable = allProducts.find { it.priceText != null }
                    // Skips the call when the first priced product is already the selection.
                    if (firstAvailable != null && firstAvailable.product.platformProductId != state.selectedProductId) {
                        vm.selectProduct(firstAvailable.product.platformProductId)
                        Timber.d("Partial availability: auto-selected product ${firstAvailable.product.platformProductId}")
                    }
                }
            }
        }
    }
        }
    }
}
