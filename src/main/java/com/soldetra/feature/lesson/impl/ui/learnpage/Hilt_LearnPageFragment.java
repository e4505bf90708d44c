/*
 * Hilt base for LearnPageFragment. Attaching builds a component-aware context wrapper, then
 * injects the analytics tracker once from the singleton component. A lazily created component
 * manager backs both generatedComponent and injection. The overridden getContext and
 * onGetLayoutInflater expose the wrapper, so inflation and context lookups see this fragment's
 * component. The default view-model factory is also wrapped for Hilt.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.soldetra.core.analytics.AnalyticsTracker;
import com.soldetra.core.common.ui.BaseBindingFragment;
import com.soldetra.everyday.FragmentComponent;

public abstract class Hilt_LearnPageFragment<VB extends ViewBinding>
    extends BaseBindingFragment<VB> implements GeneratedComponentManager<Object> {
  /**
   * Null until generatedComponent first runs; volatile publication lets the unlocked null check
   * see a manager built by another thread.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guards injectIfNeeded so that repeated onAttach calls assign analytics only once.
   */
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
    // A second attach is accepted only if the existing wrapper resolves to the same activity;
    // otherwise an IllegalStateException is thrown.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    this.ensureComponentContext();
    this.injectIfNeeded();
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the volatile field and the lock let only one FragmentComponentManager be created.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final Context getContext() {
    // Returns null when detached unless the needsComponentContext flag was set; in that case the
    // wrapper built at the first attach is returned.
    if (super.getContext() == null && !needsComponentContext) {
      return null;
    }
    this.ensureComponentContext();
    return componentContext;
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call clones the inflater into a new wrapper around it and this fragment instead of
    // reusing componentContext.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final void ensureComponentContext() {
    // Only the first call builds the wrapper and reads the flag, both based on the context current
    // at that moment.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      needsComponentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public ContextWrapper componentContext;

  public boolean needsComponentContext;

  public final void injectIfNeeded() {
    if (!injected) {
      injected = true;
      // The component is cast to the entry point, then to FragmentComponent, to reach the
      // singleton tracker provider.
      LearnPageFragmentInjector injector = (LearnPageFragmentInjector) this.generatedComponent();
      ((LearnPageFragment) this).analytics =
          (AnalyticsTracker) ((FragmentComponent) injector).singletonComponent.analyticsTrackerProvider.get();
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt view models are served through the component, and everything else falls back to the
    // inherited factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
