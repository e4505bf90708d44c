/*
 * Base class that wires PayHomeActivity into Hilt. The constructor registers an
 * ActivityInjectionListener of kind 0, which injects fields when the context becomes available. A
 * component manager created on first use serves generatedComponent and onCreate, where the
 * saved-state holder receives its extras. onDestroy then clears that holder.
 */
package com.soldetra.feature.pay.impl.ui;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.common.ui.BaseActivity;

public abstract class Hilt_PayHomeActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  public Hilt_PayHomeActivity() {
    super();
    // Registering here, in the constructor, puts the listener in place before the activity's
    // context becomes available, which is when it fires.
    addOnContextAvailableListener(new ActivityInjectionListener(this, 0));
  }

  @Override public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  // Generated Component
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Returns the component manager, creating it on first use.
   */
  public final ActivityComponentManager componentManager() {
    // The first check skips the lock once the manager exists. The second check, inside the lock,
    // stops two threads from each creating one. The volatile field lets other threads see a fully
    // built manager.
    if (componentManager == null) {
      synchronized (componentLock) {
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

  /**
   * ActivityInjectionListener reads and sets this flag so that injection runs only once.
   */
  public boolean injected = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The extras are set up only when the application implements GeneratedComponentManager<Object>; otherwise
    // viewModelCreationExtras stays null, which onDestroy allows for.
    if (getApplication() instanceof GeneratedComponentManager) {
      viewModelCreationExtras = componentManager().getSavedStateHandleHolder();
      // Extras are written only when the holder reports itself invalid, so a holder that already
      // has extras keeps them.
      if (viewModelCreationExtras.isInvalid()) {
        viewModelCreationExtras.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (viewModelCreationExtras != null) {
      viewModelCreationExtras.clear();
    }
  }

  public SavedStateHandleHolder viewModelCreationExtras;
}
