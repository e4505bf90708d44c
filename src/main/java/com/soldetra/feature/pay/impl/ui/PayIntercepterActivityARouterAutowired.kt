/*
 * Fills PayIntercepterActivity.args from the "intercepter_args" parcelable extra of its intent
 * when ARouter injects the activity.
 */
package com.soldetra.feature.pay.impl.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.soldetra.feature.pay.api.PayIntercepterArgs

public class `PayIntercepterActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // Throws ClassCastException for any target that is not a PayIntercepterActivity.
    val substitute = target as PayIntercepterActivity
    // Leaves args null when the intent has no such extra.
    substitute.`args` = substitute.intent.getParcelableExtra<PayIntercepterArgs>("intercepter_args")
  }
}
