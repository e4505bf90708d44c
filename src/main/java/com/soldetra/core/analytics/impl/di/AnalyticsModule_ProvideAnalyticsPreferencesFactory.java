/*
 * Supplies AnalyticsPreferences built from the application Context: get() resolves the stored
 * context provider and passes the Context to AnalyticsModule.INSTANCE.provideAnalyticsPreferences,
 * rejecting a null result.
 */
package com.soldetra.core.analytics.impl.di;

import android.content.Context;

import javax.inject.Provider;

import com.soldetra.core.analytics.impl.AnalyticsPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Scope is recorded as metadata; no instance is kept here, so each get() builds through the module
 * again.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AnalyticsModule_ProvideAnalyticsPreferencesFactory implements Factory<AnalyticsPreferences> {
  private final Provider<Context> contextProvider;

  public AnalyticsModule_ProvideAnalyticsPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsPreferences get() {
    return provideAnalyticsPreferences(contextProvider.get());
  }

  public static AnalyticsModule_ProvideAnalyticsPreferencesFactory create(
      Provider<Context> contextProvider) {
    return new AnalyticsModule_ProvideAnalyticsPreferencesFactory(contextProvider);
  }

  public static AnalyticsPreferences provideAnalyticsPreferences(Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so
    // injection sites never receive a null.
    return Preconditions.checkNotNullFromProvides(AnalyticsModule.INSTANCE.provideAnalyticsPreferences(context));
  }
}
