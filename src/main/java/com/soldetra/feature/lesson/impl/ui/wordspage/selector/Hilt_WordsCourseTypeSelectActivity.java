package com.soldetra.feature.lesson.impl.ui.wordspage.selector;

import I5.j_2;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.common.ui.BaseActivity;
import com.soldetra.core.webview.container.ActivityContextListener;

/**
 * The manager is built lazily. The view-model component exists only between onCreate and
 * onDestroy.
 */
public abstract class Hilt_WordsCourseTypeSelectActivity extends BaseActivity implements L5.b {
  public j_2 viewModelComponent;

  public volatile I5.b componentManager;

  public final Object componentManagerLock;

  public boolean injected;

  public Hilt_WordsCourseTypeSelectActivity() {
    componentManagerLock = new Object();
    injected = false;
    // The listener is registered here so it exists before onCreate reports that the context is
    // available.
    addOnContextAvailableListener(new ActivityContextListener(this, 9));
  }

  @NonNull
  public final I5.b componentManager() {
    // The double check under the lock, together with the volatile field, means only one manager is
    // ever published.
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
  public final Object d() {
    return componentManager().d();
  }

  @NonNull
  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return H5.c.a(this, super.getDefaultViewModelProviderFactory());
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // If the application is not an L5.b, viewModelComponent stays null. onDestroy relies on that
    // null check.
    if (getApplication() instanceof L5.b) {
      viewModelComponent = componentManager().b();
      if (viewModelComponent.a()) {
        viewModelComponent.a = getDefaultViewModelCreationExtras();
      }
    }
  }

  @CallSuper
  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Releases the creation extras stored in onCreate.
    if (viewModelComponent != null) {
      viewModelComponent.a = null;
    }
  }
}
