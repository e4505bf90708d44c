/*
 * Declares a method-less Hilt entry point installed into ViewModelComponent, with
 * DailyLessonOverviewActivity as its originating top-level class.
 */
package com.soldetra.feature.lesson.impl.ui.overview;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import com.soldetra.everyday.ViewModelComponent;

@GeneratedEntryPoint
@InstallIn(ViewModelComponent.class)
@OriginatingElement(
    topLevelClass = DailyLessonOverviewActivity.class
)
public interface DailyLessonOverviewActivityEntryPoint {
}
