/*
 * Empty entry point in ViewModelComponent; ActivityContextListener's default branch casts the
 * component to it and only null-checks it.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart;

import com.soldetra.everyday.ViewModelComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ViewModelComponent.class)
@OriginatingElement(
    topLevelClass = SmartLevelSelectActivity.class)
@GeneratedEntryPoint
public interface SmartLevelSelectActivityEntryPoint {
}
