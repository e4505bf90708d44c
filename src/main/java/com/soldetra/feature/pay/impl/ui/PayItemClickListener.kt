/*
 * Click handler for a product card. Whatever type is passed, a tap selects the card's product in
 * the view model and then starts a purchase when the fragment still has an activity.
 */
package com.soldetra.feature.pay.impl.ui

import android.view.View

internal class PayItemClickListener(
            private val fragment: PayHomeFragment,
            private val item: PayProductUi,
            private val type: Int,
) : View.OnClickListener {

            override fun onClick(v: View) {
                        when (type) {
                                    0 -> {
                                                // Selecting first makes the purchase use this card's
                                                // product rather than the one that was selected
                                                // before.
                                                fragment.viewModel.selectProduct(
                                                            item.product.platformProductId
                                                )
                                                // Without an activity the product stays selected but
                                                // nothing is bought.
                                                fragment.activity?.let { fragment.viewModel.purchase(it) }
                                    }
                                    else -> {
                                                fragment.viewModel.selectProduct(
                                                            item.product.platformProductId
                                                )
                                                fragment.activity?.let { fragment.viewModel.purchase(it) }
                                    }
                        }
            }
}
