/*
 * Stateless loading variant of the lesson card list state, shared as one singleton.
 */
package com.soldetra.feature.lesson.impl.ui.lessoncard;

public final class LoadingLessonCardState extends LessonCardListState
{
    public static final LoadingLessonCardState INSTANCE = new LoadingLessonCardState();
}
