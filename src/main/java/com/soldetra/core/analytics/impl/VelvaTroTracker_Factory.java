/*
 * Constructs VelvaTroTracker for Dagger from the application Context, three Strings (project id,
 * app key, app secret) and a Boolean debug flag, matching the five qualifiers in the metadata. The
 * constructor and create only store the providers; get reads each once and passes the values to
 * newInstance in the same order.
 */
package com.soldetra.core.analytics.impl;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "com.soldetra.core.analytics.VelvaTroProjectId", "com.soldetra.core.analytics.VelvaTroAppKey", "com.soldetra.core.analytics.VelvaTroAppSecret", "com.soldetra.core.analytics.AnalyticsDebug"})
@DaggerGenerated
public final class VelvaTroTracker_Factory implements Factory<VelvaTroTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<String> projectIdProvider;

  private final Provider<String> appKeyProvider;

  private final Provider<String> appSecretProvider;

  private final Provider<Boolean> isDebugProvider;

  public VelvaTroTracker_Factory(Provider<Context> contextProvider,
      Provider<String> projectIdProvider, Provider<String> appKeyProvider,
      Provider<String> appSecretProvider, Provider<Boolean> isDebugProvider) {
    this.contextProvider = contextProvider;
    this.projectIdProvider = projectIdProvider;
    this.appKeyProvider = appKeyProvider;
    this.appSecretProvider = appSecretProvider;
    this.isDebugProvider = isDebugProvider;
  }

  @Override
  public VelvaTroTracker get() {
    // With three String arguments in a row, any reordering here or in newInstance compiles but
    // hands a value to the wrong parameter, for example the project id landing in the app key
    // slot. Each call reads all five providers and builds a new tracker, and a null debug flag
    // throws when unboxed.
    return newInstance(contextProvider.get(), projectIdProvider.get(), appKeyProvider.get(), appSecretProvider.get(), isDebugProvider.get());
  }

  public static VelvaTroTracker_Factory create(Provider<Context> contextProvider,
      Provider<String> projectIdProvider, Provider<String> appKeyProvider,
      Provider<String> appSecretProvider, Provider<Boolean> isDebugProvider) {
    return new VelvaTroTracker_Factory(contextProvider, projectIdProvider, appKeyProvider, appSecretProvider, isDebugProvider);
  }

  public static VelvaTroTracker newInstance(Context context, String projectId, String appKey,
      String appSecret, boolean isDebug) {
    return new VelvaTroTracker(context, projectId, appKey, appSecret, isDebug);
  }
}
