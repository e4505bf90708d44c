package app.task2

import android.database.Cursor
import android.util.Base64
import android.util.Log
import app.analytics.AnalyticsFeature
import app.barcode.BarcodeEncoder
import app.billing.BillingVersionChecker
import app.bridge2.BridgeCallback
import app.bridge2.BridgeEventListener
import app.callback.Disposable
import app.core.AppContextProvider
import app.core.ScopeHolder
import app.core.SettingsRequest
import app.fensatix.FensaTixHelper
import app.database.CursorFunction
import app.idmap.IdMapper
import app.product.ProductBuilderFactory
import app.sensitive.SensitiveDefaults
import app.sensitive.SensitiveKeys
import app.sensitive.SensitiveParamsLoader
import app.sensitive.SensitiveScopes
import app.tasks.ErrorReceiver
import app.tasks.PeriodicSegmentFeature
import com.facebook.HttpMethod
import com.facebook.LoggingBehavior
import com.facebook.appevents.integrity.a_2
import com.facebook.internal.FeatureManager
import com.facebook.internal.W_2
import com.facebook.internal.z_2
import com.google.firebase.abt.component.AbtRegistrar
import com.google.android.datatransport.TransportScheduleCallback
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.concurrent.UiExecutor
import events.RestrictiveParamRules
import events2.DeprecatedEventFilter
import java.util.concurrent.ScheduledExecutorService
import lazy.ExceptionFormatter
import mapping.ModelThresholds
import org.json.JSONException

/**
 * [type] 값에 따라 서로 다른 동작을 수행하는 다목적 콜백 객체.
 */
class MultiCallback(@JvmField val type: Int) : ComponentFactory<Any>, CursorFunction, FeatureManager.Callback, Disposable, TransportScheduleCallback, tasks.FailureListener {

    /**
     * Errors passed here are ignored.
     */
    override fun onSchedule(t: Exception?) {
    }

