/*
 * Gives a fragment a component-bound context and field injection, and reports its lifecycle events
 * to Sensors Data fragment tracking. Both onAttach overloads call initializeContext and then
 * inject. initializeContext wraps the base context once, and getContext hands out that wrapper
 * from then on. inject fills analytics and freeTrialService from the singleton component, which it
 * reaches through generatedComponent; the component manager there is created lazily under
 * componentLock. The view model factory and the layout inflater are also routed through Hilt
 * wrappers.
 */
package com.soldetra.feature.account.impl.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import billing.FreeTrialService;

import com.soldetra.core.analytics.AnalyticsTracker;
import com.soldetra.core.analytics.AppsFlyerTracker2;
import com.soldetra.everyday.FragmentComponent;
import com.soldetra.everyday.SingletonComponent;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_ProfileConfigGuideFragment extends Fragment implements GeneratedComponentManager<Object> {

    /**
     * Stays null until the first attach and is never replaced afterwards, so every later caller
     * sees the first wrapper.
     */
    public ContextWrapper componentContext;
    /**
     * When true, getContext keeps returning the wrapper even after the base context has gone null,
     * for example after detach.
     */
    public boolean isGeneratedContext;
    /**
     * Volatile so the double-checked creation in generatedComponent publishes a fully built
     * manager to other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_ProfileConfigGuideFragment() {
        super();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        inject();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // A repeated attach must come from the same activity that the stored wrapper was built on.
        // A fragment reattached to a different activity fails this state check.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        inject();
    }

    /** Get the Generated Fragment component */
    @Override
    public final Object generatedComponent() {
        // First null check without the lock keeps later calls cheap; the second check inside the
        // lock stops two threads from each building a manager.
        if (this.componentManager == null) {
            synchronized (componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    /** Get hilt fragment Context */
    @Override
    public final Context getContext() {
        // Before the first attach both values are false or null, so this returns null rather than
        // building a wrapper around a null context.
        if (super.getContext() == null && !isGeneratedContext) {
            return null;
        }
        initializeContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /** Creates the wrapped fragment context once. */
    public final void initializeContext() {
        if (componentContext == null) {
            Context context = super.getContext();
            componentContext = FragmentComponentManager.createContextWrapper(context, this);
            // Evaluated once, together with the wrapper; it decides how getContext behaves after
            // detach.
            isGeneratedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void inject() {
        // Guarded so the two onAttach paths, or a repeated attach, do not inject the fields twice.
        if (!injected) {
            // Fields are taken from the singleton component.
            injected = true;
            ProfileConfigGuideEntryPoint entryPoint = (ProfileConfigGuideEntryPoint) generatedComponent();
            ProfileConfigGuideFragment fragment = (ProfileConfigGuideFragment) this;
            // The component returned for this fragment is cast to FragmentComponent to reach the
            // singleton-scoped providers.
            SingletonComponent singletonComponent = ((FragmentComponent) entryPoint).singletonComponent;
            fragment.analytics = (AnalyticsTracker) singletonComponent.analyticsTrackerProvider.get();
            AppsFlyerTracker2 appsFlyerTracker = (AppsFlyerTracker2) singletonComponent.appsFlyerTrackerProvider.get();
            fragment.freeTrialService = (FreeTrialService) singletonComponent.freeTrialServiceProvider.get();
        }
    }

    /** Clone a layout inflation context to the Fragment's context */
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning into a wrapped context makes views inflated by this fragment see the same
        // component context as getContext.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tracking runs after the framework call so that the fragment's hidden state is already
        // updated.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pause tracking follows the same order, after super.onPause.
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Receives the created view so tracking can attach to it.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards the visibility hint after the framework stores it.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
