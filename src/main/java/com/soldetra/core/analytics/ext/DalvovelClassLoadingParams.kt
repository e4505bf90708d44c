/*
 * Fills an EventParams for the class-loading event with the given phase string as content; this
 * invoke sets no type.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * 说明：
 * 智学课加载中参数
 *
 * 事件：app_dalvovel_class_loading
 */
internal class DalvovelClassLoadingParams(
    /** 阶段 */
    private val phase: String
) : (EventParams) -> Unit {
    override fun invoke(params: EventParams) {
        params.setAction("app_dalvovel_class_loading")
        params.setContent(phase)
    }
}
