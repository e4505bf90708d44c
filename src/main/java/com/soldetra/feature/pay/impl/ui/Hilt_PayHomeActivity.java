package com.soldetra.feature.pay.impl.ui;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.common.ui.BaseActivity;

public abstract class Hilt_PayHomeActivity extends BaseActivity implements L5.b {
  public Hilt_PayHomeActivity() {
    super();
    // Injection waits until a context is available; kind 0 sends the listener to the
    // PayHomeActivity branch.
    addOnContextAvailableListener(new ActivityInjectionListener(this, 0));
  }

  @Override public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return H5.c.a(this, super.getDefaultViewModelProviderFactory());
  }

  // Generated Component
  public volatile I5.b componentManager;

  public final Object componentLock = new Object();

  /**
   * Returns the component manager, creating it on first use.
   */
  public final I5.b componentManager() {
    // Double-checked locking: the volatile field plus componentLock ensure concurrent first calls
    // create only one manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new I5.b(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object d() {
    return componentManager().d();
  }

  public boolean injected = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The extras are set up only when the application implements L5.b; otherwise
    // viewModelCreationExtras stays null, which onDestroy allows for.
    if (getApplication() instanceof L5.b) {
      viewModelCreationExtras = componentManager().b();
      if (viewModelCreationExtras.a()) {
        viewModelCreationExtras.a = getDefaultViewModelCreationExtras();
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (viewModelCreationExtras != null) {
      viewModelCreationExtras.a = null;
    }
  }

  public I5.j_2 viewModelCreationExtras;
}
