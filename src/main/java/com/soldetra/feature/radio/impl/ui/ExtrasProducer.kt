/*
 * Supplies CreationExtras for ViewModel creation, trying the explicit producer first, then the
 * lazy owner's default extras, and finally empty extras.
 */
package com.soldetra.feature.radio.impl.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import lazy.LazyValue

class ExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: LazyValue,
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // If the explicit producer returns null, this also falls through to the owner. An owner
        // without a default factory gives empty extras.
        return extrasProducer?.invoke()
            ?: (ownerDelegate.value as ViewModelStoreOwner).let { owner ->
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            }
            ?: CreationExtras.Empty
    }
}
