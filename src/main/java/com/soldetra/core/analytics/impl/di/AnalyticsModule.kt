/*
 * Builds the analytics vendor trackers and their preferences store as app-wide singletons from the
 * application context and qualified configuration values. Every tracker receives the same
 * @AnalyticsDebug flag, and the String keys and URLs are told apart only by their qualifier
 * annotations. AnalyticsBindModule exposes four of these trackers through interfaces.
 * FirebaseTracker and SensorsTracker are bound to no interface there, so they are injected by
 * their concrete type.
 */
package com.soldetra.core.analytics.impl.di

import dagger.hilt.components.SingletonComponent

import android.content.Context

import com.soldetra.core.analytics.AdjustAppToken
import com.soldetra.core.analytics.AnalyticsAppId
import com.soldetra.core.analytics.AnalyticsDebug
import com.soldetra.core.analytics.AppsFlyerDevKey
import com.soldetra.core.analytics.SensorsServerUrl
import com.soldetra.core.analytics.VelvaTroAppKey
import com.soldetra.core.analytics.VelvaTroAppSecret
import com.soldetra.core.analytics.VelvaTroProjectId
import com.soldetra.core.analytics.UXCamAppKey
import com.soldetra.core.analytics.impl.AdjustTracker
import com.soldetra.core.analytics.impl.AnalyticsPreferences
import com.soldetra.core.analytics.impl.AppsFlyerTracker
import com.soldetra.core.analytics.impl.FirebaseTracker
import com.soldetra.core.analytics.impl.SensorsTracker
import com.soldetra.core.analytics.impl.VelvaTroTracker
import com.soldetra.core.analytics.impl.UXCamTracker

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AnalyticsModule {

    /**
     * Needs only the application context; nothing else in this module depends on it.
     */
    @Provides
    @Singleton
    fun provideAnalyticsPreferences(
        @ApplicationContext context: Context,
    ): AnalyticsPreferences = AnalyticsPreferences(context)

    /**
     * Takes no key here, only the context and the debug flag.
     */
    @Provides
    @Singleton
    fun provideFirebaseTracker(
        @ApplicationContext context: Context,
        @AnalyticsDebug isDebug: Boolean,
    ): FirebaseTracker = FirebaseTracker(context, isDebug)

    /**
     * The argument order is context, isDebug, appToken, which differs from AppsFlyer's context,
     * devKey, isDebug below; keep each call matched to its own constructor.
     */
    @Provides
    @Singleton
    fun provideAdjustTracker(
        @ApplicationContext context: Context,
        @AnalyticsDebug isDebug: Boolean,
        @AdjustAppToken appToken: String,
    ): AdjustTracker = AdjustTracker(context, isDebug, appToken)

    /**
     * The dev key comes before the debug flag here, the reverse of the Adjust order above.
     */
    @Provides
    @Singleton
    fun provideAppsFlyerTracker(
        @ApplicationContext context: Context,
        @AppsFlyerDevKey devKey: String,
        @AnalyticsDebug isDebug: Boolean,
    ): AppsFlyerTracker = AppsFlyerTracker(context, devKey, isDebug)

    /**
     * Built like the AppsFlyer tracker: context, key, then the debug flag.
     */
    @Provides
    @Singleton
    fun provideUXCamTracker(
        @ApplicationContext context: Context,
        @UXCamAppKey appKey: String,
        @AnalyticsDebug isDebug: Boolean,
    ): UXCamTracker = UXCamTracker(context, appKey, isDebug)

    /**
     * The three VelvaTro Strings must stay in the order projectId, appKey, appSecret. A mix-up is
     * only visible at runtime.
     */
    @Provides
    @Singleton
    fun provideVelvaTroTracker(
        @ApplicationContext context: Context,
        @VelvaTroProjectId projectId: String,
        @VelvaTroAppKey appKey: String,
        @VelvaTroAppSecret appSecret: String,
        @AnalyticsDebug isDebug: Boolean,
    ): VelvaTroTracker = VelvaTroTracker(context, projectId, appKey, appSecret, isDebug)

    /**
     * serverUrl and appId are both Strings, so swapping them still compiles; the order must stay
     * serverUrl, then appId.
     */
    @Provides
    @Singleton
    fun provideSensorsTracker(
        @ApplicationContext context: Context,
        @AnalyticsDebug isDebug: Boolean,
        @SensorsServerUrl serverUrl: String,
        @AnalyticsAppId appId: String,
    ): SensorsTracker = SensorsTracker(context, isDebug, serverUrl, appId)
}
