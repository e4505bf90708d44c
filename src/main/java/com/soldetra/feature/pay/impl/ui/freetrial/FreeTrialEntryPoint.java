/*
 * An empty marker interface installed in ViewModelComponent and tied to FreeTrialActivity.
 * ContextListener casts the activity's component to it.
 */
package com.soldetra.feature.pay.impl.ui.freetrial;

import com.soldetra.everyday.ViewModelComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ViewModelComponent.class)
@OriginatingElement(topLevelClass = FreeTrialActivity.class)
@GeneratedEntryPoint
public interface FreeTrialEntryPoint {
}
