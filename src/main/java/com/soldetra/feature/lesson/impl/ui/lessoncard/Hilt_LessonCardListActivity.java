/*
 * Hilt base for LessonCardListActivity. It owns a lazily built activity component manager, which
 * is exposed through generatedComponent. In onCreate it may fill the saved-state holder with the
 * default creation extras, and in onDestroy it clears that holder. View-model creation goes
 * through a Hilt factory.
 */
package com.soldetra.feature.lesson.impl.ui.lessoncard;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.common.ui.BaseActivity;
import com.soldetra.core.webview.container.ActivityContextListener;

public abstract class Hilt_LessonCardListActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_LessonCardListActivity() {
    // Registered in the constructor so the listener runs when the context becomes available, which
    // happens before onCreate.
    this.addOnContextAvailableListener(new ActivityContextListener(this, 7));
  }

  @Override
  public final Object generatedComponent() {
    return this.getComponentManager().generatedComponent();
  }

  public final ActivityComponentManager getComponentManager() {
    // Double-checked locking creates exactly one ActivityComponentManager per activity, even with concurrent callers.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  public SavedStateHandleHolder extrasHolder;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Runs after super.onCreate, so the default creation extras are available to copy into the
    // holder.
    super.onCreate(savedInstanceState);
    // The holder is fetched whenever the application implements GeneratedComponentManager<Object>; extras are stored only when
    // its isInvalid() also returns true.
    if (getApplication() instanceof GeneratedComponentManager
        && (extrasHolder = this.getComponentManager().getSavedStateHandleHolder()).isInvalid()) {
      // Copies the activity's default creation extras into the holder.
      extrasHolder.setExtras(this.getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The holder stays null when the application is not a GeneratedComponentManager, so there is
    // nothing to clear.
    if (extrasHolder != null) {
      extrasHolder.clear();
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Routes view-model creation through Hilt and delegates to the inherited factory otherwise.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
