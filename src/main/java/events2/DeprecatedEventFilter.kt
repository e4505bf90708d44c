/*
 * Removes deprecated app events from a batch before they are sent, using event names loaded from
 * the fetched app settings. loadDeprecatedEvents on the singleton parses the restrictive data
 * setting into deprecatedEventNames and deprecatedEventRules. The static filterDeprecatedEvents
 * then deletes matching events from the list in place. The name set is shared by both paths, so
 * every access to it locks on the set itself, while whole reloads are serialized by @Synchronized
 * on the instance. Filtering does nothing until filterEnabled is true, and while the name set is
 * empty it removes nothing.
 */
package events2

import com.facebook.appevents.AppEvent
import com.facebook.FacebookSdk
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import app.fensatix.FensaTixHelper

import org.json.JSONObject

/**
 * 已废弃事件过滤器
 */
class DeprecatedEventFilter private constructor() {

    companion object {
        val instance= DeprecatedEventFilter()
        // 废弃事件规则列表
        val deprecatedEventRules = mutableListOf<DeprecatedEventRule>()

        // 废弃事件名称集合（只包含被标记为废弃的事件）
        val deprecatedEventNames = HashSet<String>()

        // 是否启用过滤
        var filterEnabled = false

        @JvmStatic
        fun filterDeprecatedEvents(events: ArrayList<AppEvent>) {
            // While FensaTixHelper reports this class as tracked, events pass through
            // unfiltered.
            if (FensaTixHelper.isTracked(DeprecatedEventFilter::class.java)) {
                return
            }

            try {
                if (!filterEnabled) {
                    return
                }
                // An explicit iterator is used so that iterator.remove can delete in place;
                // removing through the list inside a for loop would throw
                // ConcurrentModificationException.
                val iterator = events.iterator()
                while (iterator.hasNext()) {
                    val appEvent = iterator.next()
                    if (synchronized(deprecatedEventNames) { deprecatedEventNames.contains(appEvent.name) }) {
                        iterator.remove() // 移除已废弃事件
                    }
                }
            } catch (t: Throwable) {
                // Failures are reported, not rethrown, and events already removed stay removed.
                FensaTixHelper.reportCrash(t, DeprecatedEventFilter::class.java)
            }
        }
    }


    @Synchronized
    fun loadDeprecatedEvents() {
        if (FensaTixHelper.isTracked(this)) {
            return
        }
        try {
            val settings = FetchedAppSettingsManager.queryAppSettings(FacebookSdk.getApplicationId(), false)
            if (settings == null) {
                return
            }
            val restrictiveParamsResponse = settings.restrictiveDataSetting
            // A missing or empty setting returns before the clearing below, so the previously
            // loaded names and rules stay in effect.
            if (restrictiveParamsResponse == null || restrictiveParamsResponse.isEmpty()) {
                return
            }
            val restrictiveParamJson = JSONObject(restrictiveParamsResponse)
            // The rule list and the name set are both cleared here before reloading.
            deprecatedEventRules.clear()
            synchronized(deprecatedEventNames) { deprecatedEventNames.clear() }
            val keys = restrictiveParamJson.keys()
            while (keys.hasNext()) {
                val eventName = keys.next()
                val restrictedEventJson = restrictiveParamJson.getJSONObject(eventName)
                if (restrictedEventJson == null) {
                    continue
                }
                // optBoolean gives false when the key is absent, so such an event becomes a
                // parameter rule instead of a deprecated name.
                val isDeprecated = restrictedEventJson.optBoolean("is_deprecated_event")
                if (isDeprecated) {
                    synchronized(deprecatedEventNames) { deprecatedEventNames.add(eventName) }
                } else {
                    // Each rule starts with an empty list, which is replaced only when
                    // deprecated_param is an array.
                    val deprecatedParamsJson = restrictedEventJson.optJSONArray("deprecated_param")
                    val list = mutableListOf<String>()
                    val rule = DeprecatedEventRule(eventName, list)
                    if (deprecatedParamsJson != null) {
                        val internalDeprecatedParams = Utility.convertJSONArrayToList(deprecatedParamsJson)
                        rule.deprecateParams = internalDeprecatedParams
                    }

                    deprecatedEventRules.add(rule)
                }
            }
        } catch (ignored: Exception) {
        } catch (t: Throwable) {
            FensaTixHelper.reportCrash(t, this)
        }
    }
}
