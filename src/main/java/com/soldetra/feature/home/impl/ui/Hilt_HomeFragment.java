package com.soldetra.feature.home.impl.ui;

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

import I5.h_2;
import I5.n_2;

/**
 * Subclasses must be HomeFragment, because injectFragment casts this to HomeFragment.
 */
public abstract class Hilt_HomeFragment<VB extends ViewBinding> extends BaseBindingFragment<VB> implements L5.b {
    public boolean contextReady;
    public n_2 contextWrapper;
    public volatile h_2 componentManager;
    public final Object componentLock = new Object();
    public boolean membersInjected = false;

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Both attach overloads run the same two steps. Later calls leave the wrapper and injected
        // members untouched.
        initContext();
        injectFragment();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        n_2 fragmentContextWrapper = this.contextWrapper;
        // A second attach must not come from a different activity. The existing wrapper and
        // injected members belong to the first one, so a retained fragment fails this check.
        z.k_2.a(fragmentContextWrapper == null || h_2.b(fragmentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectFragment();
    }

    @Override // L5.b
    public final Object d() {
        // Double-checked locking on the volatile field creates the component manager once.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new h_2(this);
                }
            }
        }
        return this.componentManager.d();
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // Returns null before attach, unless initContext has already marked the context ready.
        if (super.getContext() == null && !this.contextReady) {
            return null;
        }
        initContext();
        return this.contextWrapper;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return H5.c.b(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * The wrapper is created once. Later calls keep the first wrapper even if super.getContext()
     * has changed.
     */
    public final void initContext() {
        if (this.contextWrapper == null) {
            Context context = super.getContext();
            this.contextWrapper = new n_2(context, this);
            this.contextReady = a.a_2.f(super.getContext());
        }
    }

    public final void injectFragment() {
        if (!this.membersInjected) {
            // Set before the lookup, so a failure during injection is not retried on a later
            // attach.
            this.membersInjected = true;
            HomeFragmentEntryPoint entryPoint = (HomeFragmentEntryPoint) d();
            HomeFragment homeFragment = (HomeFragment) this;
            SingletonComponent singletonComponent = ((FragmentComponent) entryPoint).singletonComponent;
            homeFragment.eventBus = (EventBus) singletonComponent.eventBusProvider.get();
            homeFragment.analyticsTracker = (AnalyticsTracker) singletonComponent.analyticsTrackerProvider.get();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Inflated views receive a context that wraps both the inflater and this fragment.
        return onGetLayoutInflater.cloneInContext(new n_2(onGetLayoutInflater, this));
    }
}
