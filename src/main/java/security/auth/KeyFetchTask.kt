package security.auth

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/** Fetches the key set from [url], stores the entry for [kid] in [result] and signals the
 *  caller through a [ReentrantLock]/[Condition] pair once the request has finished. */
class KeyFetchTask(
    private val url:       URL,
    private val result:    Ref.ObjectRef<String?>,
    private val kid:       String,
    private val lock:      ReentrantLock,
    private val condition: Condition,
) : java.lang.Runnable {

    override fun run() {
        val connection = url.openConnection() as HttpURLConnection
        try {
            val inputStream = connection.getInputStream()
            val text = inputStream.bufferedReader().readText()
            connection.getInputStream().close()
            // optString returns "" for a missing kid, so result stays null only when the request
            // or parsing throws.
            result.element  = JSONObject(text).optString(kid)
        } catch (e: Exception) {
            Log.d(KeyFetchTask::class.java.name, e.message ?: "Error getting public key")
        } finally {
            // Signalling in finally wakes the waiting caller after both success and failure.
            // signal() requires holding the lock.
            connection.disconnect()
            lock.lock()
            try     { condition.signal() }
            finally { lock.unlock()      }
        }
    }
}
