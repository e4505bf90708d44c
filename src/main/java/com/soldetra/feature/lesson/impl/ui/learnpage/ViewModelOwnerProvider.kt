package com.soldetra.feature.lesson.impl.ui.learnpage

/** Resolves the view model store owner through the given owner producer. */
class ViewModelOwnerProvider(
    private val ownerProducer: () -> androidx.lifecycle.ViewModelStoreOwner
) : () -> androidx.lifecycle.ViewModelStoreOwner {
  /**
   * Calls the producer on every invoke, so no owner is cached here.
   */
  override fun invoke(): androidx.lifecycle.ViewModelStoreOwner = ownerProducer()
}
