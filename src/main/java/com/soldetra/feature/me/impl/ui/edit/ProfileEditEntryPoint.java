package com.soldetra.feature.me.impl.ui.edit;

import com.soldetra.everyday.ViewModelComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Generated class from Hilt. DO NOT MODIFY. */
@InstallIn(ViewModelComponent.class)
@OriginatingElement(
    topLevelClass = ProfileEditActivity.class
)
@GeneratedEntryPoint
public interface ProfileEditEntryPoint {
}
