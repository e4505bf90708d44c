/*
 * Empty Hilt entry point installed in ServiceComponent, with MyFirebaseMessagingService as its
 * originating class. It declares no methods of its own.
 */
package com.soldetra.feature.account.impl.service;

import com.soldetra.everyday.ServiceComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
@OriginatingElement(
        topLevelClass = MyFirebaseMessagingService.class
)
public interface MessagingServiceInjector {
}
