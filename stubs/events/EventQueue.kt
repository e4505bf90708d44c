// Stand-ins for Facebook app-event queue internals (facebook-core keeps them internal to its
// module): the queued events per app and token, their persistence and the flush schedule, as the
// vendored cloudbridge m_2 (kinds 25 and 26) drives them. No request leaves the machine: a flush
// hands the queued events to EventStore.
package events

import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

enum class FlushReason { EXPLICIT, TIMER, SESSION_CHANGE, PERSISTED_EVENTS, EVENT_THRESHOLD, EAGER_FLUSHING_EVENT }

/** The events of one app and token, in order. */
class SessionEvents {
    val events: MutableList<AppEvent> = mutableListOf()

    @Synchronized
    fun addEvent(event: AppEvent) {
        events.add(event)
    }
}

class EventCollection {
    private val sessions = LinkedHashMap<AccessTokenAppIdPair, SessionEvents>()

    /** The events of [key], made on first use. */
    @Synchronized
    fun s(key: AccessTokenAppIdPair): SessionEvents? = sessions.getOrPut(key) { SessionEvents() }

    /** Number of queued events. */
    @Synchronized
    fun q(): Int = sessions.values.sumOf { it.events.size }

    @Synchronized
    fun drain(): Map<AccessTokenAppIdPair, SessionEvents> = LinkedHashMap(sessions).also { sessions.clear() }
}

object EventQueue {
    @JvmField
    val collection = EventCollection()

    @JvmField
    val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    @JvmField
    @Volatile
    var scheduledFlush: ScheduledFuture<*>? = null

    @JvmField
    val flushRunnable = Runnable {
        scheduledFlush = null
        flush(FlushReason.TIMER)
    }

    /** Moves every queued event to the store, recording why. */
    @JvmStatic
    fun flush(reason: FlushReason) {
        for ((key, events) in collection.drain()) {
            EventStore.persistEvents(key, events)
        }
        EventStore.lastFlushReason = reason
    }
}

object EventStore {
    private val stored = LinkedHashMap<AccessTokenAppIdPair, MutableList<AppEvent>>()

    @Volatile
    var lastFlushReason: FlushReason? = null

    @JvmStatic
    @Synchronized
    fun persistEvents(key: AccessTokenAppIdPair, events: SessionEvents) {
        stored.getOrPut(key) { mutableListOf() }.addAll(events.events)
    }

    @Synchronized
    fun storedEvents(key: AccessTokenAppIdPair): List<AppEvent> = stored[key].orEmpty().toList()
}
