/*
 * Empty Hilt entry point installed in ViewModelComponent for PayHomeActivity.
 * ActivityInjectionListener casts the generated component to it before reading the EventBus.
 */
package com.soldetra.feature.pay.impl.ui;

import com.soldetra.everyday.ViewModelComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = PayHomeActivity.class
)
@InstallIn({ViewModelComponent.class})
@GeneratedEntryPoint
public interface PayHomeActivityEntryPoint {
}
