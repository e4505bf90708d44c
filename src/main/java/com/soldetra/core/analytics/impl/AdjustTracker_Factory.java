/*
 * Builds AdjustTracker objects for Dagger from three providers: the application Context, a Boolean
 * debug flag and a String app token, each picked out by the qualifier named in the metadata. The
 * constructor and create only store the providers; get reads each one and hands the values to
 * newInstance, which calls the AdjustTracker constructor.
 */
package com.soldetra.core.analytics.impl;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "com.soldetra.core.analytics.AnalyticsDebug", "com.soldetra.core.analytics.AdjustAppToken"})
@DaggerGenerated
public final class AdjustTracker_Factory implements Factory<AdjustTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<Boolean> isDebugProvider;

  private final Provider<String> appTokenProvider;

  public AdjustTracker_Factory(Provider<Context> contextProvider,
      Provider<Boolean> isDebugProvider, Provider<String> appTokenProvider) {
    this.contextProvider = contextProvider;
    this.isDebugProvider = isDebugProvider;
    this.appTokenProvider = appTokenProvider;
  }

  @Override
  public AdjustTracker get() {
    // Arguments are read left to right, so the context, flag and token providers are called in
    // that order. Nothing is kept here, so every call builds a new tracker, and a null Boolean
    // from the flag provider throws NullPointerException when unboxed.
    return newInstance(contextProvider.get(), isDebugProvider.get(), appTokenProvider.get());
  }

  public static AdjustTracker_Factory create(Provider<Context> contextProvider,
      Provider<Boolean> isDebugProvider, Provider<String> appTokenProvider) {
    return new AdjustTracker_Factory(contextProvider, isDebugProvider, appTokenProvider);
  }

  public static AdjustTracker newInstance(Context context, boolean isDebug, String appToken) {
    return new AdjustTracker(context, isDebug, appToken);
  }
}
