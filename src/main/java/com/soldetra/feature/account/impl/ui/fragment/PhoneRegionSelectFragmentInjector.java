/*
 * Empty Hilt entry point installed in FragmentComponent, with PhoneRegionSelectFragment as its
 * originating class. injectFragment casts the fragment's component to this type.
 */
package com.soldetra.feature.account.impl.ui.fragment;

import com.soldetra.everyday.FragmentComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
        topLevelClass = PhoneRegionSelectFragment.class
)
public interface PhoneRegionSelectFragmentInjector {
}
