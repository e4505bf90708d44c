/*
 * Declares no methods; injectIfNeeded in Hilt_RadioHomeFragment casts generatedComponent() to this
 * type before reading the singleton component.
 */
package com.soldetra.feature.radio.impl.ui;

import com.soldetra.everyday.FragmentComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(value = FragmentComponent.class)
@OriginatingElement(topLevelClass = RadioHomeFragment.class)
@GeneratedEntryPoint
public interface RadioHomeFragmentEntryPoint {
}
