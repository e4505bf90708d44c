package com.soldetra.feature.dalvovel.impl.ui.smart;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.soldetra.core.common.ui.BaseBindingFragment;

/**
 * Any subclass must be a MajorFragment, or the cast in onAttach throws ClassCastException.
 */
public abstract class Hilt_MajorFragment<VB extends ViewBinding> extends BaseBindingFragment<VB> implements L5.b {
    public volatile I5.h_2 fragmentComponentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public I5.n_2 fragmentContextWrapper;
    public boolean hasInjectedContext;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        // Both onAttach overloads can run for one attach, so the injected flag limits injection to
        // a single pass.
        if (!injected) {
            injected = true;
            // No fields are set here. The casts only check that the component and this object have
            // the expected types.
            MajorFragmentEntryPoint injector = ((MajorFragmentEntryPoint) d());
            MajorFragment fragment = (MajorFragment) this;
            injector.getClass();
        }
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
        if (!injected) {
            injected = true;
            MajorFragmentEntryPoint injector = ((MajorFragmentEntryPoint) d());
            MajorFragment fragment = (MajorFragment) this;
            injector.getClass();
        }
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
        // Builds a new wrapper on every call; nothing is cached.
        return layoutInflater.cloneInContext(new I5.n_2(layoutInflater, this));
    }

    @Override
    public final Object d() {
        // Double-checked under componentLock, so concurrent callers share one I5.h_2.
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
}
