package com.soldetra.feature.lesson.impl.ui.overview

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Injects DailyLessonOverviewActivity's route extras into its @Autowired fields, as ARouter's generated
 * syringe does; a missing extra keeps the field's current value.
 */
class `DailyLessonOverviewActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as DailyLessonOverviewActivity
        val intent = substitute.intent
        substitute.lessonId = intent.getLongExtra("lessonId", substitute.lessonId)
        substitute.courseSn = intent.getStringExtra("courseSn") ?: substitute.courseSn
        substitute.headerColor = intent.getIntExtra("headerColor", substitute.headerColor)
    }
}
