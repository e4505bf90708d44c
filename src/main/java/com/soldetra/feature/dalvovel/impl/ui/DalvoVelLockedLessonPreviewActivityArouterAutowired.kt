package com.soldetra.feature.dalvovel.impl.ui

import com.alibaba.android.arouter.facade.template.ISyringe
import com.soldetra.feature.dalvovel.api.DalvoVelLockedPreviewArgs

/**
 * Injects DalvoVelLockedLessonPreviewActivity's route extras into its @Autowired fields, as ARouter's
 * generated syringe does; a missing extra keeps the field's current value.
 */
class `DalvoVelLockedLessonPreviewActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as DalvoVelLockedLessonPreviewActivity
        val intent = substitute.intent
        substitute.args = intent.getParcelableExtra<DalvoVelLockedPreviewArgs>("args") ?: substitute.args
        substitute.lessonSn = intent.getStringExtra("lessonSn") ?: substitute.lessonSn
    }
}
