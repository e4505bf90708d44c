package com.soldetra.feature.lesson.impl.ui.overview;

import I5.j_2;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.common.ui.BaseActivity;
import com.soldetra.core.webview.container.ActivityContextListener;

/**
 * A component manager is created lazily. A view-model component is set up in onCreate and released
 * in onDestroy.
 */
public abstract class Hilt_DailyLessonOverviewActivity extends BaseActivity implements L5.b {
  public j_2 viewModelComponent;

  public volatile I5.b generatedComponentManager;
  public final Object componentManagerLock;

  public boolean injected;

  public Hilt_DailyLessonOverviewActivity() {
    componentManagerLock = new Object();
    injected = false;
    // Registering in the constructor puts the listener in place before onCreate reports that the
    // context is available.
    addOnContextAvailableListener(new ActivityContextListener(this, 8));
  }

  @NonNull
  public final I5.b componentManager() {
    // The volatile field and the second check under the lock allow at most one manager per
    // activity, even if several threads call at once.
    if (generatedComponentManager == null) {
      synchronized (componentManagerLock) {
        if (generatedComponentManager == null) {
          generatedComponentManager = new I5.b(this);
        }
      }
    }
    return generatedComponentManager;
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
    // If the application does not implement L5.b, viewModelComponent stays null, so onDestroy must
    // check for null.
    if (getApplication() instanceof L5.b) {
      viewModelComponent = componentManager().b();
      if (viewModelComponent.a()) {
        viewModelComponent.a = getDefaultViewModelCreationExtras();
      }
    }
  }

  @CallSuper
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clearing this drops the stored creation extras once the activity is destroyed.
    if (viewModelComponent != null) {
      viewModelComponent.a = null;
    }
  }
}
