/*
 * Holder value with an optional levelSn; toString prints ShowCourseList(levelSn=…).
 */
package com.soldetra.feature.dalvovel.impl.ui.smart

data class ShowCourseListState(val levelSn: String?) : SmartBaseHolder() {
    override fun toString(): String = "ShowCourseList(levelSn=$levelSn)"
}
