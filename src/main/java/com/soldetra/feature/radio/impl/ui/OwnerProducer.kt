/*
 * Forwards to the wrapped owner function, calling it again on each invoke instead of keeping its
 * result.
 */
package com.soldetra.feature.radio.impl.ui

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
