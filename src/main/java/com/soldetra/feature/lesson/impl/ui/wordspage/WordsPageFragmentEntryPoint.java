/*
 * Declares a method-less Hilt entry point installed into FragmentComponent, with WordsPageFragment
 * as its originating top-level class.
 */
package com.soldetra.feature.lesson.impl.ui.wordspage;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import com.soldetra.everyday.FragmentComponent;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = WordsPageFragment.class
)
public interface WordsPageFragmentEntryPoint {
}
