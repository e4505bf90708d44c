/*
 * Non-instantiable holder class: its only constructor is private and it declares nothing else.
 */
package com.soldetra.core.analytics.impl;

public final class AnalyticsResources {
  private AnalyticsResources() {}
}
