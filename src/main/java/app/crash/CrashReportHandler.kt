/*
 * Acts as an uncaught-exception handler: it scans the thrown exception and its causes for a stack
 * frame that ResponseBody2 accepts. On the first match, it passes the original exception to
 * ExceptionAnalyzer and saves a crash report built by ReportHelper. In every case, the wrapped
 * defaultHandler is called afterwards, if one is set.
 */
package app.crash

import app.diagnostics.ReportHelper
import com.facebook.internal.instrument.ExceptionAnalyzer
import app.instrument.ResponseBody2
import app.monitor.ReleaseMonitorImpl
import com.facebook.internal.instrument.InstrumentData

class CrashReportHandler(
    val defaultHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        // Walk the cause chain; report the crash once any frame qualifies
        var last: Throwable? = null
        var current: Throwable? = e
        // Stops at the end of the chain, or when an exception names itself as its own cause.
        while (current != null && current !== last) {
            val elements = current.stackTrace
            var found = false
            for (element in elements) {
                if (ResponseBody2.isReportable(element)) {
                    found = true
                    break
                }
            }
            if (found) {
                ExceptionAnalyzer.execute(e)
                val report = ReportHelper.createCrashReport(e, InstrumentData.Type.CrashReport)
                report.save()
                break
            }
            last = current
            current = current.cause
        }
        defaultHandler?.uncaughtException(t, e)
    }

    companion object {
        var instance: CrashReportHandler? = null
        val stackFilter = ReleaseMonitorImpl(3)
    }
}
