/*
 * Produces creation extras for a view model. A non-null result from the custom producer wins;
 * otherwise the owner's default extras are used if the owner has a default factory, else empty
 * extras.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

/** Creates [CreationExtras] via a custom producer when supplied, falling back to owner defaults. */
class ViewModelCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<androidx.lifecycle.ViewModelStoreOwner>
) : () -> CreationExtras {
  override fun invoke(): CreationExtras {
    extrasProducer?.invoke()?.let {
      return it
    }
    // The lazy owner is resolved only when there is no producer or it returns null.
    val owner = ownerDelegate.value
    val provider = owner as? HasDefaultViewModelProviderFactory
    return provider?.defaultViewModelCreationExtras ?: CreationExtras.Empty
  }
}
