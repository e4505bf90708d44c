/*
 * Provides UXCamTracker through Dagger from the application Context, a String app key and a
 * Boolean debug flag, each selected by the qualifier in the metadata. The constructor stores the
 * providers, and get reads them in that order before calling newInstance, which invokes the
 * UXCamTracker constructor.
 */
package com.soldetra.core.analytics.impl;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "com.soldetra.core.analytics.UXCamAppKey", "com.soldetra.core.analytics.AnalyticsDebug"})
@DaggerGenerated
public final class UXCamTracker_Factory implements Factory<UXCamTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<String> appKeyProvider;

  private final Provider<Boolean> isDebugProvider;

  public UXCamTracker_Factory(Provider<Context> contextProvider, Provider<String> appKeyProvider,
      Provider<Boolean> isDebugProvider) {
    this.contextProvider = contextProvider;
    this.appKeyProvider = appKeyProvider;
    this.isDebugProvider = isDebugProvider;
  }

  @Override
  public UXCamTracker get() {
    // Every call reads all three providers anew and returns a new tracker; a null Boolean from the
    // flag provider fails on unboxing.
    return newInstance(contextProvider.get(), appKeyProvider.get(), isDebugProvider.get());
  }

  public static UXCamTracker_Factory create(Provider<Context> contextProvider,
      Provider<String> appKeyProvider, Provider<Boolean> isDebugProvider) {
    return new UXCamTracker_Factory(contextProvider, appKeyProvider, isDebugProvider);
  }

  public static UXCamTracker newInstance(Context context, String appKey, boolean isDebug) {
    return new UXCamTracker(context, appKey, isDebug);
  }
}
