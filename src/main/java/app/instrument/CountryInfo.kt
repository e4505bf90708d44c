package app.instrument

import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import org.json.JSONArray
import org.json.JSONObject

/**
 * One instrument log record (crash, ANR, shield, analysis): ReportHelper fills it, save() writes
 * it as JSON under its file name in the instrument report directory, where the uploader reads it.
 */
class CountryInfo {
    @JvmField var type: InstrumentData.Type? = null
    @JvmField var appVersion: String? = null
    @JvmField var reason: String? = null
    @JvmField var callstack: String? = null
    @JvmField var timestamp: Long? = null
    @JvmField var fileName: String? = null
    @JvmField var featureNames: JSONArray? = null

    /** The same JSON keys that ReportHelper.parseLogFile reads back. */
    fun toJson(): JSONObject? {
        val json = JSONObject()
        return try {
            json.put("app_version", appVersion)
            timestamp?.let { json.put("timestamp", it) }
            reason?.let { json.put("reason", it) }
            callstack?.let { json.put("callstack", it) }
            type?.let { json.put("type", it.toString()) }
            featureNames?.let { json.put("feature_names", it) }
            json
        } catch (e: Exception) {
            null
        }
    }

    fun save() {
        val name = fileName ?: return
        val json = toJson() ?: return
        InstrumentUtility.writeFile(name, json.toString())
    }
}
