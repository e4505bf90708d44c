/*
 * Supplies a no-argument callback that does nothing when invoked.
 */
package com.soldetra.feature.home.impl.ui

internal object HomeFragmentCheckPermissionAndRecord1 : Function0<Unit> {
  override fun invoke() {
    // 空回调
  }
}
