/*
 * Supplies a UXCamTracker by storing providers for the application Context, an app key and a debug
 * flag, then on get() resolving them and forwarding them to
 * AnalyticsModule.INSTANCE.provideUXCamTracker. The static provideUXCamTracker lets code with the
 * values at hand skip the providers while still getting the null check.
 */
package com.soldetra.core.analytics.impl.di;

import android.content.Context;

import javax.inject.Provider;

import com.soldetra.core.analytics.impl.UXCamTracker;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * No instance is cached by this class despite the singleton scope metadata.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "com.soldetra.core.analytics.UXCamAppKey", "com.soldetra.core.analytics.AnalyticsDebug"})
@DaggerGenerated
public final class AnalyticsModule_ProvideUXCamTrackerFactory implements Factory<UXCamTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<String> appKeyProvider;

  private final Provider<Boolean> isDebugProvider;

  public AnalyticsModule_ProvideUXCamTrackerFactory(Provider<Context> contextProvider,
      Provider<String> appKeyProvider, Provider<Boolean> isDebugProvider) {
    this.contextProvider = contextProvider;
    this.appKeyProvider = appKeyProvider;
    this.isDebugProvider = isDebugProvider;
  }

  @Override
  public UXCamTracker get() {
    // All three providers are queried on every call; a null Boolean flag fails on unboxing.
    return provideUXCamTracker(contextProvider.get(), appKeyProvider.get(), isDebugProvider.get());
  }

  public static AnalyticsModule_ProvideUXCamTrackerFactory create(
      Provider<Context> contextProvider, Provider<String> appKeyProvider,
      Provider<Boolean> isDebugProvider) {
    return new AnalyticsModule_ProvideUXCamTrackerFactory(contextProvider, appKeyProvider, isDebugProvider);
  }

  public static UXCamTracker provideUXCamTracker(Context context, String appKey, boolean isDebug) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(AnalyticsModule.INSTANCE.provideUXCamTracker(context, appKey, isDebug));
  }
}
