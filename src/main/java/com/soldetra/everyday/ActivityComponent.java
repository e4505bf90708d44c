/*
 * Activity-retained component that sits between the app-wide SingletonComponent and the
 * activity-level components it builds. It owns one retained lifecycle: ProviderFactory makes a new
 * RetainedLifecycleImpl on every call, but the DoubleCheck wrapper keeps the first one, so
 * getActivityRetainedLifecycle returns that same object for as long as this component lives.
 */
package com.soldetra.everyday;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.internal.DoubleCheck;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Provider;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

import android.app.Activity;

public final class ActivityComponent implements dagger.hilt.android.components.ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
  public final SingletonComponent singletonComponent;

  public final ActivityComponent selfComponent = this;

  public final Provider cachedProvider;

  public ActivityComponent(SingletonComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
    this.cachedProvider = DoubleCheck.provider(new ProviderFactory());
  }

  @Override
  public ActivityComponentBuilder activityComponentBuilder() {
    return new ActivityComponentBuilder() {
      @Override
      public ActivityComponentBuilder activity(Activity activity) {
        return this;
      }

      @Override
      public dagger.hilt.android.components.ActivityComponent build() {
        // Each build() makes a new ViewModelComponent that holds this component and the app-wide
        // one; the activity given to the builder is not kept.
        return new ViewModelComponent(singletonComponent, ActivityComponent.this);
      }
    };
  }

  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return (ActivityRetainedLifecycle) cachedProvider.get();
  }
}
