/*
 * Creates FirebaseTracker for Dagger from two providers, the application Context and a Boolean
 * debug flag. get reads both and forwards them to newInstance, which can also be called directly
 * when the values are already at hand.
 */
package com.soldetra.core.analytics.impl;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "com.soldetra.core.analytics.AnalyticsDebug"})
@DaggerGenerated
public final class FirebaseTracker_Factory implements Factory<FirebaseTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<Boolean> isDebugProvider;

  public FirebaseTracker_Factory(Provider<Context> contextProvider,
      Provider<Boolean> isDebugProvider) {
    this.contextProvider = contextProvider;
    this.isDebugProvider = isDebugProvider;
  }

  @Override
  public FirebaseTracker get() {
    // No instance is cached here, so each call constructs a new tracker; the Boolean is unboxed
    // for newInstance, so a null flag throws.
    return newInstance(contextProvider.get(), isDebugProvider.get());
  }

  public static FirebaseTracker_Factory create(Provider<Context> contextProvider,
      Provider<Boolean> isDebugProvider) {
    return new FirebaseTracker_Factory(contextProvider, isDebugProvider);
  }

  public static FirebaseTracker newInstance(Context context, boolean isDebug) {
    return new FirebaseTracker(context, isDebug);
  }
}
