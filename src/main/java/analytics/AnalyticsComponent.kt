package analytics

import android.os.Bundle
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * A piece of the analytics service that runs on its worker thread: its stored session values
 * (prefs), its host, its log and the events it records.
 */
open class AnalyticsComponent(@JvmField val host: Any?) {
    private val prefs = Prefs()
    private val logger = Logger()
    private val events = Events()

    @Volatile
    private var initialized = true

    /** Only the thread the component was made on counts as its worker. */
    private val worker: Thread = Thread.currentThread()

    fun checkOnWorker() {
        check(Thread.currentThread() === worker) { "Not on the analytics worker" }
    }

    fun checkInitialized() {
        check(initialized) { "Not initialized" }
    }

    fun prefs(): Prefs = prefs
    fun logger(): Logger = logger
    fun events(): Events = events

    /** Session values: a session expires after 30 minutes without activity. */
    class Prefs {
        @JvmField val startNewSession = AtomicBoolean(true)
        @JvmField val lastActivityTime = AtomicLong(0)
        @JvmField val sessionId = AtomicLong(0)
        @JvmField val ffr = AtomicReference<String?>(null)

        fun isSessionExpired(time: Long): Boolean =
            time - lastActivityTime.get() > TimeUnit.MINUTES.toMillis(30)
    }

    class Logger {
        @JvmField val debug = Channel("debug")

        class Channel(private val level: String) {
            @JvmField val lines = ArrayList<String>()

            fun log(message: String) {
                lines.add(message)
            }

            fun logValue(value: Any?, message: String) {
                lines.add("$message: $value")
            }
        }
    }

    /** Recorded user properties and events, newest last. */
    class Events {
        @JvmField val userProperties = LinkedHashMap<String, Any?>()
        @JvmField val logged = ArrayList<Pair<String, Bundle>>()

        fun setUserProperty(origin: String, time: Long, value: Any?, name: String) {
            userProperties[name] = value
        }

        fun logEvent(time: Long, params: Bundle, origin: String, name: String) {
            logged.add(name to params)
        }
    }
}
