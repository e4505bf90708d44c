package com.soldetra.core.data.usage

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first
import timber.log.Timber

/**
 * Queries the summary, applies it to the manager and reports the
 * outcome through the success / error callbacks.
 */
internal suspend fun fetchSummaryWithCallbackCoroutine(
    manager: UsageTimerManager,
    bizCode: String,
    onSuccess: (UsageSummaryResponse) -> Unit,
    onError: (Throwable) -> Unit,
) {
    try {
        val summary =
            manager.repository.querySummary(bizCode)
                .first().getOrThrow()
        // The summary is applied before onSuccess runs, and a failure here also goes to onError.
        manager.applySummary(summary, bizCode)
        onSuccess(summary)
    } catch (e: CancellationException) {
        // Cancellation is rethrown rather than reported as an error.
        throw e
    } catch (e: Exception) {
        Timber.e(e, "UsageTimerManager: fetchSummaryWithCallback failed")
        onError(e)
    }
}
