package com.soldetra.feature.lesson.impl.ui.lessoncard

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Injects LessonCardListActivity's route extras into its @Autowired fields, as ARouter's generated
 * syringe does; a missing extra keeps the field's current value.
 */
class `LessonCardListActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as LessonCardListActivity
        val intent = substitute.intent
        substitute.courseSn = intent.getStringExtra("courseSn") ?: substitute.courseSn
        substitute.fromCustomPage = intent.getBooleanExtra("fromCustomPage", substitute.fromCustomPage)
        substitute.courseTypeCode = intent.getStringExtra("courseTypeCode") ?: substitute.courseTypeCode
        substitute.bizCode = intent.getStringExtra("bizCode") ?: substitute.bizCode
    }
}
