/*
 * An empty Hilt entry point tied to DeepLinkDispatcherActivity and installed in the app's
 * ViewModelComponent; it declares no accessors.
 */
package com.soldetra.everyday.deeplink;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DeepLinkDispatcherActivity.class
)
@GeneratedEntryPoint
@InstallIn(com.soldetra.everyday.ViewModelComponent.class)
public interface DeepLinkDispatcherEntryPoint {
}
