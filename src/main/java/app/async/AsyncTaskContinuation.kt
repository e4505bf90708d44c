package app.async

import app.remoteconfig.RealtimeConnection
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.installations.InstallationTokenResult
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import java.io.IOException

/**
 * Runs once the installation id task and the auth token task have both finished (kind 5: the
 * realtime Remote Config step of [owner]), and opens the realtime stream with their results.
 */
class AsyncTaskContinuation(
    val owner: Any?,
    val kind: Int,
    val idTask: Task<*>,
    val tokenTask: Task<*>
) : Continuation<List<Task<*>>, Task<Any?>> {

    override fun then(task: Task<List<Task<*>>>): Task<Any?> {
        val client = owner as RealtimeConnection
        // The installation id is checked before the auth token, so its failure wins; each failure
        // keeps the original exception as cause.
        if (!idTask.isSuccessful) {
            return Tasks.forException(
                FirebaseRemoteConfigClientException(
                    "Firebase Installations failed to get installation ID for config update listener connection.",
                    idTask.exception
                )
            )
        }
        if (!tokenTask.isSuccessful) {
            return Tasks.forException(
                FirebaseRemoteConfigClientException(
                    "Firebase Installations failed to get installation auth token for config update listener connection.",
                    tokenTask.exception
                )
            )
        }
        val installationId = idTask.result as String?
        val authToken = (tokenTask.result as InstallationTokenResult).token
        return try {
            Tasks.forResult(client.openStream(installationId, authToken))
        } catch (e: IOException) {
            Tasks.forException(e)
        }
    }
}
