/*
 * Supplies an AdjustTracker by storing providers for the application Context, a debug flag and an
 * app token, resolving them only inside get(), and passing the values to
 * AnalyticsModule.INSTANCE.provideAdjustTracker. Creating the factory fetches nothing.
 */
package com.soldetra.core.analytics.impl.di;

import android.content.Context;

import javax.inject.Provider;

import com.soldetra.core.analytics.impl.AdjustTracker;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The singleton scope is only recorded here; this class caches nothing, so every get() asks the
 * module afresh.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "com.soldetra.core.analytics.AnalyticsDebug", "com.soldetra.core.analytics.AdjustAppToken"})
@DaggerGenerated
public final class AnalyticsModule_ProvideAdjustTrackerFactory implements Factory<AdjustTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<Boolean> isDebugProvider;

  private final Provider<String> appTokenProvider;

  public AnalyticsModule_ProvideAdjustTrackerFactory(Provider<Context> contextProvider,
      Provider<Boolean> isDebugProvider, Provider<String> appTokenProvider) {
    this.contextProvider = contextProvider;
    this.isDebugProvider = isDebugProvider;
    this.appTokenProvider = appTokenProvider;
  }

  @Override
  public AdjustTracker get() {
    // The Boolean from isDebugProvider is unboxed, so a null flag throws NullPointerException
    // before the module is reached.
    return provideAdjustTracker(contextProvider.get(), isDebugProvider.get(), appTokenProvider.get());
  }

  public static AnalyticsModule_ProvideAdjustTrackerFactory create(
      Provider<Context> contextProvider, Provider<Boolean> isDebugProvider,
      Provider<String> appTokenProvider) {
    return new AnalyticsModule_ProvideAdjustTrackerFactory(contextProvider, isDebugProvider, appTokenProvider);
  }

  public static AdjustTracker provideAdjustTracker(Context context, boolean isDebug,
      String appToken) {
    // Callers holding the values can use this directly; a null tracker from the module fails here
    // with NullPointerException.
    return Preconditions.checkNotNullFromProvides(AnalyticsModule.INSTANCE.provideAdjustTracker(context, isDebug, appToken));
  }
}
