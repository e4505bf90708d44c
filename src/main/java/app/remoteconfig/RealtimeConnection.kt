package app.remoteconfig

import com.google.firebase.installations.FirebaseInstallationsApi
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.Date
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

/**
 * The realtime Remote Config connection: whether a stream is open, how many retries are left, the
 * backoff after failed connections, and the listeners that hear updates and errors.
 * [reconnect] opens the next connection; [installations] gives the installation id and auth token
 * that [openStream] opens the stream with.
 */
class RealtimeConnection(
    private val listeners: Set<ConfigUpdateListener>,
    private val scheduler: ScheduledExecutorService,
    private val reconnect: Runnable,
    val installations: FirebaseInstallationsApi,
    val openStream: (installationId: String?, authToken: String) -> HttpURLConnection
) {
    val metadata = ConfigMetadataClient()
    var isConnectionRunning = false
    var retriesRemaining = MAX_RETRIES
    val executor: Executor get() = scheduler

    /** A stream is opened only while someone listens and no other stream is open. */
    @Synchronized
    fun canConnect(): Boolean = listeners.isNotEmpty() && !isConnectionRunning

    fun createListener(connection: HttpURLConnection): StreamListener = StreamListener(connection, listeners)

    /** Counts one more failed connection; each failure in a row doubles the wait, from 2 minutes. */
    fun recordFailedConnection(now: Date) {
        val failures = metadata.realtimeFailures + 1
        val minutes = 2L shl (minOf(failures, 8) - 1)
        metadata.setRealtimeBackoffMetadata(failures, Date(now.time + TimeUnit.MINUTES.toMillis(minutes)))
    }

    fun notifyError(error: FirebaseRemoteConfigException) {
        for (listener in listeners) {
            listener.onError(error)
        }
    }

    /** Schedules the next connection for when the backoff ends, or reports an error once no retries are left. */
    @Synchronized
    fun retryWhenBackoffEnds() {
        if (retriesRemaining > 0) {
            retriesRemaining--
            val delay = maxOf(0L, metadata.realtimeBackoffEndTime.time - System.currentTimeMillis())
            scheduler.schedule(reconnect, delay, TimeUnit.MILLISECONDS)
        } else {
            notifyError(
                FirebaseRemoteConfigException(
                    "Unable to connect to the server. Check your connection and try again.",
                    FirebaseRemoteConfigException.Code.CONFIG_UPDATE_STREAM_ERROR
                )
            )
        }
    }

    companion object {
        private const val MAX_RETRIES = 8

        fun closeConnection(connection: HttpURLConnection?) {
            if (connection == null) return
            connection.disconnect()
            try {
                connection.inputStream.close()
            } catch (e: IOException) {
            }
        }

        /** Timeouts, rate limits and gateway errors are worth retrying. */
        fun isRetryableStatus(code: Int): Boolean = code == 408 || code == 429 || code == 502 || code == 503 || code == 504

        /** The error body's "error.message" when it has one, else the body itself. */
        fun readErrorMessage(stream: InputStream?): String {
            val fallback = "Unable to connect to the server, access is forbidden. HTTP status code: 403"
            val body = try {
                stream?.bufferedReader()?.use { it.readText() }
            } catch (e: IOException) {
                null
            }
            if (body.isNullOrEmpty()) return fallback
            return try {
                JSONObject(body).optJSONObject("error")?.optString("message")?.takeIf { it.isNotEmpty() } ?: body
            } catch (e: JSONException) {
                body
            }
        }
    }
}

/** Reads a realtime stream; each message naming a new template version tells the listeners of an update. */
class StreamListener(private val connection: HttpURLConnection, private val listeners: Set<ConfigUpdateListener>) {
    fun listen() {
        connection.inputStream.bufferedReader().use { reader ->
            val message = StringBuilder()
            for (line in reader.lineSequence()) {
                message.append(line)
                if (!line.contains("}")) continue
                val text = message.toString()
                message.setLength(0)
                val start = text.indexOf('{')
                val end = text.lastIndexOf('}')
                if (start < 0 || end < start) continue
                val json = try {
                    JSONObject(text.substring(start, end + 1))
                } catch (e: JSONException) {
                    continue
                }
                if (json.has("latestTemplateVersionNumber")) {
                    for (listener in listeners) {
                        listener.onUpdate(ConfigUpdate(emptySet()))
                    }
                }
            }
        }
    }
}
