/*
 * Supplies the creation extras a view model factory receives, resolved each time it is invoked.
 */
package com.soldetra.feature.pay.impl.ui.retention

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Uses the given extras if present, otherwise the owner's default extras.
 */
class ViewModelCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // When a producer is supplied, its result wins and the owner delegate is never read.
        extrasProducer?.invoke()?.let { return it }
        val owner = ownerDelegate.value
        // Only owners exposing a default factory also carry default extras worth forwarding.
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            // Other owners contribute nothing, so the factory sees an empty extras set.
            CreationExtras.Empty
        }
    }
}
