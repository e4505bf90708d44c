/*
 * Produces AppsFlyerTracker for Dagger from the application Context, a String dev key and a
 * Boolean debug flag, each bound under the qualifier listed in the metadata. Unlike the Adjust
 * factory, the String comes before the flag here, and the constructor, create, get and newInstance
 * all keep that order.
 */
package com.soldetra.core.analytics.impl;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "com.soldetra.core.analytics.AppsFlyerDevKey", "com.soldetra.core.analytics.AnalyticsDebug"})
@DaggerGenerated
public final class AppsFlyerTracker_Factory implements Factory<AppsFlyerTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<String> devKeyProvider;

  private final Provider<Boolean> isDebugProvider;

  public AppsFlyerTracker_Factory(Provider<Context> contextProvider, Provider<String> devKeyProvider,
      Provider<Boolean> isDebugProvider) {
    this.contextProvider = contextProvider;
    this.devKeyProvider = devKeyProvider;
    this.isDebugProvider = isDebugProvider;
  }

  @Override
  public AppsFlyerTracker get() {
    // Each call reads all three providers and builds a fresh tracker; a null debug flag fails with
    // NullPointerException when unboxed to the boolean parameter.
    return newInstance(contextProvider.get(), devKeyProvider.get(), isDebugProvider.get());
  }

  public static AppsFlyerTracker_Factory create(Provider<Context> contextProvider,
      Provider<String> devKeyProvider, Provider<Boolean> isDebugProvider) {
    return new AppsFlyerTracker_Factory(contextProvider, devKeyProvider, isDebugProvider);
  }

  public static AppsFlyerTracker newInstance(Context context, String devKey, boolean isDebug) {
    return new AppsFlyerTracker(context, devKey, isDebug);
  }
}
