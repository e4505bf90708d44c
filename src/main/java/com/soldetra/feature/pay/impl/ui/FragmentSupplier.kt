/*
 * Supplies one fixed Fragment as the owner, so owner lookups resolve to it.
 */
package com.soldetra.feature.pay.impl.ui

import androidx.fragment.app.Fragment

/** 默认 ownerProducer：返回 Fragment 自身。 */
class FragmentSupplier(private val thisViewModels: Fragment): () -> Fragment {

  override fun invoke(): Fragment = thisViewModels
}
