/*
 * Picks the ViewModelProvider.Factory to use: the owner's default factory if the owner offers one,
 * otherwise the fragment's own default factory.
 */
package com.soldetra.feature.pay.impl.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * [Fragment.viewModels] 创建 [ViewModelProvider] 用的默认工厂解析。
 */
class ViewModelFactorySupplier(
  private val thisViewModels: Fragment,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
  /**
   * Reading ownerDelegate.value resolves the lazy owner on first use. For example, a plain
   * ViewModelStoreOwner falls back to thisViewModels' factory.
   */
  override fun invoke(): ViewModelProvider.Factory =
    (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
      ?: thisViewModels.defaultViewModelProviderFactory
}
