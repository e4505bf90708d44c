/*
 * Supplies a VelvaTroTracker from five providers, the application Context, a project id, an app
 * key, an app secret and a debug flag, all resolved only when get() runs. The values go straight
 * to AnalyticsModule.INSTANCE.provideVelvaTroTracker and the result is checked for null before
 * being returned.
 */
package com.soldetra.core.analytics.impl.di;

import android.content.Context;

import javax.inject.Provider;

import com.soldetra.core.analytics.impl.VelvaTroTracker;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Three of the inputs are Strings told apart only by their VelvaTro qualifiers; the class keeps no
 * scoped instance itself.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "com.soldetra.core.analytics.VelvaTroProjectId", "com.soldetra.core.analytics.VelvaTroAppKey", "com.soldetra.core.analytics.VelvaTroAppSecret", "com.soldetra.core.analytics.AnalyticsDebug"})
@DaggerGenerated
public final class AnalyticsModule_ProvideVelvaTroTrackerFactory implements Factory<VelvaTroTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<String> projectIdProvider;

  private final Provider<String> appKeyProvider;

  private final Provider<String> appSecretProvider;

  private final Provider<Boolean> isDebugProvider;

  public AnalyticsModule_ProvideVelvaTroTrackerFactory(Provider<Context> contextProvider,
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
    // Argument order must match projectId, appKey, appSecret: reordering these three String
    // providers would compile yet hand the module mismatched credentials.
    return provideVelvaTroTracker(contextProvider.get(), projectIdProvider.get(), appKeyProvider.get(), appSecretProvider.get(), isDebugProvider.get());
  }

  public static AnalyticsModule_ProvideVelvaTroTrackerFactory create(
      Provider<Context> contextProvider, Provider<String> projectIdProvider,
      Provider<String> appKeyProvider, Provider<String> appSecretProvider,
      Provider<Boolean> isDebugProvider) {
    // create() only stores the providers; nothing is resolved until get().
    return new AnalyticsModule_ProvideVelvaTroTrackerFactory(contextProvider, projectIdProvider, appKeyProvider, appSecretProvider, isDebugProvider);
  }

  public static VelvaTroTracker provideVelvaTroTracker(Context context, String projectId,
      String appKey, String appSecret, boolean isDebug) {
    // A null tracker from the module fails here with NullPointerException; a null Boolean flag
    // already failed at unboxing in get().
    return Preconditions.checkNotNullFromProvides(AnalyticsModule.INSTANCE.provideVelvaTroTracker(context, projectId, appKey, appSecret, isDebug));
  }
}
