package app.instrument

import com.facebook.internal.instrument.InstrumentUtility
import org.json.JSONObject

/**
 * File and stack helpers of the instrument reports, over the SDK's InstrumentUtility.
 */
object ResponseBody2 {
    /** Reads a saved report; a file that can't be parsed is deleted and gives null. */
    @JvmStatic
    fun readJsonObject(fileName: String?): JSONObject? = InstrumentUtility.readFile(fileName, true)

    /** Drops a report file once the server has taken it. */
    @JvmStatic
    fun sendAction(fileName: String?): Boolean = InstrumentUtility.deleteFile(fileName)

    /** A frame counts when it comes from the SDK's own packages. */
    @JvmStatic
    fun isReportable(element: StackTraceElement): Boolean = element.className.startsWith("com.facebook")
}
