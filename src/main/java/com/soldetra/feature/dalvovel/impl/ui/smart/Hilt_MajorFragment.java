/*
 * Base for MajorFragment that wires it into Hilt. It lazily creates one FragmentComponentManager
 * and wraps the fragment's context and layout inflater so views see the component. ViewModel
 * creation goes through Hilt's fragment factory. Either onAttach overload builds the context
 * wrapper first and then runs injection once, which for MajorFragment reads the component but
 * assigns no fields.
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

import com.soldetra.core.common.ui.BaseBindingFragment;

public abstract class Hilt_MajorFragment<VB extends ViewBinding> extends BaseBindingFragment<VB> implements GeneratedComponentManager<Object> {
    /**
     * Created on the first generatedComponent call; it is volatile so the unlocked check sees a
     * fully built manager.
     */
    public volatile FragmentComponentManager fragmentComponentManager;
    public final Object componentLock = new Object();
    /**
     * Set before injecting, so a second onAttach from either overload skips injection.
     */
    public boolean injected = false;
    public ContextWrapper fragmentContextWrapper;
    /**
     * True when the platform's getContext fix is disabled; in that case getContext keeps returning
     * the wrapper even after the underlying context goes null.
     */
    public boolean hasInjectedContext;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            MajorFragmentEntryPoint injector = ((MajorFragmentEntryPoint) generatedComponent());
            MajorFragment fragment = (MajorFragment) this;
            injector.getClass();
        }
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
        if (!injected) {
            injected = true;
            MajorFragmentEntryPoint injector = ((MajorFragmentEntryPoint) generatedComponent());
            MajorFragment fragment = (MajorFragment) this;
            injector.getClass();
        }
    }

    public final void ensureContextWrapper() {
        if (fragmentContextWrapper == null) {
            // Built once from the first attached context; later attaches keep this wrapper.
            fragmentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasInjectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // For example, when detached with hasInjectedContext false this returns null. When
        // detached with it true, it returns the wrapper made at the earlier attach.
        if (super.getContext() == null && !hasInjectedContext) {
            return null;
        }
        ensureContextWrapper();
        return fragmentContextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned around a Hilt context wrapper so views inflated for this fragment
        // can reach its component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked under componentLock, so concurrent callers share one FragmentComponentManager.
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
        // Wraps the default factory so Hilt-aware ViewModels are built by Hilt and the rest fall
        // back to the default.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
