package com.soldetra.feature.dalvovel.impl.ui.smart;

import com.soldetra.everyday.ViewModelComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Empty. ActivityContextListener casts the component to this, then to ViewModelComponent.
 */
@InstallIn(ViewModelComponent.class)
@OriginatingElement(
    topLevelClass = SmartCourseDetailActivity.class)
@GeneratedEntryPoint
public interface SmartCourseDetailEntryPoint {
}
