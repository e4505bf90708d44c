/*
 * Wires the activity into Hilt: it lazily builds one ActivityComponentManager, routes ViewModel
 * creation through Hilt's default factories, and keeps a SavedStateHandleHolder from onCreate
 * until onDestroy clears it. The constructor registers a listener that fires when the activity's
 * context becomes available.
 */
package com.soldetra.feature.radio.impl.ui;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.common.ui.BaseActivity;
import com.soldetra.core.webview.container.ActivityContextListener;

public abstract class Hilt_RadioHomeActivity extends BaseActivity implements GeneratedComponentManager<Object> {

  public volatile ActivityComponentManager component;

  public SavedStateHandleHolder componentManager;

  public final Object componentLock = new Object();

  public boolean injected;

  public Hilt_RadioHomeActivity() {
    super();
    this.injected = false;
    this.addOnContextAvailableListener(new ActivityContextListener(this, 11));
  }

  public final ActivityComponentManager getComponent() {
    // Double-checked locking on the volatile field creates the manager once, even if several
    // threads ask at the same time; later calls skip the lock.
    if (this.component == null) {
      synchronized (this.componentLock) {
        if (this.component == null) {
          this.component = new ActivityComponentManager(this);
        }
      }
    }
    return this.component;
  }

  @Override
  public final Object generatedComponent() {
    return this.getComponent().generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the factory from super with Hilt's activity factory, so ViewModels created without an
    // explicit factory go through Hilt.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The manager is only fetched when the Application implements GeneratedComponentManager<Object>; otherwise componentManager
    // stays null and onDestroy skips it.
    boolean isComponentOwner = this.getApplication() instanceof GeneratedComponentManager;
    if (isComponentOwner) {
      this.componentManager = this.getComponent().getSavedStateHandleHolder();
      // Only an invalid holder receives the default ViewModel creation extras; a valid one keeps
      // what it has.
      if (this.componentManager.isInvalid()) {
        this.componentManager.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    SavedStateHandleHolder manager = this.componentManager;
    if (manager != null) {
      manager.clear();
    }
  }
}
