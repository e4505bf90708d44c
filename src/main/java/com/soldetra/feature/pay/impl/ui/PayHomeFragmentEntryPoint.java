/*
 * Empty Hilt entry point installed in FragmentComponent for PayHomeFragment.
 * Hilt_PayHomeFragment.inject casts the generated component to it, then to FragmentComponent.
 */
package com.soldetra.feature.pay.impl.ui;

import com.soldetra.everyday.FragmentComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = PayHomeFragment.class
)
@InstallIn({FragmentComponent.class})
@GeneratedEntryPoint
public interface PayHomeFragmentEntryPoint {
}
