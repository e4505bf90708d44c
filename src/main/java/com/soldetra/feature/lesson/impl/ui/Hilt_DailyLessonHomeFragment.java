package com.soldetra.feature.lesson.impl.ui;

import I5.h_2;
import I5.n_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.soldetra.core.analytics.AnalyticsTracker;
import com.soldetra.core.common.ui.BaseBindingFragment;
import com.soldetra.everyday.FragmentComponent;
import com.soldetra.everyday.SingletonComponent;

/**
 * injectIfNeeded casts this to DailyLessonHomeFragment, so any other subclass would fail that
 * cast.
 */
public abstract class Hilt_DailyLessonHomeFragment<VB extends ViewBinding>
    extends BaseBindingFragment<VB> implements L5.b {
  public volatile h_2 componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    this.ensureComponentContext();
    this.injectIfNeeded();
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails when a context from an earlier attach does not match this activity; the message says
    // fragments must not be retained.
    z.k_2.a(
        componentContext == null || h_2.b(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    this.ensureComponentContext();
    this.injectIfNeeded();
  }

  @Override
  public final Object d() {
    // Double-checked locking: the volatile field and the lock let only one h_2 be created.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new h_2(this);
        }
      }
    }
    return componentManager.d();
  }

  @Override
  public final Context getContext() {
    // Returns null only before attach when no component context is needed; otherwise it returns
    // the wrapper.
    if (super.getContext() == null && !needsComponentContext) {
      return null;
    }
    this.ensureComponentContext();
    return componentContext;
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call returns a clone whose context is a new n_2 built from the inflater and this
    // fragment.
    return inflater.cloneInContext(new n_2(inflater, this));
  }

  public final void ensureComponentContext() {
    // Built once, on first need; needsComponentContext is fixed at that same moment.
    if (componentContext == null) {
      componentContext = new n_2(super.getContext(), this);
      needsComponentContext = a.a_2.f(super.getContext());
    }
  }

  public n_2 componentContext;

  public boolean needsComponentContext;

  public final void injectIfNeeded() {
    if (!injected) {
      // Set before the lookups, so whichever onAttach overload runs second does not inject again.
      injected = true;
      DailyLessonHomeFragmentInjector injector = (DailyLessonHomeFragmentInjector) this.d();
      DailyLessonHomeFragment fragment = (DailyLessonHomeFragment) this;
      SingletonComponent singletonComponent = ((FragmentComponent) injector).singletonComponent;
      // The provided value is requested but not kept.
      singletonComponent.dailyLessonDependencyProvider.get();
      fragment.analyticsTracker = (AnalyticsTracker) singletonComponent.analyticsTrackerProvider.get();
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return H5.c.b(this, super.getDefaultViewModelProviderFactory());
  }
}
