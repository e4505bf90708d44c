package com.soldetra.everyday.splash;

import I5.j_2;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.common.ui.BaseActivity;
import com.soldetra.core.webview.container.ActivityContextListener;

public abstract class Hilt_SplashActivity extends BaseActivity implements L5.b {
  public volatile I5.b componentManager;

  public final Object componentManagerLock = new Object();

  public j_2 savedStateHandleHolder;

  public boolean injected = false;

  public Hilt_SplashActivity() {
    super();
    // Same wiring as the deep link activity, but on top of BaseActivity and with a different
    // listener argument.
    addOnContextAvailableListener(new ActivityContextListener(this, 2));
  }

  @Override
  public final Object d() {
    return componentManager().d();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return H5.c.a(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Lazily creates the component manager using double-checked locking.
   */
  public final I5.b componentManager() {
    // The volatile field plus the lock ensure a single manager, safely published across threads.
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
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The holder stays null unless the application implements L5.b. onDestroy relies on that null
    // check.
    if (getApplication() instanceof L5.b) {
      savedStateHandleHolder = componentManager().b();
      // Extras are assigned only when the holder's a() returns true.
      if (savedStateHandleHolder.a()) 
        savedStateHandleHolder.a = getDefaultViewModelCreationExtras();
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Clears the held extras so they are not kept past destroy.
    if (savedStateHandleHolder != null) 
      savedStateHandleHolder.a = null;
  }
}
