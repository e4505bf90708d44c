/*
 * Hilt entry point for AiClassRoomActivity, installed in ViewModelComponent; it declares no
 * methods, so it only ties that component to the activity.
 */
package com.soldetra.feature.aiclass.impl.ui;

import com.soldetra.everyday.ViewModelComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ViewModelComponent.class)
@OriginatingElement(topLevelClass = AiClassRoomActivity.class)
public interface AiClassRoomEntryPoint {
}
