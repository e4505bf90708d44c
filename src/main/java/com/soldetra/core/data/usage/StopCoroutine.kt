/*
 * Sends a STOP report on the IO dispatcher and waits for the repository's first result, holding
 * reportMutex so it does not overlap other reports taking that lock. Failures are logged and
 * passed to config.onReportFailure instead of being thrown.
 */
package com.soldetra.core.data.usage

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import timber.log.Timber

/** Dispatches the STOP report awaiting the server ack. */
internal suspend fun stopCoroutine(manager: UsageTimerManager, request: UsageReportRequest) {
    withContext(Dispatchers.IO) {
        manager.reportMutex.withLock {
            try {
                val response =
                    manager.repository.report(request)
                        .first()
                // A failed Result is logged and forwarded; a successful one is ignored.
                response
                    .getOrElse { throwable ->
                        Timber.w(throwable, "UsageTimerManager: report STOP failed")
                        manager.config.onReportFailure(throwable)
                    }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that cancelling the caller still stops this
                // coroutine.
                throw e
            } catch (e: Exception) {
                Timber.w(e, "UsageTimerManager: report STOP exception")
                manager.config.onReportFailure(e)
            }
        }
    }
}
