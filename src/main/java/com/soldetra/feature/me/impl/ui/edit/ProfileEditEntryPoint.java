package com.soldetra.feature.me.impl.ui.edit;

import com.soldetra.everyday.ActivityComponentImpl;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Generated class from Hilt. DO NOT MODIFY. */
@InstallIn(ActivityComponentImpl.class)
@OriginatingElement(
    topLevelClass = ProfileEditActivity.class
)
@GeneratedEntryPoint
public interface ProfileEditEntryPoint {
}
