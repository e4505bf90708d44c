/*
 * Base for SmartLevelSelectFragment that plugs it into Hilt. Each onAttach overload builds the
 * context wrapper and then runs injectMembers, which sets the analytics tracker once per instance.
 * generatedComponent lazily creates a single FragmentComponentManager, and onGetLayoutInflater
 * rebinds inflation to a Hilt context. ViewModels use Hilt's fragment factory.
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
import com.soldetra.everyday.FragmentComponent;

public abstract class Hilt_SmartLevelSelectFragment<VB extends ViewBinding> extends BaseBindingFragment<VB> implements GeneratedComponentManager<Object> {
    /**
     * Created on the first generatedComponent call; it is volatile so the unlocked null check sees
     * a complete manager.
     */
    public volatile FragmentComponentManager fragmentComponentManager;
    public final Object componentLock = new Object();
    /**
     * Set before the component is read, so a later attach through either overload injects nothing.
     */
    public boolean injected = false;
    /**
     * Holds the wrapper made at the first attach; nothing in this class clears it.
     */
    public ContextWrapper fragmentContextWrapper;
    /**
     * Taken from the fix flag when the wrapper is built; when true, getContext returns the wrapper
     * even after detach.
     */
    public boolean hasInjectedContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        // This runs after super.onAttach, so the fragment has a host context when the wrapper is
        // built.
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
        // Runs only after the precondition passes, so a mismatched activity throws before any
        // wrapper or injection work.
        ensureContextWrapper();
        injectMembers();
    }

    public final void ensureContextWrapper() {
        if (fragmentContextWrapper == null) {
            // super.getContext() avoids the overridden getContext, which calls this method and
            // would recurse.
            fragmentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasInjectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // For example, once detached super.getContext() is null, so this returns null unless
        // hasInjectedContext is true. In that case the earlier wrapper is returned.
        if (super.getContext() == null && !hasInjectedContext) {
            return null;
        }
        ensureContextWrapper();
        return fragmentContextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The new wrapper is built around the inflater so the views it creates can reach this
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
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Guarded by injected, so repeated attaches assign analyticsTracker only once. The component
     * must be a FragmentComponent.
     */
    public final void injectMembers() {
        if (!injected) {
            injected = true;
            SmartLevelSelectFragmentEntryPoint injector = ((SmartLevelSelectFragmentEntryPoint) generatedComponent());
            SmartLevelSelectFragment fragment = (SmartLevelSelectFragment) this;
            fragment.analytics =
                    (AnalyticsTracker) ((FragmentComponent) injector).singletonComponent.analyticsTrackerProvider.get();
        }
    }
}
