package com.soldetra.core.webview.container;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.common.ui.BaseActivity;

/**
 * Base class that sets up dependency injection for {@link H5ContainerActivity}.
 */
public abstract class Hilt_H5ContainerActivity extends BaseActivity
    implements GeneratedComponentManager<Object> {
  // Generated Component holder.
  public volatile ActivityComponentManager cachedComponentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Kind 0 routes the shared listener to the H5 container branch, which injects once the
   * activity's context becomes available.
   */
  public Hilt_H5ContainerActivity() {
    addOnContextAvailableListener(
        new ActivityContextListener(this, 0));
  }

  /**
   * Lazily creates the component manager, using double-checked locking.
   */
  public final ActivityComponentManager componentManager() {
    // The volatile read plus the lock ensures only one manager instance is ever created.
    if (cachedComponentManager == null) {
      synchronized (componentManagerLock) {
        if (cachedComponentManager == null) {
          cachedComponentManager = new ActivityComponentManager(this);
        }
      }
    }
    return cachedComponentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * ActivityContextListener sets this before injecting, so injection runs only once per instance.
   */
  public boolean injected = false;

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  // Holds an instance of CreationExtras to be used when creating ViewModels.
  public SavedStateHandleHolder viewModelExtrasHolder;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Because of short-circuit evaluation, the holder is fetched and assigned only when the
    // application implements GeneratedComponentManager<Object>.
    if (getApplication() instanceof GeneratedComponentManager
        && (viewModelExtrasHolder = componentManager().getSavedStateHandleHolder()).isInvalid()) {
      viewModelExtrasHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The null check is needed because onCreate may never assign the holder.
    if (viewModelExtrasHolder != null) viewModelExtrasHolder.clear();
  }
}
