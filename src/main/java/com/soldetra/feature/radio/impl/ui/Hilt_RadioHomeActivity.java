package com.soldetra.feature.radio.impl.ui;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.common.ui.BaseActivity;
import com.soldetra.core.webview.container.ActivityContextListener;

public abstract class Hilt_RadioHomeActivity extends BaseActivity implements L5.b {

  public volatile I5.b component;

  public I5.j_2 componentManager;

  public final Object componentLock = new Object();

  public boolean injected;

  public Hilt_RadioHomeActivity() {
    super();
    this.injected = false;
    // Registered in the constructor so it is in place before onCreate makes a context available.
    this.addOnContextAvailableListener(new ActivityContextListener(this, 11));
  }

  /**
   * Double-checked lazy creation: the volatile read skips the lock once set, and the lock stops
   * two threads building separate instances.
   */
  public final I5.b getComponent() {
    if (this.component == null) {
      synchronized (this.componentLock) {
        if (this.component == null) {
          this.component = new I5.b(this);
        }
      }
    }
    return this.component;
  }

  @Override
  public final Object d() {
    return this.getComponent().d();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return H5.c.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The manager is only fetched when the Application implements L5.b; otherwise componentManager
    // stays null and onDestroy skips it.
    boolean isComponentOwner = this.getApplication() instanceof L5.b;
    if (isComponentOwner) {
      this.componentManager = this.getComponent().b();
      if (this.componentManager.a()) {
        this.componentManager.a = this.getDefaultViewModelCreationExtras();
      }
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    I5.j_2 manager = this.componentManager;
    if (manager != null) {
      // Drops the stored creation extras so they are not kept past this activity's destruction.
      manager.a = null;
    }
  }
}
