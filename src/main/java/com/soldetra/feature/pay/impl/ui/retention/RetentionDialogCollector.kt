/*
 * Renders each RetentionUiState emitted by a flow onto the views of a PayRetentionDialog. Idle
 * hides the product scroll view. NoCachedDataError records an error dismiss reason and closes the
 * dialog. Success shows the selected price and builds the product rows. Row state is shared with
 * the dialog through its binding, its itemBindings list and its selectedIds list, which together
 * describe the rows currently on screen. When the product ids are unchanged, the existing rows are
 * only restyled for the new selection; otherwise every row is torn down and inflated again. Row
 * clicks are sent back to the dialog by index.
 */
package com.soldetra.feature.pay.impl.ui.retention

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.billing.formatOriginalPrice
import app.billing.formatPrimaryPriceLabel
import app.billing.formatSavingsText
import app.billing.getDiscountPercentText
import com.soldetra.feature.pay.impl.R
import com.soldetra.feature.pay.impl.databinding.ItemPayProductBinding
import com.soldetra.feature.pay.impl.ui.model.ProductCardUi
import com.soldetra.feature.bravenia.exercises.presenter.PresenterUtils
import kotlinx.coroutines.flow.FlowCollector
import pricing.PricingUtils

/**
 * Holds no state of its own; every view, string and row cache is read from or written to the
 * dialog.
 */
