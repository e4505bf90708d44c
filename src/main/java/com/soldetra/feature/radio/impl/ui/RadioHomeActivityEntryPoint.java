/*
 * Declares no methods; its annotations install it in ViewModelComponent and link it to
 * RadioHomeActivity as its originating class.
 */
package com.soldetra.feature.radio.impl.ui;

import com.soldetra.everyday.ViewModelComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(value = ViewModelComponent.class)
@OriginatingElement(topLevelClass = RadioHomeActivity.class)
@GeneratedEntryPoint
public interface RadioHomeActivityEntryPoint {
}
