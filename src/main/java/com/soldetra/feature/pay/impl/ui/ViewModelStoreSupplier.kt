/*
 * Returns the ViewModelStore of the lazily resolved owner; the first call triggers the owner
 * lookup.
 */
package com.soldetra.feature.pay.impl.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** 绑定 [ownerDelegate] 的 viewModelStore。 */
class ViewModelStoreSupplier(
  private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
  override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
