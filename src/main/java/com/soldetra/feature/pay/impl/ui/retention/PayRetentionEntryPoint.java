/*
 * An empty marker interface installed in FragmentComponent for PayRetentionDialog. injectIfNeeded
 * casts the fragment's component to it.
 */
package com.soldetra.feature.pay.impl.ui.retention;

import com.soldetra.everyday.FragmentComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = PayRetentionDialog.class)
@GeneratedEntryPoint
public interface PayRetentionEntryPoint {
}
