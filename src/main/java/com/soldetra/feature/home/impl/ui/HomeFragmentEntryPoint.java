/*
 * Hilt entry point for HomeFragment, installed in FragmentComponent; Hilt_HomeFragment casts the
 * result of generatedComponent() to it before injecting.
 */
package com.soldetra.feature.home.impl.ui;

import com.soldetra.everyday.FragmentComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = HomeFragment.class)
public interface HomeFragmentEntryPoint {
}
