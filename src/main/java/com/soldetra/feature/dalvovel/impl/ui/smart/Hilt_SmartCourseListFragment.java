package com.soldetra.feature.dalvovel.impl.ui.smart;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.soldetra.core.analytics.AnalyticsTracker;
import com.soldetra.core.common.ui.BaseBindingFragment;
import com.soldetra.core.communication.event.EventBus;
import com.soldetra.everyday.FragmentComponentImpl;
import com.soldetra.everyday.SingletonComponentImpl;

/**
 * Subclass must be a SmartCourseListFragment, because injectMembers casts this to it.
 */
public abstract class Hilt_SmartCourseListFragment<VB extends ViewBinding> extends BaseBindingFragment<VB> implements L5.b {
    public volatile I5.h_2 fragmentComponentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public I5.n_2 fragmentContextWrapper;
    public boolean hasInjectedContext;

    @Override
    public void onAttach(Context context) {
        // The context wrapper must exist before injection, since d() is reached from
        // injectMembers.
        super.onAttach(context);
        ensureContextWrapper();
        injectMembers();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The condition holds when no wrapper exists yet or I5.h_2.b of the wrapper is this same
        // activity.
        z.k_2.a(
                fragmentContextWrapper == null || I5.h_2.b(fragmentContextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectMembers();
    }

    /**
     * Runs its body once. Later calls keep the first wrapper and flag even if the base context
     * changes.
     */
    public final void ensureContextWrapper() {
        if (fragmentContextWrapper == null) {
            fragmentContextWrapper = new I5.n_2(super.getContext(), this);
            hasInjectedContext = a.a_2.f(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Returns null only while the base context is absent and the stored flag is false.
        if (super.getContext() == null && !hasInjectedContext) {
            return null;
        }
        ensureContextWrapper();
        return fragmentContextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // A fresh wrapper is built per call; nothing is cached.
        return layoutInflater.cloneInContext(new I5.n_2(layoutInflater, this));
    }

    @Override
    public final Object d() {
        // Double-checked under componentLock, so all callers share one I5.h_2.
        if (fragmentComponentManager == null) {
            synchronized (componentLock) {
                if (fragmentComponentManager == null) {
                    fragmentComponentManager = new I5.h_2(this);
                }
            }
        }
        return fragmentComponentManager.d();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return H5.c.b(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Both onAttach overloads call this, and injected keeps it to one run. The component must be a
     * FragmentComponentImpl, or a ClassCastException is thrown.
     */
    public final void injectMembers() {
        if (!injected) {
            injected = true;
            SmartCourseListFragmentEntryPoint injector = ((SmartCourseListFragmentEntryPoint) d());
            SmartCourseListFragment fragment = (SmartCourseListFragment) this;
            // Both fields are read from the singleton component's providers, once per fragment
            // instance.
            SingletonComponentImpl singletonComponent = ((FragmentComponentImpl) injector).singletonComponent;
            fragment.analyticsTracker = (AnalyticsTracker) singletonComponent.analyticsTrackerProvider.get();
            fragment.eventHandler = (EventBus) singletonComponent.eventHandlerProvider.get();
        }
    }
}
