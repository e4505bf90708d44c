/*
 * Supplies a SensorsTracker from four providers: the application Context, a debug flag, a server
 * URL and an app id. get() resolves them in that order and passes them to
 * AnalyticsModule.INSTANCE.provideSensorsTracker, whose result must be non-null. Only the
 * qualifiers keep the two String inputs apart.
 */
package com.soldetra.core.analytics.impl.di;

import android.content.Context;

import javax.inject.Provider;

import com.soldetra.core.analytics.impl.SensorsTracker;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Scope is recorded only; this class stores no instance, so each get() reaches the module again.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "com.soldetra.core.analytics.AnalyticsDebug", "com.soldetra.core.analytics.SensorsServerUrl", "com.soldetra.core.analytics.AnalyticsAppId"})
@DaggerGenerated
public final class AnalyticsModule_ProvideSensorsTrackerFactory implements Factory<SensorsTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<Boolean> isDebugProvider;

  private final Provider<String> serverUrlProvider;

  private final Provider<String> appIdProvider;

  public AnalyticsModule_ProvideSensorsTrackerFactory(Provider<Context> contextProvider,
      Provider<Boolean> isDebugProvider, Provider<String> serverUrlProvider,
      Provider<String> appIdProvider) {
    this.contextProvider = contextProvider;
    this.isDebugProvider = isDebugProvider;
    this.serverUrlProvider = serverUrlProvider;
    this.appIdProvider = appIdProvider;
  }

  @Override
  public SensorsTracker get() {
    // serverUrlProvider and appIdProvider are both Strings, so swapping these two arguments would
    // compile and silently send the id as the URL.
    return provideSensorsTracker(contextProvider.get(), isDebugProvider.get(), serverUrlProvider.get(), appIdProvider.get());
  }

  public static AnalyticsModule_ProvideSensorsTrackerFactory create(
      Provider<Context> contextProvider, Provider<Boolean> isDebugProvider,
      Provider<String> serverUrlProvider, Provider<String> appIdProvider) {
    return new AnalyticsModule_ProvideSensorsTrackerFactory(contextProvider, isDebugProvider, serverUrlProvider, appIdProvider);
  }

  public static SensorsTracker provideSensorsTracker(Context context, boolean isDebug,
      String serverUrl, String appId) {
    // Returns the module's tracker, or throws NullPointerException if it is null.
    return Preconditions.checkNotNullFromProvides(AnalyticsModule.INSTANCE.provideSensorsTracker(context, isDebug, serverUrl, appId));
  }
}
