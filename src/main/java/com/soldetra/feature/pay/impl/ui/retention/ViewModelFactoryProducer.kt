/*
 * Chooses which factory builds view models, resolving the owner only when invoked.
 */
package com.soldetra.feature.pay.impl.ui.retention

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Prefers the owner's default factory, falling back to the fragment's.
 */
class ViewModelFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        // The same interface check as in the extras producer, so a matching owner supplies both
        // factory and extras.
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        } else {
            // Owners without a default factory fall back to the hosting fragment's factory, so a
            // factory is always returned.
            fragment.defaultViewModelProviderFactory
        }
    }
}
