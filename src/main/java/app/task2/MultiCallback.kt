/*
 * Packs several unrelated callbacks into one class, and the constructor's type chooses which
 * behavior each interface method runs. apply turns a Cursor into either a list of TransportContext
 * objects (type 24) or a has-rows Boolean. onCompleted reacts to a Facebook feature check by
 * setting SDK flags or starting SDK and app components. create acts as a Firebase component
 * factory that returns an AbtComponent or an executor, onFailure logs a settings fetch error, and
 * onSchedule ignores its exception. No state is kept besides type, so only the branches matching
 * that value ever run.
 */
package app.task2

import android.content.Context
import android.database.Cursor
import android.util.Base64
import android.util.Log
import app.billing.BillingVersionChecker
import app.fensatix.FensaTixHelper
import app.database.CursorFunction
import app.sensitive.SensitiveParamsLoader
import app.sensitive.SensitiveScopes
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsManager
import com.facebook.appevents.aam.MetadataIndexer
import com.facebook.appevents.cloudbridge.AppEventsCAPIManager
import com.facebook.appevents.integrity.MACARuleMatchingManager
import com.facebook.appevents.integrity.ProtectedModeManager
import com.facebook.appevents.integrity.a_2
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.FeatureManager
import com.facebook.internal.instrument.InstrumentManager
import com.google.firebase.abt.component.AbtComponent
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.util.PriorityMapping
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.concurrent.UiExecutor
import events.RestrictiveParamRules
import events2.DeprecatedEventFilter
import java.util.concurrent.ScheduledExecutorService
import mapping.ModelThresholds

/**
 * [type] 값에 따라 서로 다른 동작을 수행하는 다목적 콜백 객체.
 */
class MultiCallback(@JvmField val type: Int) : ComponentFactory<Any>, CursorFunction, FeatureManager.Callback, TransportScheduleCallback, tasks.FailureListener {

    /**
     * The scheduling result is ignored: a null and a non-null exception both end here with no
     * effect.
     */
    override fun onSchedule(t: Exception?) {
    }

    /**
     * Only a Cursor argument is accepted, and anything else fails the cast with
     * ClassCastException. The cursor is read but not closed here, so whoever owns it must close
     * it.
     */
    override fun apply(o: Any?): Any {
        val cursor = o as Cursor
        return when (type) {
            // Each row becomes one TransportContext, read from column 1 (backend name), column 2
            // (priority as an int) and column 3 (Base64 extras); column 0 is not read. Rows are
            // consumed from the cursor's current position, so an empty cursor, or one already past
            // its last row, yields an empty list.
            24 -> {
                val result = mutableListOf<Any>()

                while (cursor.moveToNext()) {
                    val productBuilder = TransportContext.builder().apply {
                        setBackendName(
                            cursor.getString(1) ?: throw NullPointerException("Null backendName"))
                        setPriority(PriorityMapping.valueOf(cursor.getInt(2)))
                        // A null extras column gives null extras rather than an empty array. A
                        // non-null value is Base64-decoded with the DEFAULT flags, and incorrect
                        // padding throws IllegalArgumentException.
                        val payloadStr = cursor.getString(3)
                        setExtras(if (payloadStr == null) null else android.util.Base64.decode(
                            payloadStr,
                            android.util.Base64.DEFAULT
                        ))
                    }
                    // build() is called once per row, and a fresh builder is made for each row, so
                    // no values carry over from one row to the next.
                    result.add(productBuilder.build())
                }
                return result
            }

            else -> {
                // 조회된 레코드가 하나 이상이면 true
                return cursor.count > 0
            }
        }
    }

