/*
 * Callback contract: one method reports a two-string selection, another a cleared selection.
 */
package com.soldetra.feature.lesson.impl.ui.wordspage.selector;

/**
 * 课程类型选择回调接口
 */
public interface WordsCourseTypeSelectListener {
    void onCourseTypeSelected(String type, String typeName);

    /** 选区被清空。 */
    void onSelectionCleared();
}
