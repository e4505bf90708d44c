/*
 * Hilt base for an activity built on BaseActivity. The constructor registers a context-available
 * listener. componentManager() creates the ActivityComponentManager on its first call, and that
 * manager backs generatedComponent and, through Hilt, the default ViewModel factory. onCreate
 * fetches the SavedStateHandleHolder and onDestroy clears it, with the field carrying the holder
 * between the two callbacks.
 */
package com.soldetra.everyday.splash;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.common.ui.BaseActivity;
import com.soldetra.core.webview.container.ActivityContextListener;

public abstract class Hilt_SplashActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile, so the unlocked first check in componentManager() never sees a partly built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  public boolean injected = false;

  public Hilt_SplashActivity() {
    super();
    // Registered in the constructor so it is already in place when the context becomes available.
    // The integer is passed through unchanged.
    addOnContextAvailableListener(new ActivityContextListener(this, 2));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The default factory from the BaseActivity chain becomes the delegate of Hilt's activity
    // factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Lazily creates the component manager using double-checked locking.
   */
  public final ActivityComponentManager componentManager() {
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
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The holder stays null unless the application implements GeneratedComponentManager<Object>. onDestroy relies on that null
    // check.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are assigned only when the holder reports isInvalid().
      if (savedStateHandleHolder.isInvalid()) 
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public final void onDestroy() {
    // super.onDestroy runs first, and the holder is cleared afterwards only if onCreate assigned
    // it.
    super.onDestroy();
    if (savedStateHandleHolder != null) 
      savedStateHandleHolder.clear();
  }
}
