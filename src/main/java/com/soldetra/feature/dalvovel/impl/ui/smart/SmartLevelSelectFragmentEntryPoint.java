package com.soldetra.feature.dalvovel.impl.ui.smart;

import com.soldetra.everyday.FragmentComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Empty. Hilt_SmartLevelSelectFragment casts the result of d() to this, then to
 * FragmentComponent.
 */
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = SmartLevelSelectFragment.class)
@GeneratedEntryPoint
public interface SmartLevelSelectFragmentEntryPoint {
}
