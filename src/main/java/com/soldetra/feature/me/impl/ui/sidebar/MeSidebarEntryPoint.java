package com.soldetra.feature.me.impl.ui.sidebar;

import com.soldetra.everyday.FragmentComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Generated class from Hilt. DO NOT MODIFY. */
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = MeSidebarFragment.class
)
@GeneratedEntryPoint
public interface MeSidebarEntryPoint {
}
