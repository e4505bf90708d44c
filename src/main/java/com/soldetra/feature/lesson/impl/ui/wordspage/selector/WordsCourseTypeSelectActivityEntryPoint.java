package com.soldetra.feature.lesson.impl.ui.wordspage.selector;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import com.soldetra.everyday.ViewModelComponent;

/**
 * Declares no methods. It is installed into com.soldetra.everyday.ViewModelComponent for
 * WordsCourseTypeSelectActivity.
 */
@GeneratedEntryPoint
@InstallIn(ViewModelComponent.class)
@OriginatingElement(
    topLevelClass = WordsCourseTypeSelectActivity.class
)
public interface WordsCourseTypeSelectActivityEntryPoint {
}
