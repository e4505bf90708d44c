package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * 完成选择后触发
 *
 * 埋点 Payload 组装指引：
 * - params.action = app_input_complete
 * - params.type = mode
 */
internal class SelectedInterestEvent(
    private val mode: String,
) : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action = "app_input_complete"
        // mode is written into type as-is, with no validation or mapping.
        p.type = mode
    }
}
