/*
 * Resolves the CreationExtras used to build a ViewModel. An explicit producer takes priority;
 * otherwise the owner's default extras are used; failing both, CreationExtras.Empty is returned.
 */
package com.soldetra.feature.pay.impl.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/** 供 ViewModelProvider 使用的 extras；null 时退化为宿主默认 [HasDefaultViewModelProviderFactory]。 */
class CreationExtrasSupplier(
  private val extrasProducer: (() -> CreationExtras)?,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
  override fun invoke(): CreationExtras {
    val extras = extrasProducer?.invoke()
    if (extras != null) return extras
    // Reading ownerDelegate.value forces the lazy owner. For example, an owner that is only a
    // plain ViewModelStoreOwner yields CreationExtras.Empty.
    return (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
      ?: CreationExtras.Empty
  }
}
