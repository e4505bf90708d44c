/*
 * Empty Hilt entry point installed in ViewModelComponent, with LoginAccountActivity as its
 * originating class. It declares no methods.
 */
package com.soldetra.feature.account.impl.ui.login;

import com.soldetra.everyday.ViewModelComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ViewModelComponent.class)
@OriginatingElement(
        topLevelClass = LoginAccountActivity.class
)
public interface LoginAccountActivityInjector {
}
