/*
 * An empty Hilt entry point for SplashActivity, installed in the app's ViewModelComponent, with no
 * accessor methods.
 */
package com.soldetra.everyday.splash;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SplashActivity.class
)
@GeneratedEntryPoint
@InstallIn(com.soldetra.everyday.ViewModelComponent.class)
public interface SplashActivityEntryPoint {
}
