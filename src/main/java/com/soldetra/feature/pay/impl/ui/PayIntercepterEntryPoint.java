/*
 * Empty Hilt entry point installed in ViewModelComponent for PayIntercepterActivity.
 * ActivityInjectionListener casts that activity's generated component to it before reading the
 * AnalyticsTracker.
 */
package com.soldetra.feature.pay.impl.ui;

import com.soldetra.everyday.ViewModelComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = PayIntercepterActivity.class
)
@InstallIn({ViewModelComponent.class})
@GeneratedEntryPoint
public interface PayIntercepterEntryPoint {
}
