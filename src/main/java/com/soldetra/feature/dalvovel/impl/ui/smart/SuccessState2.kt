package com.soldetra.feature.dalvovel.impl.ui.smart

import app.dalvovel.dto.DalvoVelUnitDto

/**
 * 成功状态
 * @property levelNumber 级别编号
 * @property units 列表数据
 * @property suggestedFocusLessonIndex 建议聚焦的课程索引
 * @property suggestedFocusLessonSn 建议聚焦的课程SN
 * @property suggestedFocusTag 建议聚焦的标签
 */
data class SuccessState2(
    val levelNumber: String,
    val units: List<DalvoVelUnitDto>,
    val suggestedFocusLessonIndex: Int?,
    val suggestedFocusLessonSn: String?,
    val suggestedFocusTag: String?
) : SmartPlaceholderBase() {
    /**
     * The output is prefixed "Success" instead of the class name. The units list is printed in
     * full, so long lists give long strings.
     */
    override fun toString(): String =
        "Success(levelNumber=$levelNumber, units=$units, suggestedFocusLessonIndex=$suggestedFocusLessonIndex, " +
            "suggestedFocusLessonSn=$suggestedFocusLessonSn, suggestedFocusTag=$suggestedFocusTag)"
}
