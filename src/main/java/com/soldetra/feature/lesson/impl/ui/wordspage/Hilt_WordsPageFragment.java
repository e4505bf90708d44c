/*
 * Gives WordsPageFragment its Hilt wiring: a fragment context wrapped around the host context, a
 * lazily built FragmentComponentManager, a Hilt view-model factory and a layout inflater bound to
 * the wrapped context. Either onAttach overload first builds the wrapper and then injects once.
 * That injection pulls an AnalyticsTracker from the component's singleton side into the fragment's
 * analytics field. After that, getContext and onGetLayoutInflater hand out the wrapped context
 * instead of the raw one.
 */
package com.soldetra.feature.lesson.impl.ui.wordspage;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.soldetra.core.analytics.AnalyticsTracker;
import com.soldetra.core.common.ui.BaseBindingFragment;
import com.soldetra.everyday.FragmentComponent;

import dagger.hilt.internal.Preconditions;

public abstract class Hilt_WordsPageFragment<VB extends ViewBinding> extends BaseBindingFragment<VB> implements GeneratedComponentManager<Object> {
  /**
   * Created once by ensureContext and kept for the fragment's life; later attaches reuse it.
   */
  public ContextWrapper componentContext;

  /**
   * Lets getContext keep returning the wrapper when the fragment has no base context.
   */
  public boolean contextReady;

  public volatile FragmentComponentManager generatedComponentManager;

  public final Object componentManagerLock = new Object();

  @Override @CallSuper
  public final void onAttach(@NonNull Context context) {
    super.onAttach(context);
    ensureContext();
    injectFragment();
  }

  @Override @CallSuper
  public final void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);
    // Throws IllegalStateException when a wrapper already exists and its activity differs from the
    // one now attaching; a first attach, or reattaching to the same activity, passes.
    Preconditions.checkState(componentContext == null
        || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    ensureContext();
    injectFragment();
  }

  @Override
  public final Object generatedComponent() {
    if (generatedComponentManager == null) {
      synchronized (componentManagerLock) {
        if (generatedComponentManager == null) {
          generatedComponentManager = new FragmentComponentManager(this);
        }
      }
    }
    return generatedComponentManager.generatedComponent();
  }

  @Override
  public final Context getContext() {
    // Example: after detach, super.getContext() is null, so this returns null unless contextReady
    // was set to true when the wrapper was built.
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    ensureContext();
    return componentContext;
  }

  @Override
  @NonNull
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /** Creates the wrapped component context on first use. */
  public final void ensureContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public boolean injected = false;

  public final void injectFragment() {
    if (!injected) {
      // The flag is set before the lookup, so if generatedComponent() or a cast fails, the lookup is not retried.
      injected = true;
      // The generated component must be both the entry point and a FragmentComponent, and this
      // must be a WordsPageFragment; otherwise the casts throw ClassCastException.
      WordsPageFragmentEntryPoint entryPoint = (WordsPageFragmentEntryPoint) generatedComponent();
      ((WordsPageFragment) this).analytics = (AnalyticsTracker) ((FragmentComponent) entryPoint).singletonComponent.analyticsTrackerProvider.get();
    }
  }

  @Override
  @NonNull
  public final LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through the returned clone see the fragment's wrapped context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
