/*
 * Supplies Hilt wiring for the profile edit screen. The constructor registers a
 * ProfileEditContextListener, which, on the first available context, marks the activity injected
 * and fetches its generated component. That component comes from one lazily created
 * ActivityComponentManager. The same manager hands out the SavedStateHandleHolder that onCreate
 * fills with view-model creation extras and onDestroy clears. Default ViewModel creation goes
 * through Hilt's activity factory, which wraps the framework default.
 */
package com.soldetra.feature.me.impl.ui.edit;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.common.ui.BaseActivity;

/** Generated class from Hilt. DO NOT MODIFY. */
public abstract class Hilt_ProfileEditActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  /**
   * Stays null unless onCreate found a component-managing Application, which is why onDestroy
   * checks it for null.
   */
  public SavedStateHandleHolder extrasHolder;

  /**
   * Volatile so the first, unlocked read in acquireComponentManager sees a fully built manager
   * without taking the lock.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Read and set by ProfileEditContextListener, so injection runs at most once per activity
   * instance.
   */
  public boolean injected = false;

  public Hilt_ProfileEditActivity() {
    addOnContextAvailableListener(new ProfileEditContextListener(this));
  }

  /** The hilt activity component manager. */
  public final ActivityComponentManager acquireComponentManager() {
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
  public final Object generatedComponent() {
    return acquireComponentManager().generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this,
        super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The holder is set up only when the Application implements GeneratedComponentManager<Object>.
    if (getApplication() instanceof GeneratedComponentManager) {
      extrasHolder = acquireComponentManager().getSavedStateHandleHolder();
      // Extras are set only while the holder reports itself invalid, so a holder that already has
      // extras keeps them.
      if (extrasHolder.isInvalid()) {
        extrasHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    SavedStateHandleHolder extrasHolder = this.extrasHolder;
    if (extrasHolder != null) {
      extrasHolder.clear();
    }
  }
}
