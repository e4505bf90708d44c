package com.soldetra.feature.dalvovel.impl.ui.smart;

import com.soldetra.everyday.FragmentComponentImpl;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Empty. Hilt_SmartCourseListFragment casts the result of d() to this, then to
 * FragmentComponentImpl.
 */
@InstallIn(FragmentComponentImpl.class)
@OriginatingElement(
    topLevelClass = SmartCourseListFragment.class)
@GeneratedEntryPoint
public interface SmartCourseListFragmentEntryPoint {
}
