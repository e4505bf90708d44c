/*
 * Base class that wires PayHomeFragment into Hilt. Either onAttach override builds the component
 * context wrapper once and then injects once, pulling four singleton-scoped objects through the
 * fragment's generated component. getContext and onGetLayoutInflater hand out component-aware
 * wrappers in place of the host's plain context. The component manager is created lazily under
 * componentLock. The null check on componentContext and the injected flag turn repeated attach
 * calls into no-ops.
 */
package com.soldetra.feature.pay.impl.ui;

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
import com.soldetra.core.communication.event.EventBus;
import com.soldetra.everyday.FragmentComponent;
import com.soldetra.everyday.SingletonComponent;
import com.soldetra.feature.pay.impl.cache.ProfileCacheManager;
import com.soldetra.feature.pay.impl.ui.retention.RetentionHelper;

public abstract class Hilt_PayHomeFragment<VB extends ViewBinding> extends BaseBindingFragment<VB> implements GeneratedComponentManager<Object> {
  /**
   * Wrapper around the host context, built once by initializeComponentContext and returned by
   * getContext. It stays null until the first attach.
   */
  public ContextWrapper componentContext;

  /**
   * Captured at the same time as the wrapper. When true, getContext keeps returning the wrapper
   * even after super.getContext() has become null.
   */
  public boolean disableGetContext;

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper componentContext = this.componentContext;
    // If the fragment is attached to a different activity, this check fails, because the existing
    // wrapper still points at the old activity. Attaching again to the same activity passes.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final void initializeComponentContext() {
    // Runs only once; later calls, including those from getContext, keep the first wrapper and the
    // first flag value.
    if (componentContext == null) {
      Context context = super.getContext();
      componentContext = FragmentComponentManager.createContextWrapper(context, this);
      disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // Example: after detach, super.getContext() is null. With disableGetContext false this returns
    // null. With it true, execution falls through and returns the saved wrapper.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  public final void inject() {
    if (!injected) {
      // The flag is set before any provider is called. If both onAttach overrides run, or a
      // provider throws partway, the fields are never injected a second time.
      injected = true;
      PayHomeFragmentEntryPoint entryPoint = ((PayHomeFragmentEntryPoint) generatedComponent());
      PayHomeFragment superThis = ((PayHomeFragment) this);
      SingletonComponent singletonComponent = ((FragmentComponent) entryPoint).singletonComponent;
      superThis.eventBus = (EventBus) singletonComponent.eventHandlerProvider.get();
      superThis.analytics = (AnalyticsTracker) singletonComponent.analyticsTrackerProvider.get();
      superThis.profileCacheManager = (ProfileCacheManager) singletonComponent.profileCacheManagerProvider.get();
      superThis.retentionHelper = (RetentionHelper) singletonComponent.retentionHelperProvider.get();
    }
  }

  // Generated Component
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    // Same double-checked locking as the activities: the volatile field plus a second check under
    // componentLock give one manager per fragment.
    return componentManager.generatedComponent();
  }

  public boolean injected = false;

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each inflater is cloned over a new ContextWrapper built from that inflater, not over
    // componentContext.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
