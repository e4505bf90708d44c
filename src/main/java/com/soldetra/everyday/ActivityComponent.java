package com.soldetra.everyday;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;
import dagger.internal.DoubleCheck;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Provider;

public final class ActivityComponent implements ActivityComponentManager.ActivityComponentBuilderEntryPoint, ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
  public final SingletonComponent singletonComponent;

  public final ActivityComponent selfComponent = this;

  public final Provider cachedProvider;

  public ActivityComponent(SingletonComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
    // Made once per ActivityComponent, so this provider lives as long as the component.
    this.cachedProvider = DoubleCheck.provider(new ProviderFactory());
  }

}
