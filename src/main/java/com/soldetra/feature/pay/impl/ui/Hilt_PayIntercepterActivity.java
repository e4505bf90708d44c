package com.soldetra.feature.pay.impl.ui;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.common.ui.BaseActivity;

public abstract class Hilt_PayIntercepterActivity extends BaseActivity implements L5.b {
  public Hilt_PayIntercepterActivity() {
    super();
    // Kind 1 takes the listener's default branch, which fills analyticsTracker; any non-zero kind
    // would do the same.
    addOnContextAvailableListener(new ActivityInjectionListener(this, 1));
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
    // Double-checked locking: volatile plus componentLock guarantee a single manager across
    // concurrent first calls.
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
    // Extras are prepared only for an L5.b application; otherwise the field stays null, which
    // onDestroy checks for.
    if (getApplication() instanceof L5.b) {
      viewModelCreationExtras = componentManager().b();
      if (viewModelCreationExtras.a()) {
        viewModelCreationExtras.a = getDefaultViewModelCreationExtras();
      }
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    if (viewModelCreationExtras != null) {
      viewModelCreationExtras.a = null;
    }
  }

  public I5.j_2 viewModelCreationExtras;
}
