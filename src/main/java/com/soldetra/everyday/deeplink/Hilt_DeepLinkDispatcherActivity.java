package com.soldetra.everyday.deeplink;

import I5.j_2;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.webview.container.ActivityContextListener;

public abstract class Hilt_DeepLinkDispatcherActivity extends ComponentActivity implements L5.b {
  public volatile I5.b componentManager;

  public final Object componentManagerLock = new Object();

  public j_2 savedStateHandleHolder;

  public boolean injected = false;

  public Hilt_DeepLinkDispatcherActivity() {
    super();
    // Registered in the constructor so the listener is in place before ComponentActivity
    // dispatches context availability during super.onCreate.
    addOnContextAvailableListener(new ActivityContextListener(this, 1));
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
    // The field is volatile, so the unlocked first read sees only a fully built manager. The lock
    // then makes sure only one manager is created.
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
    // Skipped when the application does not implement L5.b. The holder then stays null, which is
    // why onDestroy checks it.
    if (getApplication() instanceof L5.b) {
      savedStateHandleHolder = componentManager().b();
      // Creation extras are stored only when the holder's a() returns true.
      if (savedStateHandleHolder.a()) 
        savedStateHandleHolder.a = getDefaultViewModelCreationExtras();
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Drops the stored extras reference when the activity is destroyed.
    if (savedStateHandleHolder != null) 
      savedStateHandleHolder.a = null;
  }
}
