/*
 * Click handler for two pay-screen buttons, chosen by type. Type 0 asks the fragment to show exit
 * retention if needed, and any other value hides the soft keyboard and starts a purchase through
 * the fragment's view model.
 */
package com.soldetra.feature.pay.impl.ui

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat

internal class PayHomeClickListener(
            private val fragment: PayHomeFragment,
            private val type: Int,
) : View.OnClickListener {

            override fun onClick(v: View) {
                        // Type 0 is the exit action; every other value is the buy action.
                        when (type) {
                                    0 -> {
                                                fragment.showExitRetentionIfNeeded()
                                    }
                                    else -> {
                                                // requireContext throws if the fragment is not
                                                // attached, so this branch relies on the click
                                                // coming from a live view.
                                                val context = fragment.requireContext()
                                                val imm =
                                                            ContextCompat.getSystemService(
                                                                        context,
                                                                        InputMethodManager::class.java,
                                                            )
                                                if (imm != null) {
                                                            // Uses the token of the activity's focused view
                                                            // first and the fragment's root view as a fallback;
                                                            // when neither is available the keyboard is left
                                                            // alone.
                                                            val windowToken =
                                                                        (fragment.activity?.currentFocus
                                                                                            ?: fragment.view)
                                                                                    ?.windowToken
                                                            if (windowToken != null) {
                                                                        imm.hideSoftInputFromWindow(windowToken, 0)
                                                            }
                                                }
                                                // The keyboard is hidden before the purchase starts;
                                                // without an activity no purchase is made.
                                                fragment.activity?.let {
                                                            fragment.viewModel.purchase(it)
                                                }
                                    }
                        }
            }
}
