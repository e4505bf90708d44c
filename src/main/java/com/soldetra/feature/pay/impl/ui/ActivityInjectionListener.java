/*
 * Performs one-time field injection for the two payment activities once their context becomes
 * available. Each Hilt_ activity constructor registers an instance with its own kind.
 * onContextAvailable picks the branch by kind, fetches that activity's generated component and
 * copies one singleton-scoped object into the subclass field.
 */
package com.soldetra.feature.pay.impl.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.soldetra.core.analytics.AnalyticsTracker;
import com.soldetra.core.common.ui.BaseActivity;
import com.soldetra.core.communication.event.EventBus;
import com.soldetra.everyday.ViewModelComponent;

/**
 * Injects the activity's fields once its context is available; kind 0 is PayHomeActivity, any other is
 * PayIntercepterActivity.
 */
public final class ActivityInjectionListener implements OnContextAvailableListener {
    /**
     * Chooses the branch in onContextAvailable. The activity passed with it must be of the
     * matching type, or the casts there throw ClassCastException.
     */
    public final int kind;
    public final BaseActivity activity;

    public ActivityInjectionListener(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        switch (kind) {
            case 0:
                Hilt_PayHomeActivity hiltActivity = ((Hilt_PayHomeActivity) activity);
                // The activity's injected flag is set before the provider is called. A repeated
                // callback therefore does nothing, and a provider that throws is not retried.
                if (!hiltActivity.injected) {
                    hiltActivity.injected = true;
                    PayHomeActivityEntryPoint entryPoint = (PayHomeActivityEntryPoint) hiltActivity.generatedComponent();
                    PayHomeActivity superThis = ((PayHomeActivity) hiltActivity);
                    // The component must be castable to both the entry point and
                    // ViewModelComponent. Its singletonComponent supplies the EventBus.
                    superThis.eventBus = (EventBus) ((ViewModelComponent) entryPoint).singletonComponent.eventHandlerProvider.get();
                }
                break;
            default:
                Hilt_PayIntercepterActivity hiltActivity1 = ((Hilt_PayIntercepterActivity) activity);
                if (!hiltActivity1.injected) {
                    hiltActivity1.injected = true;
                    PayIntercepterEntryPoint entryPoint1 = (PayIntercepterEntryPoint) hiltActivity1.generatedComponent();
                    PayIntercepterActivity superThis1 = ((PayIntercepterActivity) hiltActivity1);
                    superThis1.analyticsTracker = (AnalyticsTracker) ((ViewModelComponent) entryPoint1).singletonComponent.analyticsTrackerProvider.get();
                }
                break;
        }
    }
}