         /**
          * Every branch first checks featureEnabled, so a false result changes nothing for any
          * type. Types 7, 9, 10, 11 and 15 act directly. All other branches wrap their work in the
          * FensaTixHelper isTracked and reportCrash pair.
          */
         override fun onCompleted(featureEnabled: Boolean) {
             when (type) {
                 10 -> {
                     if (featureEnabled) {
                         // This branch only sets the flag to true, so a later false result leaves
                         // it as it was; types 9 and 11 below behave the same way.
                         FacebookSdk.ignoreAppSwitchToLoggedOut = true
                     }
                 }

                 9 -> {
                     if (featureEnabled) {
                         FacebookSdk.hasCustomTabsPrefetching = true
                     }
                 }

                 11 -> {
                     if (featureEnabled) {
                         FacebookSdk.bypassAppSwitch = true
                     }
                 }

                 7 -> {
                     if (featureEnabled) {
                         // The SDK's instrument start registers the crash, error and ANR reports,
                         // and skips all three unless automatic event logging is on.
                         InstrumentManager.start()
                     }
                 }

                 8 -> {
                     if (featureEnabled) {
                         // A class already tracked by FensaTixHelper is skipped. Any Throwable
                         // is reported against that class instead of reaching the caller; later
                         // branches follow the same rule.
                         if (!FensaTixHelper.isTracked(AppEventsManager::class.java)) {
                             try {
                                 // Queues the SDK's settings callback and loads the app settings.
                                 AppEventsManager.start()
                             } catch (e: Throwable) {
                                 FensaTixHelper.reportCrash(e, AppEventsManager::class.java)
                                 // The return only leaves onCompleted early. Nothing follows the
                                 // when, so it acts the same as letting the branch end, here and
                                 // in the other branches that return after reportCrash.
                                 return
                             }
                         }
                     }
                 }

                 13 -> {
                     if (featureEnabled) {
                         if (!FensaTixHelper.isTracked(MetadataIndexer::class.java)) {
                             try {
                                 // The indexer swallows Exceptions from the SDK executor, so only
                                 // Errors reach reportCrash.
                                 MetadataIndexer.enable()
                             } catch (e: Throwable) {
                                 FensaTixHelper.reportCrash(e, MetadataIndexer::class.java)
                                 return
                             }
                         }
                     }
                 }

                 14 -> {
                     if (featureEnabled) {
                         if (!FensaTixHelper.isTracked(SensitiveParamsLoader::class.java)) {
                             try {
                                 // Params are loaded first, and the feature is then enabled unless
                                 // both defaultParams and scopedParams are null or empty. For
                                 // example, empty defaultParams with one scoped rule still sets
                                 // enabled to true.
                                 SensitiveParamsLoader.loadSensitiveParams()
                                 val params = SensitiveParamsLoader.defaultParams
                                 if (params == null || params.isEmpty()) {
                                     val paramRules = SensitiveParamsLoader.scopedParams
                                     if (paramRules == null || paramRules.isEmpty()) {
                                         // The early return skips the enabled = true assignment
                                         // below.
                                         SensitiveParamsLoader.enabled = false
                                         return
                                     }
                                 }
                                 SensitiveParamsLoader.enabled = true
                             } catch (e: Throwable) {
                                 // A Throwable thrown before either assignment leaves enabled at
                                 // its earlier value.
                                 FensaTixHelper.reportCrash(e, SensitiveParamsLoader::class.java)
                             }
                         }
                     }
                 }

                 15 -> {
                     if (featureEnabled) {
                         // This branch has no crash-shield check. The SDK builds the GET request
                         // for "/cloudbridge_settings" + application id (no separator), logs it and
                         // sends it, logging a JSONException instead of throwing it.
                         AppEventsCAPIManager.enable()
                     }
                 }

                 16 -> {
                     if (featureEnabled) {
                         if (!FensaTixHelper.isTracked(RestrictiveParamRules::class.java)) {
                             try {
                                 // enabled is set before the rules load, so a Throwable from
                                 // loadRestrictiveRules is reported while enabled stays true.
                                 RestrictiveParamRules.enabled = true
                                 RestrictiveParamRules.loadRestrictiveRules()
                             } catch (e: Throwable) {
                                 FensaTixHelper.reportCrash(e, RestrictiveParamRules::class.java)
                             }
                         }
                     }
                 }

                 17 -> {
                     if (featureEnabled) {
                         if (!FensaTixHelper.isTracked(ModelThresholds::class.java)) {
                             try {
                                 ModelManager.enable()
                             } catch (e: Throwable) {
                                 FensaTixHelper.reportCrash(e, ModelThresholds::class.java)
                                 return
                             }
                         }
                     }
                 }

                 18 -> {
                     if (featureEnabled) {
                         if (!FensaTixHelper.isTracked(DeprecatedEventFilter::class.java)) {
                             try {
                                 // The order matches type 16: the filter flag is set before
                                 // loading and stays set if loading throws.
                                 DeprecatedEventFilter.filterEnabled = true
                                 DeprecatedEventFilter.instance.loadDeprecatedEvents()
                             } catch (e: Throwable) {
                                 FensaTixHelper.reportCrash(e, DeprecatedEventFilter::class.java)
                             }
                         }
                     }
                 }

                 19 -> {
                     if (featureEnabled) {
                         if (!FensaTixHelper.isTracked(BillingVersionChecker::class.java)) {
                             try {
                                 // The flag is set through set(true) before initialize() runs, so
                                 // a failure inside initialize() leaves it true.
                                 BillingVersionChecker.enabled.set(true)
                                 BillingVersionChecker.initialize()
                             } catch (e: Throwable) {
                                 FensaTixHelper.reportCrash(e, BillingVersionChecker::class.java)
                             }
                         }
                     }
                 }

                 20 -> {
                     if (featureEnabled) {
                         if (!FensaTixHelper.isTracked(a_2::class.java)) {
                             try {
                                 a_2.b = true
                                 a_2.a.a()
                             } catch (e: Throwable) {
                                 FensaTixHelper.reportCrash(e, a_2::class.java)
                             }
                         }
                     }
                 }

                 21 -> {
                     // Both conditions are joined in one if, which behaves the same as the nested
                     // checks in the other branches.
                     if (featureEnabled && !FensaTixHelper.isTracked(MACARuleMatchingManager::class.java)) {
                         try {
                             // The SDK reads the rules from the app settings and enables matching.
                             MACARuleMatchingManager.enable()
                         } catch (e: Throwable) {
                             FensaTixHelper.reportCrash(e, MACARuleMatchingManager::class.java)
                         }
                     }
                 }

                 22 -> {
                     if (featureEnabled) {
                         if (!FensaTixHelper.isTracked(ProtectedModeManager::class.java)) {
                             try {
                                 // The SDK reads the standard parameter names from the app settings
                                 // and enables protected mode.
                                 ProtectedModeManager.enable()
                             } catch (e: Throwable) {
                                 FensaTixHelper.reportCrash(e, ProtectedModeManager::class.java)
                             }
                         }
                     }
                 }

                 else -> {
                     // Any type not listed above lands here, including values such as 0 or 24 that
                     // the other methods use. SensitiveScopes is enabled only when loadConfig
                     // leaves scopes non-empty. An empty result leaves enabled unchanged rather
                     // than setting it to false.
                     if (featureEnabled) {
                         if (!FensaTixHelper.isTracked(SensitiveScopes::class.java)) {
                             try {
                                 SensitiveScopes.loadConfig()
                                 if (!SensitiveScopes.scopes.isEmpty()) {
                                     SensitiveScopes.enabled = true
                                 }
                             } catch (e: Throwable) {
                                 FensaTixHelper.reportCrash(e, SensitiveScopes::class.java)
                             }
                         }
                     }
                 }
             }
         }

