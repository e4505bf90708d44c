/*
 * Hilt base for the deep link dispatcher activity. The constructor registers a context-available
 * listener. componentManager() creates the ActivityComponentManager on first use, and that manager
 * backs generatedComponent and Hilt's default ViewModel factory. onCreate stores the
 * SavedStateHandleHolder in a field, and onDestroy later clears it.
 */
package com.soldetra.everyday.deeplink;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.webview.container.ActivityContextListener;

public abstract class Hilt_DeepLinkDispatcherActivity extends ComponentActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile, so a thread that sees a non-null value without taking the lock also sees the fully
   * built manager. It is written only inside componentManager().
   */
  public volatile ActivityComponentManager componentManager;

  /**
   * A final monitor, so every caller of componentManager() synchronizes on the same object.
   */
  public final Object componentManagerLock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  public boolean injected = false;

  public Hilt_DeepLinkDispatcherActivity() {
    super();
    // ComponentActivity fires this listener during super.onCreate, before the holder logic below
    // runs. The integer is passed on as given.
    addOnContextAvailableListener(new ActivityContextListener(this, 1));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory receives the superclass factory as its delegate.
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
    // Skipped when the application does not implement GeneratedComponentManager<Object>. The holder then stays null, which is
    // why onDestroy checks it.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Creation extras are stored only when the holder reports isInvalid().
      if (savedStateHandleHolder.isInvalid()) 
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) 
      savedStateHandleHolder.clear();
  }
}
