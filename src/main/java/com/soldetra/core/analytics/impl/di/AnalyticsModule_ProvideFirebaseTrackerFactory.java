/*
 * Supplies a FirebaseTracker by resolving the application Context and a debug flag on each get()
 * and handing them to AnalyticsModule.INSTANCE.provideFirebaseTracker; the static create() and the
 * constructor only store the two providers.
 */
package com.soldetra.core.analytics.impl.di;

import android.content.Context;

import javax.inject.Provider;

import com.soldetra.core.analytics.impl.FirebaseTracker;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Singleton scope is recorded but not enforced here; get() calls the module every time.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "com.soldetra.core.analytics.AnalyticsDebug"})
@DaggerGenerated
public final class AnalyticsModule_ProvideFirebaseTrackerFactory implements Factory<FirebaseTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<Boolean> isDebugProvider;

  public AnalyticsModule_ProvideFirebaseTrackerFactory(Provider<Context> contextProvider,
      Provider<Boolean> isDebugProvider) {
    this.contextProvider = contextProvider;
    this.isDebugProvider = isDebugProvider;
  }

  @Override
  public FirebaseTracker get() {
    // Unboxing isDebugProvider's value makes a null flag fail with NullPointerException.
    return provideFirebaseTracker(contextProvider.get(), isDebugProvider.get());
  }

  public static AnalyticsModule_ProvideFirebaseTrackerFactory create(
      Provider<Context> contextProvider, Provider<Boolean> isDebugProvider) {
    return new AnalyticsModule_ProvideFirebaseTrackerFactory(contextProvider, isDebugProvider);
  }

  public static FirebaseTracker provideFirebaseTracker(Context context, boolean isDebug) {
    // Nulls from the module are turned into a NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(AnalyticsModule.INSTANCE.provideFirebaseTracker(context, isDebug));
  }
}
