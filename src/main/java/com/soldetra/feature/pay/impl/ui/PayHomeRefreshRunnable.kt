package com.soldetra.feature.pay.impl.ui

/**
 * Posted work for the pay home screen. Type 0, 1 and 2 re-report the scroll offset. Any other
 * value re-applies the current product lists.
 */
class PayHomeRefreshRunnable(private val fragment: PayHomeFragment, private val type: Int) :
            Runnable {

            /**
             * Every branch returns quietly once binding is null, so a run posted after the view is
             * gone does nothing.
             */
            override fun run() {
                        when (type) {
                                    0 -> {
                                                (fragment.binding ?: return).apply {
                                                            fragment.onScrollChanged(scrollView.scrollY)
                                                }
                                    }
                                    1 -> {
                                                val scrollView =
                                                            (fragment.binding ?: return).scrollView
                                                scrollView?.let { fragment.onScrollChanged(it.scrollY) }
                                    }
                                    2 -> {
                                                val scrollView =
                                                            (fragment.binding ?: return).scrollView
                                                scrollView?.let { fragment.onScrollChanged(it.scrollY) }
                                    }
                                    else -> {
                                                val binding = fragment.binding ?: return
                                                val state = fragment.viewModel.uiState.value
                                                // When both lists are empty the existing product
                                                // views are kept rather than cleared. Layout is
                                                // still requested.
                                                if (state.products.isNotEmpty() ||
                                                                        state.plusProducts.isNotEmpty()
                                                ) {
                                                            fragment.updateProducts(
                                                                        state.products,
                                                                        state.plusProducts,
                                                            )
                                                            // The fragment's own lists are updated only after
                                                            // updateProducts has been called with the new state.
                                                            fragment.products = state.products
                                                            fragment.plusProducts = state.plusProducts
                                                }
                                                binding.productContainer.requestLayout()
                                    }
                        }
            }
}
