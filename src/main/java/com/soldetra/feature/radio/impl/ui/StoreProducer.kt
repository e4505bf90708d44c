/*
 * Returns the ViewModelStore of the owner held in the lazy value. The value is read on each call,
 * and the cast throws if it is not a ViewModelStoreOwner.
 */
package com.soldetra.feature.radio.impl.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import lazy.LazyValue

class StoreProducer(
    private val ownerDelegate: LazyValue,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return (ownerDelegate.value as ViewModelStoreOwner).viewModelStore
    }
}
