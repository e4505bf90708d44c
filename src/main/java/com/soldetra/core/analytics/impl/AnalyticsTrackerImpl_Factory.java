/*
 * Assembles AnalyticsTrackerImpl for Dagger from providers of SensorsTracker, AdjustTracker,
 * FirebaseTracker and AnalyticsPreferences, the types that sibling factories in this package
 * construct. The constructor and create only store those four providers; get pulls one value from
 * each and passes them to newInstance. The qualifier metadata is empty, so each dependency is
 * matched by its type alone.
 */
package com.soldetra.core.analytics.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AnalyticsTrackerImpl_Factory implements Factory<AnalyticsTrackerImpl> {
  private final Provider<SensorsTracker> sensorsTrackerProvider;

  private final Provider<AdjustTracker> adjustTrackerProvider;

  private final Provider<FirebaseTracker> firebaseTrackerProvider;

  private final Provider<AnalyticsPreferences> analyticsPreferencesProvider;

  public AnalyticsTrackerImpl_Factory(Provider<SensorsTracker> sensorsTrackerProvider,
      Provider<AdjustTracker> adjustTrackerProvider,
      Provider<FirebaseTracker> firebaseTrackerProvider,
      Provider<AnalyticsPreferences> analyticsPreferencesProvider) {
    this.sensorsTrackerProvider = sensorsTrackerProvider;
    this.adjustTrackerProvider = adjustTrackerProvider;
    this.firebaseTrackerProvider = firebaseTrackerProvider;
    this.analyticsPreferencesProvider = analyticsPreferencesProvider;
  }

  @Override
  public AnalyticsTrackerImpl get() {
    // Providers are read in argument order, sensors first and preferences last. This class stores
    // nothing, so every call yields a new AnalyticsTrackerImpl, and whether the four collaborators
    // are shared depends on what the providers return.
    return newInstance(sensorsTrackerProvider.get(), adjustTrackerProvider.get(), firebaseTrackerProvider.get(), analyticsPreferencesProvider.get());
  }

  public static AnalyticsTrackerImpl_Factory create(
      Provider<SensorsTracker> sensorsTrackerProvider,
      Provider<AdjustTracker> adjustTrackerProvider,
      Provider<FirebaseTracker> firebaseTrackerProvider,
      Provider<AnalyticsPreferences> analyticsPreferencesProvider) {
    return new AnalyticsTrackerImpl_Factory(sensorsTrackerProvider, adjustTrackerProvider, firebaseTrackerProvider, analyticsPreferencesProvider);
  }

  public static AnalyticsTrackerImpl newInstance(SensorsTracker sensorsTracker,
      AdjustTracker adjustTracker, FirebaseTracker firebaseTracker,
      AnalyticsPreferences analyticsPreferences) {
    return new AnalyticsTrackerImpl(sensorsTracker, adjustTracker, firebaseTracker, analyticsPreferences);
  }
}
