/*
 * Fills an EventParams for the lesson button event, passing the caller's action type unchanged
 * into the type field.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * 说明：
 * 智学课按钮点击参数
 *
 * 事件：app_dalvovel_lesson
 */
internal class DalvovelLessonActionParams(
    /** 点击类型 */
    private val actionType: String
) : (EventParams) -> Unit {
    override fun invoke(params: EventParams) {
        params.setAction("app_dalvovel_lesson")
        params.setType(actionType)
    }
}
