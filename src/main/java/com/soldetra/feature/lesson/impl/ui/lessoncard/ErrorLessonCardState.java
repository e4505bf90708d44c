/*
 * Stateless error variant of the lesson card list state, shared as one singleton.
 */
package com.soldetra.feature.lesson.impl.ui.lessoncard;

public final class ErrorLessonCardState extends LessonCardListState
{
    public static final ErrorLessonCardState INSTANCE = new ErrorLessonCardState();
}
