package com.soldetra.feature.pay.impl.ui

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Injects PayHomeActivity's route extras (order_id, source, entry) into its @Autowired fields, as ARouter's generated
 * syringe does; a missing extra keeps the field's current value.
 */
class `PayHomeActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as PayHomeActivity
        val intent = substitute.intent
        substitute.orderId = intent.getStringExtra("order_id") ?: substitute.orderId
        substitute.source = intent.getStringExtra("source") ?: substitute.source
        substitute.entry = intent.getStringExtra("entry") ?: substitute.entry
    }
}
