package com.soldetra.feature.lesson.impl.ui.learnpage

import kotlin.Lazy

/** Provides the ViewModelStore dynamically from the Lazy owner delegate. */
class ViewModelStoreProvider(
    private val ownerDelegate: Lazy<androidx.lifecycle.ViewModelStoreOwner>
) : () -> androidx.lifecycle.ViewModelStore {
  /**
   * The first read of value resolves the lazy owner, and later calls reuse it.
   */
  override fun invoke(): androidx.lifecycle.ViewModelStore = ownerDelegate.value.viewModelStore
}
