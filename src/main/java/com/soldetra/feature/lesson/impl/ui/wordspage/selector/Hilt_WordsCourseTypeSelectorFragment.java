/*
 * Gives WordsCourseTypeSelectorFragment its Hilt wiring: a wrapped fragment context, a lazily
 * built FragmentComponentManager, a Hilt view-model factory and an inflater bound to the wrapped
 * context. Each onAttach builds the wrapper before the one-time inject step, which reads the
 * generated component but assigns no fields. Unlike the final Activity overload, onAttach(Context)
 * can be overridden, so a subclass override must call super to keep that order.
 */
package com.soldetra.feature.lesson.impl.ui.wordspage.selector;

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

import com.soldetra.core.common.ui.BaseBindingFragment;

import dagger.hilt.internal.Preconditions;

public abstract class Hilt_WordsCourseTypeSelectorFragment<VB extends ViewBinding> extends BaseBindingFragment<VB> implements GeneratedComponentManager<Object> {
  public ContextWrapper componentContext;

  /**
   * Set from the FragmentGetContextFix flag; when true, getContext keeps returning the wrapper
   * after the base context is gone.
   */
  public boolean contextReady;

  public volatile FragmentComponentManager generatedComponentManager;

  public final Object componentManagerLock = new Object();

  @Override @CallSuper
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    ensureContext();
    injectFragment();
  }

  @Override @CallSuper
  public final void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);
    // Rejects reattachment to a different activity: once a wrapper is built, its activity must
    // equal the new one or IllegalStateException is thrown.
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
          // Created under the lock only if still null, so concurrent first calls share one
          // manager.
          generatedComponentManager = new FragmentComponentManager(this);
        }
      }
    }
    return generatedComponentManager.generatedComponent();
  }

  @Override
  public final Context getContext() {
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
    // Only the first call builds the wrapper; the base context read here is the one present at
    // that moment and is not refreshed later.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public boolean injected = false;

  private void injectFragment() {
    if (!injected) {
      // Marking first means the component lookup runs at most once, even if it throws.
      injected = true;
      // Nothing is injected here; only the component type is checked.
      WordsCourseTypeSelectorFragmentEntryPoint entryPoint = (WordsCourseTypeSelectorFragmentEntryPoint) generatedComponent();
    }
  }

  @Override
  @NonNull
  public final LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone uses a wrapper built around the inflater, so views it inflates see this fragment's
    // component context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
