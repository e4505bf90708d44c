/*
 * Fills an EventParams for the level-detail event, carrying the given level string as content;
 * this invoke sets no type.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * 说明：
 * 进入智学课程详情参数
 *
 * 事件：app_dalvovel_level_detail
 */
internal class DalvovelLevelDetailParams(
    /** 进入详情类型 */
    private val level: String
) : (EventParams) -> Unit {
    override fun invoke(params: EventParams) {
        params.setAction("app_dalvovel_level_detail")
        params.setContent(level)
    }
}
