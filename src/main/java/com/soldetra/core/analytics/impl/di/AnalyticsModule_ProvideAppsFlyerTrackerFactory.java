/*
 * Supplies an AppsFlyerTracker from three lazily resolved providers, the application Context, a
 * dev key and a debug flag, forwarding them to AnalyticsModule.INSTANCE.provideAppsFlyerTracker.
 * Here the key precedes the flag, the reverse of the Adjust factory's flag-then-token order.
 */
package com.soldetra.core.analytics.impl.di;

import android.content.Context;

import javax.inject.Provider;

import com.soldetra.core.analytics.impl.AppsFlyerTracker;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The listed qualifiers tell the String and Boolean inputs apart from other bindings of the same
 * types; this class itself keeps no scoped instance.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "com.soldetra.core.analytics.AppsFlyerDevKey", "com.soldetra.core.analytics.AnalyticsDebug"})
@DaggerGenerated
public final class AnalyticsModule_ProvideAppsFlyerTrackerFactory implements Factory<AppsFlyerTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<String> devKeyProvider;

  private final Provider<Boolean> isDebugProvider;

  public AnalyticsModule_ProvideAppsFlyerTrackerFactory(Provider<Context> contextProvider,
      Provider<String> devKeyProvider, Provider<Boolean> isDebugProvider) {
    this.contextProvider = contextProvider;
    this.devKeyProvider = devKeyProvider;
    this.isDebugProvider = isDebugProvider;
  }

  @Override
  public AppsFlyerTracker get() {
    // Each call fetches all three providers anew; a null Boolean flag throws on unboxing.
    return provideAppsFlyerTracker(contextProvider.get(), devKeyProvider.get(), isDebugProvider.get());
  }

  public static AnalyticsModule_ProvideAppsFlyerTrackerFactory create(
      Provider<Context> contextProvider, Provider<String> devKeyProvider,
      Provider<Boolean> isDebugProvider) {
    return new AnalyticsModule_ProvideAppsFlyerTrackerFactory(contextProvider, devKeyProvider, isDebugProvider);
  }

  public static AppsFlyerTracker provideAppsFlyerTracker(Context context, String devKey,
      boolean isDebug) {
    // A null tracker from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(AnalyticsModule.INSTANCE.provideAppsFlyerTracker(context, devKey, isDebug));
  }
}
