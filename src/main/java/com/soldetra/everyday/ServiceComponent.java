/*
 * Service-level component made by the app-wide component's service builder; it holds only that
 * app-wide component and declares no bindings of its own.
 */
package com.soldetra.everyday;

import dagger.hilt.internal.GeneratedComponent;

import com.soldetra.feature.account.impl.service.MessagingServiceInjector;

public final class ServiceComponent implements dagger.hilt.android.components.ServiceComponent, MessagingServiceInjector, GeneratedComponent {
  public final SingletonComponent singletonComponent;

  public ServiceComponent(SingletonComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
  }

}
