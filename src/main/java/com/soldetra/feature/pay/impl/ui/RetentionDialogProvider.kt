/*
 * Returns the delegate's loading dialog only while the fragment is added and not detached;
 * otherwise callers get null.
 */
package com.soldetra.feature.pay.impl.ui

import com.soldetra.core.designsystem.LoadingDialog

internal class RetentionDialogProvider(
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
