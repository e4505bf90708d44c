package com.soldetra.everyday;

public final class ActivityComponent implements I5.a_2, I5.f, L5.a_2 {
  public final SingletonComponent singletonComponent;

  public final ActivityComponent selfComponent = this;

  public final N5.c cachedProvider;

  public ActivityComponent(SingletonComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
    // Made once per ActivityComponent, so this provider lives as long as the component.
    this.cachedProvider = N5.a_2.a(new ProviderFactory());
  }

}
