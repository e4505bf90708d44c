package com.soldetra.feature.dalvovel.impl.ui.smart;

import com.soldetra.everyday.FragmentComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Empty. Hilt_SmartCourseListFragment casts the result of d() to this, then to
 * FragmentComponent.
 */
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = SmartCourseListFragment.class)
@GeneratedEntryPoint
public interface SmartCourseListFragmentEntryPoint {
}
