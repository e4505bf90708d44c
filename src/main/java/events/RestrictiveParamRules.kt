/*
 * Keeps restrictive-parameter rules, read from the Facebook SDK app settings, and looks up the
 * rule type for an event parameter. loadRestrictiveRules parses the restrictiveDataSetting JSON
 * and rebuilds rules and processEventNames while holding the lock on rules. getMatchedRuleType
 * copies the list under that same lock and scans the copy. Both methods return early when
 * isTracked reports this object, and both pass Throwables that are not Exceptions to reportCrash.
 */
package events

import android.util.Log
import com.facebook.FacebookSdk
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import app.fensatix.FensaTixHelper
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject

object RestrictiveParamRules {
    var enabled = false
    val rules: ArrayList<RestrictiveRule> = ArrayList()
    val processEventNames: CopyOnWriteArraySet<String> = CopyOnWriteArraySet()

    fun getMatchedRuleType(eventName: String?, paramName: String?): String? {
        if (FensaTixHelper.isTracked(this)) {
            return null
        }
        try {
            // Iterating over a snapshot lets a concurrent reload clear and refill rules without
            // disturbing this scan.
            for (rule in synchronized(rules) { ArrayList(rules) }) {
                if (rule != null && eventName == rule.eventName) {
                    // Returns the value for the first rule whose event name matches and that has a
                    // key equal to paramName; otherwise the loop ends and the method returns null.
                    for (key in rule.restrictiveParams!!.keys) {
                        if (paramName == key) {
                            return rule.restrictiveParams.get(key)
                        }
                    }
                }
            }
            return null
        } catch (e: Exception) {
            Log.w("E.b", "getMatchedRuleType failed", e)
            return null
        } catch (th: Throwable) {
            FensaTixHelper.reportCrash(th, this)
            return null
        }
    }

    fun loadRestrictiveRules() {
        if (FensaTixHelper.isTracked(this)) {
            return
        }
        val objc: JSONObject
        try {
            val appSettings: FetchedAppSettings? = FetchedAppSettingsManager.queryAppSettings(FacebookSdk.getApplicationId(), false)
            // When settings are missing, or the setting string is null or empty, the method
            // returns before any clearing, so the existing rules stay in place.
            if (appSettings == null) {
                return
            }
            val restrictiveDataSetting: String? = appSettings.restrictiveDataSetting
            if (restrictiveDataSetting == null || restrictiveDataSetting.isEmpty()) {
                return
            }
            objc = JSONObject(restrictiveDataSetting)
        } catch (e: Exception) {
            return
        } catch (th: Throwable) {
            FensaTixHelper.reportCrash(th, this)
            return
        }
        try {
            synchronized(rules) {
                // Both collections are emptied before refilling, so keys that are absent from the
                // new JSON drop out.
                rules.clear()
                processEventNames.clear()
                val keys: Iterator<String> = objc.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val eventJson = objc.getJSONObject(key)
                    if (eventJson != null) {
                        val optJSONObject2 = eventJson.optJSONObject("restrictive_param")
                        val hashMap = HashMap<String, String>()
                        val restrictiveRule = RestrictiveRule()
                        restrictiveRule.eventName = key
                        restrictiveRule.restrictiveParams = hashMap
                        // A rule is added only when its event has a restrictive_param object, and
                        // that object's map replaces the empty placeholder.
                        if (optJSONObject2 != null) {
                            restrictiveRule.restrictiveParams = Utility.convertJSONObjectToStringMap(optJSONObject2)
                            rules.add(restrictiveRule)
                        }
                        // The event name is recorded whenever the key is present, even if no rule
                        // was added for it.
                        if (eventJson.has("process_event_name")) {
                            processEventNames.add(key)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            return
        } catch (th: Throwable) {
            FensaTixHelper.reportCrash(th, this)
        }
    }
}
