package com.soldetra.feature.dalvovel.impl.ui.smart

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Injects SmartCourseDetailActivity's route extra into its @Autowired field, as ARouter's generated
 * syringe does; a missing extra keeps the field's current value.
 */
class `SmartCourseDetailActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as SmartCourseDetailActivity
        substitute.lessonSn = substitute.intent.getStringExtra("lessonSn") ?: substitute.lessonSn
    }
}
