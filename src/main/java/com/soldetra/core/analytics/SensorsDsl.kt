/*
 * DSL marker: nested lambdas of marked receiver types cannot implicitly reach outer receivers.
 */
package com.soldetra.core.analytics

@DslMarker
annotation class SensorsDsl
