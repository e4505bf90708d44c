/*
 * Supplies the fragment delegate's loading dialog on demand, or null when the fragment is not
 * added or is detached.
 */
package com.soldetra.feature.pay.impl.ui

import com.soldetra.core.designsystem.LoadingDialog

internal class ExitRetentionDialogProvider(
    private val fragment: PayHomeFragment,
) : () -> LoadingDialog? {
    override fun invoke(): LoadingDialog? {
        return if (fragment.isAdded && !fragment.isDetached) {
            fragment.delegate.getLoadingDialog()
        } else {
            null
        }
    }
}
