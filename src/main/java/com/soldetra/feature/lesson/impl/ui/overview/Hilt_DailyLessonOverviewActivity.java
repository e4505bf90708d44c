/*
 * Supplies DailyLessonOverviewActivity's Hilt plumbing through three pieces: a lazily created
 * ActivityComponentManager that serves the generated component, a view-model factory wrapped by
 * Hilt, and a SavedStateHandleHolder tied to the activity lifecycle. The constructor registers a
 * context-available listener. onCreate fetches the holder from the component manager and primes
 * it, and onDestroy clears it. Subclasses overriding either method must call super.
 */
package com.soldetra.feature.lesson.impl.ui.overview;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.common.ui.BaseActivity;
import com.soldetra.core.webview.container.ActivityContextListener;

public abstract class Hilt_DailyLessonOverviewActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  public SavedStateHandleHolder viewModelComponent;

  /**
   * Volatile so the double-checked locking in componentManager() publishes a fully built manager
   * to other threads.
   */
  public volatile ActivityComponentManager generatedComponentManager;
  public final Object componentManagerLock;

  public boolean injected;

  public Hilt_DailyLessonOverviewActivity() {
    componentManagerLock = new Object();
    injected = false;
    addOnContextAvailableListener(new ActivityContextListener(this, 8));
  }

  @NonNull
  public final ActivityComponentManager componentManager() {
    // Double-checked lock: the unlocked test skips synchronization once the manager exists, and
    // the locked retest ensures two racing threads create only one manager.
    if (generatedComponentManager == null) {
      synchronized (componentManagerLock) {
        if (generatedComponentManager == null) {
          generatedComponentManager = new ActivityComponentManager(this);
        }
      }
    }
    return generatedComponentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @NonNull
  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hands the inherited factory to Hilt's DefaultViewModelFactories, which returns the factory
    // used for this activity's view models.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // If the application does not implement GeneratedComponentManager<Object>, viewModelComponent stays null, so onDestroy must
    // check for null.
    if (getApplication() instanceof GeneratedComponentManager) {
      viewModelComponent = componentManager().getSavedStateHandleHolder();
      // Extras are set only when the holder reports itself invalid, so a holder that already has
      // them is left unchanged.
      if (viewModelComponent.isInvalid()) {
        viewModelComponent.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @CallSuper
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (viewModelComponent != null) {
      viewModelComponent.clear();
    }
  }
}
