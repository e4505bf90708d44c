/*
 * Picks the view model factory from the lazily resolved owner's default factory, falling back to
 * the fragment's own default factory.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import kotlin.Lazy

/** Provides the ViewModelProvider.Factory from the owner with fallback to the Fragment. */
class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<androidx.lifecycle.ViewModelStoreOwner>
) : () -> androidx.lifecycle.ViewModelProvider.Factory {
  override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
    val owner = ownerDelegate.value
    // An owner without a default factory makes the safe cast yield null, which leads to the
    // fragment's factory.
    val provider = owner as? HasDefaultViewModelProviderFactory
    return provider?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
  }
}
