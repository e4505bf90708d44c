/*
 * Adapts a caller's owner lambda to this function type, calling it again on each invocation.
 */
package com.soldetra.feature.pay.impl.ui.retention

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
