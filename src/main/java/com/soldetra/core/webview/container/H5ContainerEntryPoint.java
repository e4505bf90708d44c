/*
 * Declares an empty entry-point interface installed in ViewModelComponent and linked to
 * H5ContainerActivity; the kind-0 listener branch casts the generated component to it.
 */
package com.soldetra.core.webview.container;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import com.soldetra.everyday.ViewModelComponent;

@OriginatingElement(
    topLevelClass = H5ContainerActivity.class
)
@GeneratedEntryPoint
@InstallIn(ViewModelComponent.class)
public interface H5ContainerEntryPoint {
}
