package com.soldetra.feature.main.impl.ui;

import I5.j_2;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.common.ui.BaseActivity;
import com.soldetra.core.webview.container.ActivityContextListener;

/**
 * The component manager is lazy. The view-model component is set in onCreate and cleared in
 * onDestroy.
 */
public abstract class Hilt_MainActivity extends BaseActivity implements L5.b {
  public j_2 viewModelComponent;

  public volatile I5.b componentManager;

  public final Object componentManagerLock;

  public boolean injected;

  public Hilt_MainActivity() {
    componentManagerLock = new Object();
    injected = false;
    // Registered in the constructor, ahead of onCreate's context-available dispatch.
    addOnContextAvailableListener(new ActivityContextListener(this, 10));
  }

  @NonNull
  public final I5.b componentManager() {
    // The volatile read plus the locked recheck create exactly one manager, even under races.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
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

  @NonNull
  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return H5.c.a(this, super.getDefaultViewModelProviderFactory());
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without an L5.b application, viewModelComponent stays null. onDestroy guards against that.
    if (getApplication() instanceof L5.b) {
      viewModelComponent = componentManager().b();
      if (viewModelComponent.a()) {
        viewModelComponent.a = getDefaultViewModelCreationExtras();
      }
    }
  }

  @CallSuper
  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Drops the stored creation extras after destroy.
    if (viewModelComponent != null) {
      viewModelComponent.a = null;
    }
  }
}
