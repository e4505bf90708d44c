/*
 * Supplies MainActivity's Hilt plumbing: generatedComponent() is served by an
 * ActivityComponentManager created on first demand, and the default view-model factory is wrapped
 * by Hilt. A SavedStateHandleHolder is obtained in onCreate and cleared in onDestroy. The
 * constructor also registers a context-available listener before any lifecycle callback runs.
 * onCreate stays open to subclasses, which must call super, while onDestroy is final.
 */
package com.soldetra.feature.main.impl.ui;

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

public abstract class Hilt_MainActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  public SavedStateHandleHolder viewModelComponent;

  /**
   * Volatile, paired with componentManagerLock, so threads reading it outside the lock see a fully
   * constructed manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock;

  public boolean injected;

  public Hilt_MainActivity() {
    componentManagerLock = new Object();
    injected = false;
    addOnContextAvailableListener(new ActivityContextListener(this, 10));
  }

  @NonNull
  public final ActivityComponentManager componentManager() {
    // The first check avoids locking after creation; the second, inside the lock, stops a racing
    // thread from creating a second manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @NonNull
  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without an GeneratedComponentManager<Object> application, viewModelComponent stays null. onDestroy guards against that.
    if (getApplication() instanceof GeneratedComponentManager) {
      viewModelComponent = componentManager().getSavedStateHandleHolder();
      // Default creation extras are applied only to an invalid holder; a valid one keeps what it
      // has.
      if (viewModelComponent.isInvalid()) {
        viewModelComponent.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @CallSuper
  @Override
  public final void onDestroy() {
    super.onDestroy();
    if (viewModelComponent != null) {
      viewModelComponent.clear();
    }
  }
}
