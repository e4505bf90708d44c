package com.soldetra.feature.dalvovel.impl.ui;

import com.soldetra.everyday.ActivityComponentImpl;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Empty marker tied to DalvoVelLockedLessonPreviewActivity, installed into ActivityComponentImpl.
 */
@InstallIn(ActivityComponentImpl.class)
@OriginatingElement(
    topLevelClass = DalvoVelLockedLessonPreviewActivity.class)
@GeneratedEntryPoint
public interface DalvoVelLockedLessonPreviewEntryPoint {
}
