/*
 * Fills an EventParams for the go-to-class event, turning the single boolean into the type: true
 * gives watched_preview, false gives not_watch_preview.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * 说明：
 * 智学课去上课参数
 *
 * 事件：app_dalvovel_go_to_class
 */
internal class DalvovelGoToClassParams(
    /** 是否观看试听课 */
    private val watchedPreview: Boolean
) : (EventParams) -> Unit {
    override fun invoke(params: EventParams) {
        params.setAction("app_dalvovel_go_to_class")
        // 是否观看试听课参数
        params.setType(if (watchedPreview) "watched_preview" else "not_watch_preview")
    }
}
