/*
 * Installed in FragmentComponent; inject casts the fragment's component to this type, then to
 * FragmentComponent to reach singleton providers.
 */
package com.soldetra.feature.account.impl.ui.profile;

import com.soldetra.everyday.FragmentComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = ProfileConfigGuideFragment.class)
@InstallIn({FragmentComponent.class})
@GeneratedEntryPoint
public interface ProfileConfigGuideEntryPoint {
}
