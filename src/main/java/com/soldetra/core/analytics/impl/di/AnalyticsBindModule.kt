/*
 * Binds each concrete analytics tracker to the interface that callers inject, all as singletons in
 * the app-wide component. Four of the concrete types (UXCamTracker, VelvaTroTracker,
 * AdjustTracker, AppsFlyerTracker) are built by the @Provides methods in AnalyticsModule, so each
 * interface resolves to that single provided instance.
 */
package com.soldetra.core.analytics.impl.di

import dagger.hilt.components.SingletonComponent

import com.soldetra.core.analytics.AnalyticsManager
import com.soldetra.core.analytics.AnalyticsMarker
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.AppsFlyerTracker2
import com.soldetra.core.analytics.EventLogger
import com.soldetra.core.analytics.impl.AdjustTracker
import com.soldetra.core.analytics.impl.AnalyticsTrackerImpl
import com.soldetra.core.analytics.impl.AppsFlyerTracker
import com.soldetra.core.analytics.impl.VelvaTroTracker
import com.soldetra.core.analytics.impl.UXCamTracker

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class AnalyticsBindModule {

    @Binds
    @Singleton
    abstract fun bindAnalyticsTracker(impl: AnalyticsTrackerImpl): AnalyticsTracker

    /**
     * The interface names do not follow the vendor names: UXCamTracker backs EventLogger here, and
     * VelvaTroTracker backs AnalyticsManager below, so a change to either interface lands on that
     * tracker.
     */
    @Binds
    @Singleton
    abstract fun bindUXCamEventTracker(impl: UXCamTracker): EventLogger

    @Binds
    @Singleton
    abstract fun bindVelvaTroEventTracker(impl: VelvaTroTracker): AnalyticsManager

    @Binds
    @Singleton
    abstract fun bindAdjustTrackerApi(impl: AdjustTracker): AnalyticsMarker

    @Binds
    @Singleton
    abstract fun bindAppsFlyerEventTracker(impl: AppsFlyerTracker): AppsFlyerTracker2
}
