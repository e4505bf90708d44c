/*
 * Handles the Graph API response to a report upload. When the response has no error and its JSON
 * has success set to true, it calls ResponseBody2.sendAction with each report's file name. Type 0
 * adds FensaTixHelper tracking around this check, and any other type runs the same check without
 * that tracking.
 */
package app.report

import app.fensatix.FensaTixHelper
import app.instrument.CountryInfo
import app.instrument.ResponseBody2
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import org.json.JSONException

class ReportResponseHandler(
    val validReports: List<CountryInfo>,
    val type: Int
) : GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse) {
        when (type) {
            // Type 0 is skipped entirely once FensaTixHelper tracks ReportUploader, and any
            // unexpected failure is reported to it.
            0 -> run {
                if (FensaTixHelper.isTracked(
                        ReportUploader::class.java
                    )
                ) {
                    return@run
                }
                try {
                    if (response.error != null) {
                        return@run
                    }
                    val json = response.jsonObject

                    // getBoolean throws JSONException when success is missing, which lands in the
                    // empty catch and sends nothing.
                    if (json != null && json.getBoolean("success")) {
                        for (report in validReports) {
                            ResponseBody2.sendAction(report.fileName)
                        }
                    }
                } catch (e: JSONException) {
                } catch (th: Throwable) {
                    FensaTixHelper.reportCrash(th, ReportUploader::class.java)
                }
            }

            else -> run {
                // Unlike type 0, this branch catches only JSONException, so other throwables
                // propagate out of onCompleted.
                try {
                    if (response.error != null) {
                        return@run
                    }
                    val json = response.jsonObject
                    if (json != null && json.getBoolean("success")) {
                        for (report in validReports) {
                            ResponseBody2.sendAction(report.fileName)
                        }
                    }
                } catch (e: JSONException) {
                }
            }
        }
    }
}
