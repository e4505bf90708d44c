/*
 * Injects fields into the free-trial activity once its Context becomes available. The first
 * callback sets the activity's injected flag, gets the activity's component and reads its
 * singleton component. It then copies four singleton-scoped dependencies into the
 * FreeTrialActivity fields. Hilt_FreeTrialActivity registers this listener in its constructor, and
 * the two classes share the injected flag.
 */
package com.soldetra.feature.pay.impl.ui.freetrial;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.soldetra.core.analytics.AnalyticsTracker;
import com.soldetra.core.analytics.AppsFlyerTracker2;
import com.soldetra.core.communication.event.EventBus;
import com.soldetra.everyday.SingletonComponent;
import com.soldetra.everyday.ViewModelComponent;
import com.soldetra.feature.pay.impl.data.retention.PriceCache;

public final class ContextListener implements OnContextAvailableListener {
    public final Hilt_FreeTrialActivity activity;

    public ContextListener(Hilt_FreeTrialActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onContextAvailable(Context context) {
        Hilt_FreeTrialActivity activity = this.activity;
        // The flag is set before any lookup, so a later context callback on the same activity
        // injects nothing.
        if (!activity.injected) {
            activity.injected = true;
            // The first call to generatedComponent creates the component manager lazily. The casts
            // require the component to implement both FreeTrialEntryPoint and ViewModelComponent,
            // or a ClassCastException is thrown.
            FreeTrialEntryPoint entryPoint = (FreeTrialEntryPoint) activity.generatedComponent();
            // The downcast throws ClassCastException for any Hilt_FreeTrialActivity subclass that
            // is not a FreeTrialActivity.
            FreeTrialActivity freeTrialActivity = (FreeTrialActivity) activity;
            SingletonComponent singletonComponent = ((ViewModelComponent) entryPoint).singletonComponent;
            freeTrialActivity.analyticsTracker = (AnalyticsTracker) singletonComponent.analyticsTrackerProvider.get();
            freeTrialActivity.appsFlyerTracker = (AppsFlyerTracker2) singletonComponent.appsFlyerTrackerProvider.get();
            freeTrialActivity.eventHandler = (EventBus) singletonComponent.eventHandlerProvider.get();
            // Resolved from the provider but not stored.
            freeTrialActivity.priceCache = (PriceCache) singletonComponent.priceCacheProvider.get();
        }
    }
}
