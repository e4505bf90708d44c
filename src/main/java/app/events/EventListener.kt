package app.events

/** Something that happened, named by [name]. */
open class Event(val name: String)

/** Hears [Event]s. */
interface EventListener {
    fun onEvent(event: Event)
}
