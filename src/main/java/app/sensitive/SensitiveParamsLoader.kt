/*
 * Rebuilds two sets of parameter names from the app settings that z_2.h returns for the current
 * Facebook application id: one default set and a map of sets keyed by name. Each settings entry
 * needs both "key" and "value". Its value array becomes a set through W_2.g. The key
 * "_MTSDK_Default_" makes that set the default one instead of filling a map slot. Both fields are
 * replaced at the start of a load, so a load only ever shows sets from the latest settings.
 */
package app.sensitive

import app.fensatix.FensaTixHelper
import com.facebook.internal.W_2
import com.facebook.internal.z_2
import com.facebook.FacebookSdk

object SensitiveParamsLoader {
    var enabled = false
    /**
     * Replaced rather than cleared on each load; the empty set stays until a load reaches an entry
     * keyed "_MTSDK_Default_".
     */
    var defaultParams = HashSet<String>()
    /**
     * Keyed by the entry's "key" string; when a key appears twice, the later set overwrites the
     * earlier one.
     */
    var scopedParams = HashMap<String, HashSet<String>>()
    fun loadSensitiveParams() {
        // Loading is skipped while FensaTixHelper tracks this object; any other throwable is
        // reported at the outer catch.
        if (FensaTixHelper.isTracked(this)) {
            return
        }
        try {
            val appSettings = z_2.h(FacebookSdk.getApplicationId(), false)
                ?: return
            try {
                defaultParams = HashSet()
                scopedParams = HashMap<String, HashSet<String>>()
                val array = appSettings.s
                if (array != null && array.length() != 0) {
                    val length = array.length()
                    if (length > 0) {
                        var i = 0
                        // Walks indices 0 to length-1, with i2 holding the next index; the loop
                        // ends right after the last entry, so length 3 reads entries 0, 1 and 2.
                        while (true) {
                            val i2 = i + 1
                            val jSONObject = array.getJSONObject(i)
                            val hasKey = jSONObject.has("key")
                            val hasValue = jSONObject.has("value")
                            if (hasKey && hasValue) {
                                val string = jSONObject.getString("key")
                                val jSONArray = jSONObject.getJSONArray("value")
                                if (string != null && jSONArray != null) {
                                    val params = W_2.g(jSONArray)
                                    // A null result skips the entry without changing either field.
                                    if (params != null) {
                                        if (string == "_MTSDK_Default_") {
                                            defaultParams = params
                                        } else {
                                            scopedParams[string] = params
                                        }
                                    }
                                }
                            }
                            if (i2 >= length) {
                                break
                            }
                            i = i2
                        }
                    }
                }
            } catch (e: Exception) {
                // A malformed entry stops parsing; entries read so far are kept.
            }
        } catch (th: Throwable) {
            FensaTixHelper.reportCrash(th, this)
        }
    }
}
