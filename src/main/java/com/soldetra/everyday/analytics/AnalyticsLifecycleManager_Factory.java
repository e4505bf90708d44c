/*
 * Builds AnalyticsLifecycleManager instances for Dagger from ten providers: five concrete
 * trackers, an AnalyticsManager, the analytics preferences, a LoginService, an AnalyticsTracker
 * and an EventBus. The constructor or create stores the providers. get() then pulls one value from
 * each provider, casts it to the matching parameter type, and hands the values to newInstance.
 * newInstance calls the manager's constructor with the same argument order.
 */
package com.soldetra.everyday.analytics;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.soldetra.core.analytics.AnalyticsManager;
import com.soldetra.core.analytics.AnalyticsTracker;
import com.soldetra.core.analytics.impl.AdjustTracker;
import com.soldetra.core.analytics.impl.AnalyticsPreferences;
import com.soldetra.core.analytics.impl.AppsFlyerTracker;
import com.soldetra.core.analytics.impl.FirebaseTracker;
import com.soldetra.core.analytics.impl.SensorsTracker;
import com.soldetra.core.analytics.impl.UXCamTracker;
import com.soldetra.core.communication.event.EventBus;

import account.login.LoginService;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * This is scope metadata only. The class keeps no instance of its own, so each get() call builds a
 * new manager.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AnalyticsLifecycleManager_Factory implements Factory<AnalyticsLifecycleManager> {
  // The providers are raw types, so types are checked only by the casts in get(). A provider bound
  // to the wrong type fails there with a ClassCastException.
  private final Provider adjustTrackerProvider;

  private final Provider sensorsTrackerProvider;

  private final Provider firebaseTrackerProvider;

  private final Provider appsFlyerTrackerProvider;

  private final Provider uxCamTrackerProvider;

  // Its value is cast to AnalyticsManager and passed as the sixth constructor argument.
  private final Provider velvaTroTrackerProvider;

  private final Provider prefsProvider;

  // Its value is cast to LoginService and passed as accountRestService.
  private final Provider accountRestServiceProvider;

  private final Provider analyticsTrackerProvider;

  private final Provider eventBusProvider;

  public AnalyticsLifecycleManager_Factory(Provider adjustTrackerProvider,
      Provider sensorsTrackerProvider,
      Provider firebaseTrackerProvider,
      Provider appsFlyerTrackerProvider,
      Provider uxCamTrackerProvider,
      Provider velvaTroTrackerProvider,
      Provider prefsProvider,
      Provider accountRestServiceProvider,
      Provider analyticsTrackerProvider,
      Provider eventBusProvider) {
    // Only stores the providers. No provider is called until get(), so dependencies are resolved
    // afresh on each call.
    this.adjustTrackerProvider = adjustTrackerProvider;
    this.sensorsTrackerProvider = sensorsTrackerProvider;
    this.firebaseTrackerProvider = firebaseTrackerProvider;
    this.appsFlyerTrackerProvider = appsFlyerTrackerProvider;
    this.uxCamTrackerProvider = uxCamTrackerProvider;
    this.velvaTroTrackerProvider = velvaTroTrackerProvider;
    this.prefsProvider = prefsProvider;
    this.accountRestServiceProvider = accountRestServiceProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public AnalyticsLifecycleManager get() {
    // Calls each provider's get() exactly once, in parameter order. Every manager therefore
    // receives whatever each provider returns at that moment.
    return newInstance((AdjustTracker) adjustTrackerProvider.get(), (SensorsTracker) sensorsTrackerProvider.get(), (FirebaseTracker) firebaseTrackerProvider.get(), (AppsFlyerTracker) appsFlyerTrackerProvider.get(), (UXCamTracker) uxCamTrackerProvider.get(), (AnalyticsManager) velvaTroTrackerProvider.get(), (AnalyticsPreferences) prefsProvider.get(), (LoginService) accountRestServiceProvider.get(), (AnalyticsTracker) analyticsTrackerProvider.get(), (EventBus) eventBusProvider.get());
  }

  // Arguments go to the constructor in the same order. Swapping two of them compiles, because
  // every parameter is Provider, but breaks the casts in get().
  public static AnalyticsLifecycleManager_Factory create(
      Provider adjustTrackerProvider,
      Provider sensorsTrackerProvider,
      Provider firebaseTrackerProvider,
      Provider appsFlyerTrackerProvider,
      Provider uxCamTrackerProvider,
      Provider velvaTroTrackerProvider,
      Provider prefsProvider,
      Provider accountRestServiceProvider,
      Provider analyticsTrackerProvider,
      Provider eventBusProvider) {
    return new AnalyticsLifecycleManager_Factory(adjustTrackerProvider, sensorsTrackerProvider, firebaseTrackerProvider, appsFlyerTrackerProvider, uxCamTrackerProvider, velvaTroTrackerProvider, prefsProvider, accountRestServiceProvider, analyticsTrackerProvider, eventBusProvider);
  }

  // Builds the manager straight from values that are already resolved, with no providers involved.
  // The argument order matches the AnalyticsLifecycleManager constructor one to one.
  public static AnalyticsLifecycleManager newInstance(AdjustTracker adjustTracker,
      SensorsTracker sensorsTracker, FirebaseTracker firebaseTracker,
      AppsFlyerTracker appsFlyerTracker, UXCamTracker uxCamTracker, AnalyticsManager velvaTroTracker,
      AnalyticsPreferences prefs, LoginService accountRestService,
      AnalyticsTracker analyticsTracker, EventBus eventBus) {
    return new AnalyticsLifecycleManager(adjustTracker, sensorsTracker, firebaseTracker, appsFlyerTracker, uxCamTracker, velvaTroTracker, prefs, accountRestService, analyticsTracker, eventBus);
  }
}
