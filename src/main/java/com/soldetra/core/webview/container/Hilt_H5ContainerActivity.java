package com.soldetra.core.webview.container;

import I5.j_2;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.common.ui.BaseActivity;

/**
 * Base class that sets up dependency injection for {@link H5ContainerActivity}.
 */
public abstract class Hilt_H5ContainerActivity extends BaseActivity
    implements L5.b {
  // Generated Component holder.
  public volatile I5.b cachedComponentManager;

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
  public final I5.b componentManager() {
    // The volatile read plus the lock ensures only one manager instance is ever created.
    if (cachedComponentManager == null) {
      synchronized (componentManagerLock) {
        if (cachedComponentManager == null) {
          cachedComponentManager = new I5.b(this);
        }
      }
    }
    return cachedComponentManager;
  }

  @Override
  public final Object d() {
    return componentManager().d();
  }

  /**
   * ActivityContextListener sets this before injecting, so injection runs only once per instance.
   */
  public boolean injected = false;

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return H5.c.a(
        this, super.getDefaultViewModelProviderFactory());
  }

  // Holds an instance of CreationExtras to be used when creating ViewModels.
  public j_2 viewModelExtrasHolder;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Because of short-circuit evaluation, the holder is fetched and assigned only when the
    // application implements L5.b.
    if (getApplication() instanceof L5.b
        && (viewModelExtrasHolder = componentManager().b()).a()) {
      viewModelExtrasHolder.a = getDefaultViewModelCreationExtras();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The null check is needed because onCreate may never assign the holder.
    if (viewModelExtrasHolder != null) viewModelExtrasHolder.a = null;
  }
}
