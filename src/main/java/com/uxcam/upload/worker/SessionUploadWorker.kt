/*
 * Runs as a WorkManager coroutine job that reads a session id from its input data and uploads that
 * session through UploadExecutor, failing without retry when the id is missing or blank.
 */
package com.uxcam.upload.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.uxcam.internals.UploadExecutor
import com.uxcam.screenaction.log.Verbose

class SessionUploadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

  private val executor = UploadExecutor(applicationContext)

  companion object WorkerCompanion {
    private const val TAG = "SessionUploadWorker"
    const val KEY_SESSION_ID = "session_id"
  }

  override suspend fun doWork(): Result {
    val sessionId = inputData.getString(KEY_SESSION_ID)
    if (sessionId.isNullOrBlank()) {
      Verbose.debugW("[WORKER] Missing session_id input")
      return Result.failure()
    }
    Verbose.debugD("")
    // Success is reported once uploadSession returns, and any exception it throws propagates out
    // of doWork.
    executor.uploadSession(sessionId)
    return Result.success()
  }
}
