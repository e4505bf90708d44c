/*
 * Fills an EventParams for the class-leave event, putting the class type into the type field and
 * the lesson ID into content.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * 说明：
 * 离开课程参数
 *
 * 事件：app_class_leave
 */
internal class ClassLeaveParams(
    /** 课程类型 */
    private val classType: String,
    /** 课程ID */
    private val lessonId: String
) : (EventParams) -> Unit {
    override fun invoke(params: EventParams) {
        params.setAction("app_class_leave")
        params.setType(classType)
        params.setContent(lessonId)
    }
}
