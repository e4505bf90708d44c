package com.soldetra.feature.lesson.impl.ui.lessoncard;

import I5.j_2;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.common.ui.BaseActivity;
import com.soldetra.core.webview.container.ContextAvailableListener;

public abstract class Hilt_LessonCardListActivity extends BaseActivity implements L5.b {
  public volatile I5.b componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_LessonCardListActivity() {
    this.addOnContextAvailableListener(new ContextAvailableListener(this, 7));
  }

  @Override
  public final Object d() {
    return this.getComponentManager().d();
  }

  public final I5.b getComponentManager() {
    // Double-checked locking creates exactly one I5.b per activity, even with concurrent callers.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new I5.b(this);
        }
      }
    }
    return componentManager;
  }

  public j_2 extrasHolder;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The holder is fetched whenever the application implements L5.b; extras are stored only when
    // its a() also returns true.
    if (getApplication() instanceof L5.b
        && (extrasHolder = this.getComponentManager().b()).a()) {
      extrasHolder.a = this.getDefaultViewModelCreationExtras();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (extrasHolder != null) {
      // Cleared on destroy so the holder keeps no reference to this activity's extras.
      extrasHolder.a = null;
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return H5.c.a(this, super.getDefaultViewModelProviderFactory());
  }
}
