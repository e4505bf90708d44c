/*
 * Supplies WordsCourseTypeSelectActivity's Hilt plumbing: a lazily created
 * ActivityComponentManager backs generatedComponent(), view models get a Hilt-wrapped factory, and
 * a SavedStateHandleHolder lives from onCreate to onDestroy. The constructor registers a
 * context-available listener. onCreate obtains the holder and sets its extras when needed, and the
 * final onDestroy clears it.
 */
package com.soldetra.feature.lesson.impl.ui.wordspage.selector;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.common.ui.BaseActivity;
import com.soldetra.core.webview.container.ActivityContextListener;

public abstract class Hilt_WordsCourseTypeSelectActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  public SavedStateHandleHolder viewModelComponent;

  /**
   * Volatile so a manager assigned inside the lock is seen complete by threads reading it outside
   * the lock.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock;

  public boolean injected;

  public Hilt_WordsCourseTypeSelectActivity() {
    componentManagerLock = new Object();
    injected = false;
    addOnContextAvailableListener(new ActivityContextListener(this, 9));
  }

  @NonNull
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Rechecked under the lock so two threads that both saw null still build just one manager.
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @NonNull
  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's DefaultViewModelFactories receives the inherited factory and returns the one this
    // activity's view models are built with.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // If the application is not an GeneratedComponentManager<Object>, viewModelComponent stays null. onDestroy relies on that
    // null check.
    if (getApplication() instanceof GeneratedComponentManager) {
      viewModelComponent = componentManager().getSavedStateHandleHolder();
      // An already valid holder keeps its extras; only an invalid one is given the default
      // creation extras.
      if (viewModelComponent.isInvalid()) {
        viewModelComponent.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @CallSuper
  @Override
  public final void onDestroy() {
    super.onDestroy();
    if (viewModelComponent != null) {
      viewModelComponent.clear();
    }
  }
}
