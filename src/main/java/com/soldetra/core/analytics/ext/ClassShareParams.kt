/*
 * Fills an EventParams for the class-share event, putting class type, lesson ID and share result
 * into the type, content and result fields respectively.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * 说明：
 * 分享课程参数
 *
 * 事件：app_class_share
 */
internal class ClassShareParams(
    /** 课程类型 */
    private val classType: String,
    /** 课程ID */
    private val lessonId: String,
    /** 分享结果 */
    private val shareResult: String
) : (EventParams) -> Unit {
    override fun invoke(params: EventParams) {
        params.setAction("app_class_share")
        params.setType(classType)
        params.setContent(lessonId)
        params.setResult(shareResult)
    }
}
