/*
 * Reports a classroom share with the action app_classroom_share.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/** 课堂分享：app_classroom_share。 */
internal class ClassroomShareEvent(
    private val isFromCongrats: Boolean,
    private val classroomId: String?,
) : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action("app_classroom_share")
        // A true flag picks congrats_page, otherwise classroom_page.
        p.page(if (isFromCongrats) "congrats_page" else "classroom_page")
        // A null or empty id adds no lesson_id key. Otherwise it is written straight into the
        // params map.
        if (!classroomId.isNullOrEmpty()) {
            p.params["lesson_id"] = classroomId
        }
    }
}
