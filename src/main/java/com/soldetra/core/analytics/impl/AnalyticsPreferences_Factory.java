/*
 * Supplies AnalyticsPreferences through Dagger from a provider of the application Context: create
 * or the constructor stores that provider, and get reads it and hands the Context to newInstance.
 */
package com.soldetra.core.analytics.impl;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AnalyticsPreferences_Factory implements Factory<AnalyticsPreferences> {
  private final Provider<Context> contextProvider;

  public AnalyticsPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsPreferences get() {
    // The factory holds no instance, so each call reads the provider again and constructs a new
    // AnalyticsPreferences.
    return newInstance(contextProvider.get());
  }

  public static AnalyticsPreferences_Factory create(Provider<Context> contextProvider) {
    return new AnalyticsPreferences_Factory(contextProvider);
  }

  public static AnalyticsPreferences newInstance(Context context) {
    return new AnalyticsPreferences(context);
  }
}
