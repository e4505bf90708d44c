/*
 * Declares a method-less Hilt entry point installed into FragmentComponent; the selector fragment
 * base casts its generated component to this type during injection.
 */
package com.soldetra.feature.lesson.impl.ui.wordspage.selector;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import com.soldetra.everyday.FragmentComponent;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = WordsCourseTypeSelectorFragment.class
)
public interface WordsCourseTypeSelectorFragmentEntryPoint {
}
