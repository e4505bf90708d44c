/*
 * Hilt entry-point marker in the activity component, tied to LessonCardListActivity.
 */
package com.soldetra.feature.lesson.impl.ui.lessoncard;

import com.soldetra.everyday.ActivityComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint @InstallIn(ActivityComponent.class) @OriginatingElement(
    topLevelClass = LessonCardListActivity.class
) public interface LessonCardListActivityInjector {
}
