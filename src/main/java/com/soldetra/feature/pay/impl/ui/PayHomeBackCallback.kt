/*
 * Routes every system back press to the fragment's exit-retention check; the callback is enabled
 * from creation.
 */
package com.soldetra.feature.pay.impl.ui

import androidx.activity.OnBackPressedCallback

/** 系统返回键交由 Fragment 处理。 */
internal class PayHomeBackCallback(
    private val fragment: PayHomeFragment,
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        fragment.showExitRetentionIfNeeded()
    }
}
