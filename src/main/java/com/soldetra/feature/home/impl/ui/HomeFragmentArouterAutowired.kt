/*
 * Injects route arguments into a HomeFragment through ARouter's ISyringe contract, copying the
 * "source" string into initialState and the "defer_greet" flag into firstCreate.
 */
package com.soldetra.feature.home.impl.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HomeFragment$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as HomeFragment
    // Both reads force arguments to non-null, so injecting into a fragment with no arguments
    // bundle throws.
    substitute.initialState = substitute.arguments!!.getString("source")
    substitute.firstCreate = substitute.arguments!!.getBoolean("defer_greet")
  }
}
