/*
 * Lesson card list state for a failed load; toString prints it as Error with its message.
 */
package com.soldetra.feature.lesson.impl.ui.lessoncard

/** 加载失败 */
data class LessonCardError(val error: String) : LessonCardListState() {
    override fun toString(): String = "Error(error=$error)"
}
