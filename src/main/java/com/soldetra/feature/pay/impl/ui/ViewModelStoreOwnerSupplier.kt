/*
 * Adapts an owner-producing lambda to the function type; each call runs ownerProducer again, with
 * no caching.
 */
package com.soldetra.feature.pay.impl.ui

import androidx.lifecycle.ViewModelStoreOwner

/** 通过 [ownerProducer] 取得 ViewModelStoreOwner。 */
class ViewModelStoreOwnerSupplier(
  private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
  override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
