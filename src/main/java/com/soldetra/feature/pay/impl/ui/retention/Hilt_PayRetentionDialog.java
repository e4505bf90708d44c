/*
 * A base bottom-sheet dialog fragment that sets up injection for PayRetentionDialog and reports
 * lifecycle and visibility callbacks to an analytics tracking helper. Either onAttach overload
 * first builds a ContextWrapper around the host context, once. It then injects the analytics and
 * AppsFlyer trackers from the singleton component, once per instance. getContext and
 * onGetLayoutInflater hand out contexts wrapped for this fragment. The default ViewModel factory
 * is wrapped, so view models come from the component. The component manager is created lazily
 * under componentLock.
 */
package com.soldetra.feature.pay.impl.ui.retention;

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
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.soldetra.core.analytics.AnalyticsTracker;
import com.soldetra.core.analytics.AppsFlyerTracker2;
import com.soldetra.everyday.FragmentComponent;
import com.soldetra.everyday.SingletonComponent;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class Hilt_PayRetentionDialog extends BottomSheetDialogFragment implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so that after the double-checked creation in generatedComponent other threads see
     * a complete manager without locking.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Built once by ensureContextWrapper and kept afterwards. A later attach must come from the
     * same activity.
     */
    public ContextWrapper contextWrapper;
    public boolean injected = false;
    /**
     * Holds whether the getContext fix flag is disabled. When it is true, getContext keeps
     * returning the wrapper after the base context is gone.
     */
    public boolean needsContextFix = false;

    @Override
    public final Object generatedComponent() {
        // Checked again inside the lock so that two threads racing here create only one manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // Rejects a re-attach to a different activity. If a wrapper already exists, the activity
        // it wraps must be the one passed now, or checkState throws with this message.
        Preconditions.checkState(contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public final Context getContext() {
        // While detached, this returns null unless needsContextFix is set. In that case the
        // wrapper built at attach is returned instead.
        if (super.getContext() == null && !this.needsContextFix) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    public final void ensureContextWrapper() {
        // The null check makes this idempotent, so both onAttach overloads can call it and only
        // one wrapper is built.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.needsContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void injectIfNeeded() {
        if (!this.injected) {
            // Setting the flag first means that when both onAttach overloads run for one attach,
            // only the first one injects.
            this.injected = true;
            // The casts require the component to implement both PayRetentionEntryPoint and
            // FragmentComponent, and this object to be a PayRetentionDialog. Otherwise a
            // ClassCastException is thrown.
            PayRetentionEntryPoint entryPoint = (PayRetentionEntryPoint) generatedComponent();
            PayRetentionDialog dialog = (PayRetentionDialog) this;
            SingletonComponent singletonComponent = ((FragmentComponent) entryPoint).singletonComponent;
            dialog.analytics = (AnalyticsTracker) singletonComponent.analyticsTrackerProvider.get();
            dialog.appsFlyerTracker = (AppsFlyerTracker2) singletonComponent.appsFlyerTrackerProvider.get();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Inflation uses a clone bound to a new ContextWrapper built over the inflater and this fragment,
        // not the host context.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Each of these callbacks calls super first and then reports the event and its argument to
        // the tracking helper.
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The pause is reported only after the base class has finished pausing.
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
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
