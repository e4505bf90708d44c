/*
 * Marker type installed in ViewModelComponent; the context listener casts PickCountryActivity's
 * component to it without calling anything.
 */
package com.soldetra.feature.account.impl.ui.profile;

import com.soldetra.everyday.ViewModelComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = PickCountryActivity.class)
@InstallIn({ViewModelComponent.class})
@GeneratedEntryPoint
public interface PickCountryEntryPoint {
}