    override fun apply(o: Any?): Any {
        // The cast throws ClassCastException when o is not a Cursor, and every type depends on it.
        val cursor = o as Cursor
        return when (type) {
            // Reads column 1 as the required backend name, column 2 as an int for IdMapper and
            // column 3 as an optional Base64 payload. Column 0 is not read.
            24 -> {
                val result = mutableListOf<Any>()

                // Starts from the cursor's current position. An empty cursor gives an empty list.
                // The cursor is not closed here.
                while (cursor.moveToNext()) {
                    val productBuilder = ProductBuilderFactory.newBuilder().apply {
                        // A null backend name throws for the whole call, so rows already built are
                        // lost.
                        backendName =
                            cursor.getString(1) ?: throw NullPointerException("Null backendName")
                        kind = IdMapper.fromValue(cursor.getInt(2))
                        val payloadStr = cursor.getString(3)
                        // A null column keeps the payload null rather than an empty array.
                        // Malformed Base64 makes decode throw IllegalArgumentException.
                        payload = if (payloadStr == null) null else android.util.Base64.decode(
                            payloadStr,
                            android.util.Base64.DEFAULT
                        )
                    }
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
          * Every branch acts only when featureEnabled is true. False does nothing, so a flag set
          * by an earlier call is never cleared here.
          */
         override fun onCompleted(featureEnabled: Boolean) {
             when (type) {
                 10 -> {
                     if (featureEnabled) {
                         AppContextProvider.eventEnabled = true
                     }
                 }

                 9 -> {
                     if (featureEnabled) {
                         AppContextProvider.metaEnabled = true
                     }
                 }

                 11 -> {
                     if (featureEnabled) {
                         AppContextProvider.pixelEnabled = true
                     }
                 }

                 7 -> {
                     if (featureEnabled) {
                         // All three registrations are skipped unless ScopeHolder.isAvailable().
                         // Each pairs one ErrorReceiver type with one feature.
                         if (ScopeHolder.isAvailable()) {
                             FeatureManager.checkFeature(FeatureManager.Feature.CrashReport, ErrorReceiver(8))
                             FeatureManager.checkFeature(FeatureManager.Feature.ErrorReport, ErrorReceiver(9))
                             FeatureManager.checkFeature(FeatureManager.Feature.AnrReport, ErrorReceiver(10))
                         }
                     }
                 }

                 8 -> {
                     if (featureEnabled) {
                         // A class already tracked by FensaTixHelper is skipped. Any Throwable
                         // is reported against that class instead of reaching the caller; later
                         // branches follow the same rule.
                         if (!FensaTixHelper.isTracked(BridgeEventListener::class.java)) {
                             try {
                                 val callback = BridgeCallback()
                                 // The callback is added before z_2.d() runs, so it is already in
                                 // the list during that call.
                                 z_2.e_2.add(callback)
                                 z_2.d()
                             } catch (e: Throwable) {
                                 FensaTixHelper.reportCrash(e, BridgeEventListener::class.java)
                                 return
                             }
                         }
                     }
                 }

                 13 -> {
                     if (featureEnabled) {
                         if (!FensaTixHelper.isTracked(AnalyticsFeature::class.java)) {
                             try {
                                 // The inner catch swallows Exceptions from execute, so only
                                 // Errors reach reportCrash.
                                 try {
                                     AppContextProvider.executor()
                                         .execute(PeriodicSegmentFeature(14))
                                 } catch (e: Exception) {
                                 }
                             } catch (e: Throwable) {
                                 FensaTixHelper.reportCrash(e, AnalyticsFeature::class.java)
                                 return
                             }
                         }
                     }
                 }

                 14 -> {
                     if (featureEnabled) {
                         if (!FensaTixHelper.isTracked(SensitiveParamsLoader::class.java)) {
                             try {
                                 SensitiveParamsLoader.loadSensitiveParams()
                                 val params = SensitiveParamsLoader.defaultParams
                                 // It stays disabled only when both params and paramRules are null
                                 // or empty. Either one being non-empty enables it.
                                 if (params == null || params.isEmpty()) {
                                     val paramRules = SensitiveParamsLoader.scopedParams
                                     if (paramRules == null || paramRules.isEmpty()) {
                                         SensitiveParamsLoader.enabled = false
                                         return
                                     }
                                 }
                                 SensitiveParamsLoader.enabled = true
                             } catch (e: Throwable) {
                                 FensaTixHelper.reportCrash(e, SensitiveParamsLoader::class.java)
                             }
                         }
                     }
                 }

                 15 -> {
                     if (featureEnabled) {
                         // This branch has no crash-shield check and catches only JSONException.
                         // Other exceptions reach the caller.
                         try {
                             val callback = com.facebook.appevents.cloudbridge.c(0)
                             // Example: application id "123" gives the path
                             // "/cloudbridge_settings123"; no separator is added.
                             val request = SettingsRequest(
                                 null,
                                 "/cloudbridge_settings" + AppContextProvider.applicationId(),
                                 null,
                                 HttpMethod.GET,
                                 callback
                             )
                             BarcodeEncoder.log(
                                 LoggingBehavior.APP_EVENTS,
                                 "com.facebook.appevents.cloudbridge.d",
                                 " \n\nCreating Graph Request: \n=============\n%s\n\n ",
                                 request
                             )
                             request.send()
                         } catch (je: JSONException) {
                             BarcodeEncoder.log(
                                 LoggingBehavior.APP_EVENTS,
                                 "com.facebook.appevents.cloudbridge.d",
                                 " \n\nGraph Request Exception: \n=============\n%s\n\n ",
                                 ExceptionFormatter.format(je)
                             )
                         }
                     }
                 }

                 16 -> {
                     if (featureEnabled) {
                         if (!FensaTixHelper.isTracked(RestrictiveParamRules::class.java)) {
                             try {
                                 // enabled is set before initialize(), so it stays true even when
                                 // initialize() throws.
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
                                 W_2.Q(PeriodicSegmentFeature(1))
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
                                 // Set before initialize(), so a throwing initialize() leaves it
                                 // enabled.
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
                                 // Set before initialize(), so a throwing initialize() leaves it
                                 // true.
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
                                 // Set before a_2.a.a(), so it stays true if that call throws.
                                 a_2.b = true
                                 a_2.a.a()
                             } catch (e: Throwable) {
                                 FensaTixHelper.reportCrash(e, a_2::class.java)
                             }
                         }
                     }
                 }

                 21 -> {
                     // Guarded twice: once by the class and once by the object instance. A failure
                     // while reading settings is reported but does not skip the enable check
                     // below.
                     if (featureEnabled && !FensaTixHelper.isTracked(SensitiveDefaults::class.java)) {
                         try {
                             val sensitiveDefaults = SensitiveDefaults
                             if (!FensaTixHelper.isTracked(sensitiveDefaults)) {
                                 try {
                                     // 앱 설정에서 규칙 값을 읽어옴
                                     val settings = z_2.h(AppContextProvider.applicationId(), false)
                                     if (settings != null) {
                                         SensitiveDefaults.rules = settings.p
                                     }
                                 } catch (e: Throwable) {
                                     FensaTixHelper.reportCrash(e, sensitiveDefaults)
                                 }
                             }
                             // The check reads rules whether or not this call changed them. A
                             // non-null value left from before still enables it.
                             if (SensitiveDefaults.rules != null) {
                                 SensitiveDefaults.enabled = true
                             }
                         } catch (e: Throwable) {
                             FensaTixHelper.reportCrash(e, SensitiveDefaults::class.java)
                         }
                     }
                 }

                 22 -> {
                     if (featureEnabled) {
                         if (!FensaTixHelper.isTracked(SensitiveKeys::class.java)) {
                             try {
                                 val sensitiveKeys = SensitiveKeys
                                 if (!FensaTixHelper.isTracked(sensitiveKeys)) {
                                     try {
                                         // 앱 설정에서 키 목록을 읽어옴
                                         val settings = z_2.h(AppContextProvider.applicationId(), false)
                                         if (settings != null) {
                                             // Keys are replaced only when W_2.g returns non-null;
                                             // otherwise the previous set is kept.
                                             val set = W_2.g(settings.q)
                                             if (set != null) {
                                                 SensitiveKeys.keys = set
                                             }
                                         }
                                     } catch (e: Throwable) {
                                         FensaTixHelper.reportCrash(e, sensitiveKeys)
                                     }
                                 }
                                 val keys = SensitiveKeys.keys
                                 // A null or empty set leaves it disabled.
                                 if (keys != null && !keys.isEmpty()) {
                                     SensitiveKeys.enabled = true
                                 }
                             } catch (e: Throwable) {
                                 FensaTixHelper.reportCrash(e, SensitiveKeys::class.java)
                             }
                         }
                     }
                 }

                 else -> {
                     if (featureEnabled) {
                         if (!FensaTixHelper.isTracked(SensitiveScopes::class.java)) {
                             try {
                                 SensitiveScopes.loadConfig()
                                 // Enabled only when loadConfig() leaves at least one scope.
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

         override fun create(container: ComponentContainer): Any {
             // Any type other than 0, 2, 3 or 4, including 1, gets UiExecutor.INSTANCE.
             when (type) {
                 0 -> {
                     return AbtRegistrar.a(container)
                 }
                 2 -> {
                     // The cast throws ClassCastException if the stored value is not a
                     // ScheduledExecutorService.
                     return ExecutorsRegistrar.a.get() as ScheduledExecutorService
                 }
                 3 -> {
                     return ExecutorsRegistrar.c.get() as ScheduledExecutorService
                 }
                 4 -> {
                     return ExecutorsRegistrar.b_3.get() as ScheduledExecutorService
                 }
                 else -> {
                     return UiExecutor.INSTANCE
                 }
             }
         }

    override fun onFailure(e: Exception) {
        // The failure is only logged; nothing is rethrown or retried.
        Log.e("FirebaseCrashlytics", "Error fetching settings.", e)
    }
}
