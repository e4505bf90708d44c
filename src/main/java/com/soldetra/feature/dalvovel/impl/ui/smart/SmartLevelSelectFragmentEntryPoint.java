package com.soldetra.feature.dalvovel.impl.ui.smart;

import com.soldetra.everyday.FragmentComponentImpl;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Empty. Hilt_SmartLevelSelectFragment casts the result of d() to this, then to
 * FragmentComponentImpl.
 */
@InstallIn(FragmentComponentImpl.class)
@OriginatingElement(
    topLevelClass = SmartLevelSelectFragment.class)
@GeneratedEntryPoint
public interface SmartLevelSelectFragmentEntryPoint {
}
