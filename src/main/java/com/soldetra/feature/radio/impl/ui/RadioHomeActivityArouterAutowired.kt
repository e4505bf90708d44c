package com.soldetra.feature.radio.impl.ui

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Injects RadioHomeActivity's route extras into its @Autowired fields, as ARouter's generated
 * syringe does; a missing extra keeps the field's current value.
 */
class `RadioHomeActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as RadioHomeActivity
        val intent = substitute.intent
        substitute.ageId = intent.getLongExtra("age_id", substitute.ageId)
        substitute.typeId = intent.getLongExtra("type_id", substitute.typeId)
    }
}
