/*
 * Base class that wires PayIntercepterActivity into Hilt in the same way as the home activity. The
 * constructor registers an ActivityInjectionListener of kind 1, which injects the AnalyticsTracker
 * once the context is available. A lazily built component manager serves generatedComponent and
 * onCreate, which fills the saved-state holder's extras. onDestroy clears the holder.
 */
package com.soldetra.feature.pay.impl.ui;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.common.ui.BaseActivity;

public abstract class Hilt_PayIntercepterActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  public Hilt_PayIntercepterActivity() {
    super();
    // Kind 1 sends the listener to its default branch, which casts this object to
    // Hilt_PayIntercepterActivity.
    addOnContextAvailableListener(new ActivityInjectionListener(this, 1));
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
    // Checked twice so that only early callers take componentLock, and only one manager is created
    // even under concurrent calls.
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
   * Flag flipped by ActivityInjectionListener so that injection runs at most once.
   */
  public boolean injected = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Extras are prepared only for an GeneratedComponentManager<Object> application; otherwise the field stays null, which
    // onDestroy checks for.
    if (getApplication() instanceof GeneratedComponentManager) {
      viewModelCreationExtras = componentManager().getSavedStateHandleHolder();
      if (viewModelCreationExtras.isInvalid()) {
        viewModelCreationExtras.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    if (viewModelCreationExtras != null) {
      viewModelCreationExtras.clear();
    }
  }

  public SavedStateHandleHolder viewModelCreationExtras;
}
