package com.soldetra.feature.main.impl.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import com.soldetra.everyday.ViewModelComponent;

/**
 * Declares no methods. It is installed into com.soldetra.everyday.ViewModelComponent for
 * MainActivity.
 */
@GeneratedEntryPoint
@InstallIn(ViewModelComponent.class)
@OriginatingElement(
        topLevelClass = MainActivity.class
)
public interface MainActivityEntryPoint {
}
