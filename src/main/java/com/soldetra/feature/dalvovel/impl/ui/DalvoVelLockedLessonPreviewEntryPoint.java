package com.soldetra.feature.dalvovel.impl.ui;

import com.soldetra.everyday.ViewModelComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Empty marker tied to DalvoVelLockedLessonPreviewActivity, installed into ViewModelComponent.
 */
@InstallIn(ViewModelComponent.class)
@OriginatingElement(
    topLevelClass = DalvoVelLockedLessonPreviewActivity.class)
@GeneratedEntryPoint
public interface DalvoVelLockedLessonPreviewEntryPoint {
}
