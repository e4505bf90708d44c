/*
 * Base for SmartCourseListFragment that hooks it into Hilt. On attach it first builds a context
 * wrapper tied to the fragment, then injects the analytics tracker and event bus from the
 * singleton component, once per instance. A lazily created FragmentComponentManager supplies the
 * component, the layout inflater is rebound to a Hilt context, and ViewModels go through Hilt's
 * fragment factory.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart;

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

public abstract class Hilt_SmartCourseListFragment<VB extends ViewBinding> extends BaseBindingFragment<VB> implements GeneratedComponentManager<Object> {
    /**
     * Built on the first generatedComponent call and then reused; it is volatile so the unlocked
     * check sees a complete object.
     */
    public volatile FragmentComponentManager fragmentComponentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    /**
     * Null until the first attach; after that it wraps the context seen then.
     */
    public ContextWrapper fragmentContextWrapper;
    /**
     * Set together with the wrapper from the fix flag; when true, getContext keeps returning the
     * wrapper after detach.
     */
    public boolean hasInjectedContext;

    @Override
    public void onAttach(Context context) {
        // The context wrapper must exist before injection, since generatedComponent() is reached from
        // injectMembers.
        super.onAttach(context);
        ensureContextWrapper();
        injectMembers();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The condition holds when no wrapper exists yet or FragmentComponentManager.b of the wrapper is this same
        // activity.
        Preconditions.checkState(
                fragmentContextWrapper == null || FragmentComponentManager.findActivity(fragmentContextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectMembers();
    }

    public final void ensureContextWrapper() {
        if (fragmentContextWrapper == null) {
            // super.getContext() bypasses the overridden getContext, which would otherwise call
            // back into this method.
            fragmentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasInjectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // For example, after detach super.getContext() is null. With hasInjectedContext false this
        // returns null; with it true it returns the wrapper made at attach.
        if (super.getContext() == null && !hasInjectedContext) {
            return null;
        }
        ensureContextWrapper();
        return fragmentContextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater around a new Hilt wrapper lets views inflated here resolve this
        // fragment's component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked under componentLock, so all callers share one FragmentComponentManager.
        if (fragmentComponentManager == null) {
            synchronized (componentLock) {
                if (fragmentComponentManager == null) {
                    fragmentComponentManager = new FragmentComponentManager(this);
                }
            }
        }
        return fragmentComponentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt-aware ViewModels are built by Hilt, and the wrapped default factory handles the
        // rest.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Both onAttach overloads call this, and injected keeps it to one run. The component must be a
     * FragmentComponent, or a ClassCastException is thrown.
     */
    public final void injectMembers() {
        if (!injected) {
            injected = true;
            SmartCourseListFragmentEntryPoint injector = ((SmartCourseListFragmentEntryPoint) generatedComponent());
            SmartCourseListFragment fragment = (SmartCourseListFragment) this;
            // Each provider's get is called here only on the first attach; later attaches keep
            // these instances.
            SingletonComponent singletonComponent = ((FragmentComponent) injector).singletonComponent;
            fragment.analytics = (AnalyticsTracker) singletonComponent.analyticsTrackerProvider.get();
            // eventBus is filled from eventHandlerProvider. Both fields are set before onAttach
            // returns, so code after attach can use them.
            fragment.eventBus = (EventBus) singletonComponent.eventHandlerProvider.get();
        }
    }
}
