/*
 * Builds SensorsTracker for Dagger from the application Context, a Boolean debug flag and two
 * Strings, a server URL and an app id. The two Strings share a type and differ only by qualifier,
 * so their position in the constructor, create, get and newInstance is what keeps them apart.
 */
package com.soldetra.core.analytics.impl;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "com.soldetra.core.analytics.AnalyticsDebug", "com.soldetra.core.analytics.SensorsServerUrl", "com.soldetra.core.analytics.AnalyticsAppId"})
@DaggerGenerated
public final class SensorsTracker_Factory implements Factory<SensorsTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<Boolean> isDebugProvider;

  private final Provider<String> serverUrlProvider;

  private final Provider<String> appIdProvider;

  public SensorsTracker_Factory(Provider<Context> contextProvider,
      Provider<Boolean> isDebugProvider, Provider<String> serverUrlProvider,
      Provider<String> appIdProvider) {
    this.contextProvider = contextProvider;
    this.isDebugProvider = isDebugProvider;
    this.serverUrlProvider = serverUrlProvider;
    this.appIdProvider = appIdProvider;
  }

  @Override
  public SensorsTracker get() {
    // Swapping the server URL and app id providers would still compile and silently pass the wrong
    // values, so this order must match newInstance. Each call builds a new tracker and unboxes the
    // debug flag, which throws on null.
    return newInstance(contextProvider.get(), isDebugProvider.get(), serverUrlProvider.get(), appIdProvider.get());
  }

  public static SensorsTracker_Factory create(Provider<Context> contextProvider,
      Provider<Boolean> isDebugProvider, Provider<String> serverUrlProvider,
      Provider<String> appIdProvider) {
    return new SensorsTracker_Factory(contextProvider, isDebugProvider, serverUrlProvider, appIdProvider);
  }

  public static SensorsTracker newInstance(Context context, boolean isDebug, String serverUrl,
      String appId) {
    return new SensorsTracker(context, isDebug, serverUrl, appId);
  }
}