class RetentionDialogCollector(
    private val dialog: PayRetentionDialog
) : FlowCollector<RetentionUiState> {

    /**
     * Views are changed directly, so this collector must run on the main thread, and the dialog's
     * binding must be non-null whenever a value arrives.
     */
    override suspend fun emit(value: RetentionUiState) {
        when (value) {
            is Idle -> {
                // The !! throws if the dialog's binding is already null, for example after its
                // view is gone.
                dialog.binding!!.scrollView.visibility = View.GONE
            }

            is Success -> {
                val binding = dialog.binding!!
                binding.scrollView.visibility = View.VISIBLE
                val products = value.products
                val selectedIndex = value.selectedIndex

                // getOrNull covers a selected index outside the list, such as -1 or any index into
                // an empty list; that case, or a product without a price, shows the default price
                // string.
                val selectedPrice = products.getOrNull(selectedIndex)
                    ?.productPrice?.formattedPrice
                    ?: dialog.getString(R.string.pay_retention_dialog_price_default)
                binding.selectedPriceText.text = selectedPrice

                val newIds = products.map { it.product.platformProductId }
                val oldIds = dialog.selectedIds
                val bindings = dialog.itemBindings
                // Fast path: for example, when only the selection moves from index 0 to 1 for the
                // same products, just the backgrounds change. On the first emission selectedIds is
                // still null, the comparison fails and the rows are built.
                if (newIds == oldIds && bindings.size == products.size) {
                    bindings.forEachIndexed { index, itemBinding ->
                        val isSelected = selectedIndex == index
                        // oldIds equals newIds on this path, so it identifies each row's product.
                        val isYearlyPlus = oldIds?.getOrNull(index) == "gp-dino-yearly-plus"
                        itemBinding.contentLayout.isSelected = isSelected
                        // Four backgrounds are possible: selected or not, each with a yearly-plus
                        // variant and a normal variant.
                        itemBinding.contentLayout.setBackgroundResource(
                            if (isSelected) {
                                if (isYearlyPlus) R.drawable.bg_pay_product_item_yearly_plus_selected
                                else R.drawable.bg_pay_product_item_selected
                            } else {
                                if (isYearlyPlus) R.drawable.bg_pay_product_item_yearly_plus_normal
                                else R.drawable.bg_pay_product_item_normal
                            }
                        )
                    }
                } else {
                    val root = binding.layoutProducts
                    // Views and bindings are cleared together so that a binding's position keeps
                    // matching its row's index.
                    root.removeAllViews()
                    bindings.clear()

                    // With an empty list the layout stays empty, but selectedIds is still updated
                    // to the empty list below.
                    if (products.isNotEmpty()) {
                        val inflater = LayoutInflater.from(dialog.context)
                        products.forEachIndexed { index, product ->
                            val itemBinding = ItemPayProductBinding.inflate(inflater, root, false)
                            val productName = product.product
                            // The id matches at most one of these two constants, so a product is
                            // yearly, yearly plus, or neither.
                            val isYearly = productName.platformProductId == "gp-dino-yearly"
                            val isYearlyPlus = productName.platformProductId == "gp-dino-yearly-plus"
                            val productSkuDetails = product.productPrice
                            val price = productSkuDetails?.formattedPrice
                                ?: dialog.getString(R.string.pay_retention_dialog_price_default)
                            // The card model collects the price fields that the billing formatters
                            // below read; any of them can be null when there is no price data.
                            val productCardUi = ProductCardUi(
                                title = product.name,
                                platformProductId = productName.platformProductId,
                                primaryPrice = price,
                                priceAmountMicros = productSkuDetails?.priceAmountMicros,
                                priceCurrencyCode = productSkuDetails?.currencyCode,
                                billingPeriod = productSkuDetails?.billingPeriod,
                                originalPriceFactor = productName.originalPriceFactor
                            )

                            itemBinding.descriptionText.text = product.name
                            val context = itemBinding.root.context
                            itemBinding.originalPriceText.text = formatPrimaryPriceLabel(context, productCardUi)
                            // periodText is null when there is no price data, when no subscription
                            // period resolves, or when the per-unit price cannot be formatted; in
                            // each case the secondary price view is hidden.
                            val periodText = productSkuDetails?.let { sku ->
                                val period = PricingUtils.resolveSubscriptionPeriod(productName.platformProductId, sku.billingPeriod)
                                period?.let { p ->
                                    val formatted = PricingUtils.formatPerUnitPrice(
                                        p.unit, sku.currencyCode, sku.priceAmountMicros
                                    )
                                    formatted?.let { f -> dialog.getString(p.textRes, f) }
                                }
                            }
                            itemBinding.tvPriceSecondary.isVisible = !periodText.isNullOrBlank()
                            // The left-to-right mark keeps a price such as a currency plus amount
                            // in order inside right-to-left layouts.
                            itemBinding.tvPriceSecondary.text = periodText?.let { "\u200E$it" }
                            
                            // Yearly plus gets its own text color and green accents; every other
                            // product uses the normal color for both.
                            val textColor = ContextCompat.getColor(
                                context,
                                if (isYearlyPlus) R.color.pay_retention_product_text_yearly_plus
                                else R.color.pay_retention_product_text_normal
                            )
                            val greenColor = ContextCompat.getColor(
                                context,
                                if (isYearlyPlus) R.color.app_green
                                else R.color.pay_retention_product_text_normal
                            )
                            itemBinding.descriptionText.setTextColor(textColor)
                            itemBinding.originalPriceText.setTextColor(textColor)
                            itemBinding.tvPriceOriginal.setTextColor(greenColor)
                            itemBinding.tvPriceSecondary.setTextColor(greenColor)
                            
                            val heroPrice = getDiscountPercentText(context, productCardUi)
                            // 折扣信息：只在普通年套餐上显示
                            itemBinding.tvDiscount.isVisible = !isYearlyPlus && isYearly && heroPrice != null
                            // The text is set whenever it exists, but visibility was already
                            // decided above, so rows other than the plain yearly one keep it
                            // hidden.
                            if (heroPrice != null) {
                                itemBinding.tvDiscount.text = heroPrice
                            }
                            
                            val originalPriceText = formatOriginalPrice(productCardUi)
                            // When formatOriginalPrice returns null or empty, the struck-through
                            // original price is hidden.
                            itemBinding.tvPriceOriginal.isVisible = !originalPriceText.isNullOrEmpty()
                            itemBinding.tvPriceOriginal.text =
                                originalPriceText?.let { "\u200E$it" }
                            // The flag is OR-ed onto a freshly inflated view, so it is applied
                            // once and the other paint flags are kept.
                            itemBinding.tvPriceOriginal.paintFlags =
                                itemBinding.tvPriceOriginal.paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
                            // Non-yearly-plus rows end with both savings views hidden; yearly-plus
                            // rows then show them only if savings text exists.
                            itemBinding.tvSaveMoney.isVisible = isYearlyPlus
                            itemBinding.ivSaveMoney.isVisible = isYearlyPlus
                            if (isYearlyPlus) {
                                val savingsText = formatSavingsText(context, productCardUi)
                                if (savingsText != null) {
                                    itemBinding.tvSaveMoney.text = savingsText
                                    itemBinding.tvSaveMoney.isVisible = true
                                    itemBinding.ivSaveMoney.isVisible = true
                                } else {
                                    itemBinding.tvSaveMoney.isVisible = false
                                    itemBinding.ivSaveMoney.isVisible = false
                                }
                            }
                            // The badge label is set only for the yearly product; other rows hide
                            // the badge.
                            itemBinding.tvBadge.isVisible = isYearly
                            if (isYearly) itemBinding.tvBadge.setText(R.string.pay_retention_product_name_yearly)
                            
                            val isSelected = selectedIndex == index
                            itemBinding.contentLayout.isSelected = isSelected
                            itemBinding.contentLayout.setBackgroundResource(
                                if (isSelected) {
                                    if (isYearlyPlus) R.drawable.bg_pay_product_item_yearly_plus_selected
                                    else R.drawable.bg_pay_product_item_selected
                                } else {
                                    if (isYearlyPlus) R.drawable.bg_pay_product_item_yearly_plus_normal
                                    else R.drawable.bg_pay_product_item_normal
                                }
                            )
                            
                            // The captured index is both the product's position in the list and
                            // its binding's position in itemBindings.
                            itemBinding.root.setOnClickListener { dialog.onProductSelected(index) }
                            
                            // 设置间距
                            if (index > 0) {
                                // The cast works because the row was inflated with the products
                                // layout as its parent, which gives it margin-capable layout
                                // params without attaching it. Every row after the first gets a
                                // 12dp gap above it.
                                val params = itemBinding.root.layoutParams as ViewGroup.MarginLayoutParams
                                params.topMargin = PresenterUtils.dpToPx(12)
                                itemBinding.root.layoutParams = params
                            }
                            
                            root.addView(itemBinding.root)
                            bindings.add(itemBinding)
                        }
                    }
                    // Recording the ids only after a rebuild makes the next emission with the same
                    // products take the restyle-only path.
                    dialog.selectedIds = newIds
                }
            }

            is NoCachedDataError -> {
                // The reason is stored before dismissing so it is in place when the dismissal
                // runs; dismissAllowingStateLoss does not throw if the dialog's state has already
                // been saved.
                dialog.dismissReason = PayRetentionDialog.DismissReason.ERROR_DISMISS
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
