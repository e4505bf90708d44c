/*
 * Provides Hilt injection for the sidebar fragment. Either onAttach overload first builds a Hilt
 * ContextWrapper around the host context and then injects once. The wrapper is cached in
 * componentContext and returned by getContext. onGetLayoutInflater also clones the inflater around
 * a wrapper, so inflated views see Hilt's context. Injection takes the generated component from a
 * lazily created FragmentComponentManager and fills four MeSidebarFragment fields from singleton
 * providers. The injected flag and the componentContext null check make repeated attaches reuse
 * earlier work.
 */
package com.soldetra.feature.me.impl.ui.sidebar;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.soldetra.core.analytics.AnalyticsTracker;
import com.soldetra.core.common.ui.BaseBindingFragment;
import com.soldetra.core.communication.event.EventBus;
import com.soldetra.everyday.FragmentComponent;
import com.soldetra.everyday.SingletonComponent;

import app.google.auth.AuthProvider;
import storage.LessonPreferenceStorage;

import dagger.hilt.internal.Preconditions;

/** Generated class from Hilt. DO NOT MODIFY. */
public abstract class Hilt_MeSidebarFragment<VB extends ViewBinding> extends BaseBindingFragment<VB> implements GeneratedComponentManager<Object> {
  public ContextWrapper componentContext;

  /**
   * Set once, from the FragmentGetContextFix flag. When true, getContext keeps returning the
   * cached wrapper even after the base context is gone.
   */
  public boolean hiltContextAvailable;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Set before the component is resolved, so any later inject call returns at once.
   */
  public boolean injected = false;

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeContext();
    inject();
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // componentContext is non-null only after an earlier attach. It must then resolve through
    // FragmentComponentManager.b to this same activity, or the state check fails with this message.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    inject();
  }

  @Override
  public final Context getContext() {
    // Returns null when the fragment has no base context and the flag did not keep the wrapper
    // alive, for example before the first attach, when both conditions hold by default.
    if (super.getContext() == null && !hiltContextAvailable) {
      return null;
    }
    initializeContext();
    return componentContext;
  }

  public final void initializeContext() {
    // Builds the wrapper only once; later calls, including those from getContext, reuse it.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hiltContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater around an ContextWrapper, so views inflated for this fragment get that context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking on a volatile field creates at most one FragmentComponentManager,
    // even when threads race here.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  /** Does nothing if already injected. Should be called in onAttach. */
  public final void inject() {
    if (injected) {
      return;
    }
    injected = true;
    MeSidebarEntryPoint entryPoint = (MeSidebarEntryPoint) generatedComponent();
    MeSidebarFragment fragment = (MeSidebarFragment) this;
    // Assumes the entry point is a FragmentComponent; all four fields come from its singleton
    // component's providers.
    SingletonComponent singletonComponent = ((FragmentComponent) entryPoint).singletonComponent;
    // Each provider is queried once per fragment instance, at the first attach, since inject
    // returns early afterwards.
    fragment.eventBus = (EventBus) singletonComponent.eventHandlerProvider.get();
    fragment.lessonPreferenceStorage = (LessonPreferenceStorage) singletonComponent.lessonPreferenceStorageProvider.get();
    fragment.analyticsTracker = (AnalyticsTracker) singletonComponent.analyticsTrackerProvider.get();
    fragment.googleAuthManager = (AuthProvider) singletonComponent.authProviderProvider.get();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // ViewModels requested without an explicit factory go through Hilt's fragment factory, which
    // wraps the framework default passed here.
    return DefaultViewModelFactories.getFragmentFactory(this,
        super.getDefaultViewModelProviderFactory());
  }
}
