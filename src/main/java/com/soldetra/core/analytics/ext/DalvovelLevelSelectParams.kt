/*
 * Fills an EventParams for the level-select event with the level string as content, the same field
 * layout as the level-detail event.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * 说明：
 * 进入智学课分等级选择参数
 *
 * 事件：app_dalvovel_level_select
 */
internal class DalvovelLevelSelectParams(
    /** 点击类型 */
    private val level: String
) : (EventParams) -> Unit {
    override fun invoke(params: EventParams) {
        params.setAction("app_dalvovel_level_select")
        params.setContent(level)
    }
}
