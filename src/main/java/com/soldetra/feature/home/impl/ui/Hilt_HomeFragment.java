/*
 * Hilt base for HomeFragment. Both onAttach overloads prepare a component-aware context wrapper
 * and then inject the fragment once; getContext and onGetLayoutInflater hand out that wrapper, and
 * the component manager is built lazily under a lock. Injection pulls the event bus and analytics
 * tracker from the singleton component.
 */
package com.soldetra.feature.home.impl.ui;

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

public abstract class Hilt_HomeFragment<VB extends ViewBinding> extends BaseBindingFragment<VB> implements GeneratedComponentManager<Object> {
    public boolean contextReady;
    public ContextWrapper contextWrapper;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean membersInjected = false;

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectFragment();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper fragmentContextWrapper = this.contextWrapper;
        // A fragment re-attached to a different activity fails this check, since the wrapper and
        // injected members belong to the first one; a first attach passes because the wrapper is
        // still null.
        Preconditions.checkState(fragmentContextWrapper == null || FragmentComponentManager.findActivity(fragmentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectFragment();
    }

    @Override // GeneratedComponentManager<Object>
    public final Object generatedComponent() {
        // Double-checked lazy creation: the volatile field lets later callers skip the lock, and
        // the inner check keeps one manager per fragment.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // Before attach, and after detach while the get-context fix is on, this returns null; when
        // the fix is disabled contextReady is true and the wrapper is returned even without a host
        // context.
        if (super.getContext() == null && !this.contextReady) {
            return null;
        }
        initContext();
        return this.contextWrapper;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContext() {
        // Runs once: later attaches reuse the first wrapper, which the check in onAttach(Activity)
        // relies on.
        if (this.contextWrapper == null) {
            Context context = super.getContext();
            this.contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            this.contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void injectFragment() {
        if (!this.membersInjected) {
            // Set before the lookups, so injection is never retried, even if a provider throws.
            this.membersInjected = true;
            HomeFragmentEntryPoint entryPoint = (HomeFragmentEntryPoint) generatedComponent();
            HomeFragment homeFragment = (HomeFragment) this;
            // Both dependencies come from the singleton component held by the fragment component.
            SingletonComponent singletonComponent = ((FragmentComponent) entryPoint).singletonComponent;
            homeFragment.eventBus = (EventBus) singletonComponent.eventBusProvider.get();
            homeFragment.analyticsTracker = (AnalyticsTracker) singletonComponent.analyticsTrackerProvider.get();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned with a wrapped context so views inflated by this fragment see the
        // fragment's Hilt context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
