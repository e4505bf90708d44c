/*
 * Abstract base for the lesson card list states, with no members.
 */
package com.soldetra.feature.lesson.impl.ui.lessoncard;

public abstract class LessonCardListState {
}