         /**
          * Type 0 builds an AbtComponent from the container's Context and a provider of
          * AnalyticsConnector. Types 2, 3 and 4 return the Background, Blocking and Lightweight
          * executors. Any other type, such as 1, returns the shared UiExecutor.INSTANCE.
          */
         override fun create(container: ComponentContainer): Any {
             when (type) {
                 0 -> {
                     return AbtComponent(
                         container.get(Context::class.java),
                         container.getProvider(AnalyticsConnector::class.java)
                     )
                 }
                 2 -> {
                     return registrarExecutor(Background::class.java, container)
                 }
                 3 -> {
                     return registrarExecutor(Blocking::class.java, container)
                 }
                 4 -> {
                     return registrarExecutor(Lightweight::class.java, container)
                 }
                 else -> {
                     return UiExecutor.INSTANCE
                 }
             }
         }

    /** The executor Firebase's registrar provides for the given thread annotation. */
    private fun registrarExecutor(annotation: Class<out Annotation>, container: ComponentContainer): ScheduledExecutorService {
        // The lookup key pairs the thread annotation with ScheduledExecutorService and is matched
        // against each component's providedInterfaces.
        val wanted = Qualified.qualified(annotation, ScheduledExecutorService::class.java)
        // A new ExecutorsRegistrar is built on every call and its components are scanned in order.
        // first throws NoSuchElementException if no component provides the key.
        val component = ExecutorsRegistrar().components.first { wanted in it.providedInterfaces }
        // The matching component's own factory runs against the caller's container, and its result
        // is cast; a result that is not a ScheduledExecutorService would throw ClassCastException.
        return component.factory.create(container) as ScheduledExecutorService
    }

    /**
     * The exception is logged under the FirebaseCrashlytics tag with its stack trace and is not
     * rethrown, so the failure ends here.
     */
    override fun onFailure(e: Exception) {
        Log.e("FirebaseCrashlytics", "Error fetching settings.", e)
    }
}
