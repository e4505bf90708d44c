package com.soldetra.everyday;

import com.soldetra.feature.account.impl.service.MessagingServiceInjector;

/**
 * Services reach only singleton bindings; no activity or view-model component is held.
 */
public final class ServiceComponent implements MessagingServiceInjector, L5.a_2 {
  public final SingletonComponent singletonComponent;

  public ServiceComponent(SingletonComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
  }

}
