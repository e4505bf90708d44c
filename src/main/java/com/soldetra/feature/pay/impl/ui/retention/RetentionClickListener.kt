/*
 * Handles taps on the retention dialog's buttons. Action 0 logs a dismiss event and closes the
 * dialog. Any other action logs a confirm event and, if a priced product is selected, starts the
 * purchase through the dialog's view model.
 */
package com.soldetra.feature.pay.impl.ui.retention

import android.view.View
import com.soldetra.core.analytics.ext.trackRetentionClick
import com.soldetra.feature.pay.impl.ui.retention.Success as ProductsLoadedState

/**
 * UI 按钮面点击事件监听器
 */
class RetentionClickListener(private val dialog: PayRetentionDialog, private val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                dialog.appsFlyerTracker.trackRetentionPopupClick("dismiss", "exit_prevention")
                // The reason is recorded before dismissAllowingStateLoss, which does not throw
                // when the fragment state is already saved.
                dialog.dismissReason = PayRetentionDialog.DismissReason.CLOSE_BUTTON
                dialog.dismissAllowingStateLoss()
            }

            else -> {
                dialog.viewModel.paywallSource?.let {
                    dialog.analyticsTracker.trackRetentionClick(
                        source = it,
                        plan = dialog.viewModel.getPlanType()
                    )
                }
                dialog.appsFlyerTracker.trackRetentionPopupClick("confirm", null)

                // Analytics are sent before these guards, so a confirm tap is logged even when no
                // purchase starts: there is no activity, products are not loaded, a purchase is
                // already submitting, or selectedIndex is out of range (getOrNull gives null).
                val activity = dialog.activity ?: return
                val state = dialog.viewModel.uiState.value as? ProductsLoadedState ?: return
                if (state.submitting) return
                val product = state.products.getOrNull(state.selectedIndex) ?: return
                val productPrice = product.productPrice
                // A selected product without a price shows the billing error instead.
                if (productPrice == null) {
                    dialog.viewModel.showBillingError()
                    return
                }
                dialog.viewModel.startPurchase(activity, product, productPrice)
            }
        }
    }
}
