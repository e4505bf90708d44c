/*
 * Empty entry point installed into FragmentComponent; Hilt_MajorFragment casts its component to it
 * but reads nothing from it.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart;

import com.soldetra.everyday.FragmentComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = MajorFragment.class)
@GeneratedEntryPoint
public interface MajorFragmentEntryPoint {
}
