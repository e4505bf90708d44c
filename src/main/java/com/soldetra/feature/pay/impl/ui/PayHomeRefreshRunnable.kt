/*
 * Deferred refresh task for the pay screen, chosen by type. Types 0 to 2 reapply the scroll-based
 * alpha from the scroll view's current offset, and any other type re-renders the product cards
 * from the view model's current state. Every branch reads fragment.bindingOrNull first and returns
 * when it is null, so a task that runs after the view is gone does nothing.
 */
package com.soldetra.feature.pay.impl.ui

internal class PayHomeRefreshRunnable(private val fragment: PayHomeFragment, private val type: Int) :
            Runnable {

            override fun run() {
                        when (type) {
                                    0 -> {
                                                (fragment.bindingOrNull ?: return).apply {
                                                            fragment.applyScrollAlpha(payScroll.scrollY)
                                                }
                                    }
                                    1 -> {
                                                val scrollView =
                                                            (fragment.bindingOrNull ?: return).payScroll
                                                // When the scroll view is null the alpha update is
                                                // skipped.
                                                scrollView?.let { fragment.applyScrollAlpha(it.scrollY) }
                                    }
                                    2 -> {
                                                val scrollView =
                                                            (fragment.bindingOrNull ?: return).payScroll
                                                scrollView?.let { fragment.applyScrollAlpha(it.scrollY) }
                                    }
                                    else -> {
                                                val binding = fragment.bindingOrNull ?: return
                                                // The state is read when the task runs, not when it
                                                // was posted, so the latest products are drawn.
                                                val state = fragment.viewModel.uiState.value
                                                // If both lists are empty, the rendered cards and
                                                // the fragment's stored lists stay as they were; one
                                                // non-empty list is enough to re-render both.
                                                if (state.products.isNotEmpty() ||
                                                                        state.plusProducts.isNotEmpty()
                                                ) {
                                                            fragment.renderProducts(
                                                                        state.products,
                                                                        state.plusProducts,
                                                            )
                                                            fragment.productList = state.products
                                                            fragment.plusProductList = state.plusProducts
                                                }
                                                // Layout is requested in every case, even when
                                                // nothing was re-rendered.
                                                binding.productContainer.requestLayout()
                                    }
                        }
            }
}
