/*
 * Hilt entry-point marker in the fragment component; Hilt_LearnPageFragment casts its generated
 * component to this type during injection.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage;

import com.soldetra.everyday.FragmentComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint @InstallIn(FragmentComponent.class) @OriginatingElement(
    topLevelClass = LearnPageFragment.class
) public interface LearnPageFragmentInjector {
}
