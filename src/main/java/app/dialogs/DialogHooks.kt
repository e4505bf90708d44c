package app.dialogs

/**
 * Hooks told when an activity with queued dialogs is destroyed.
 */
object DialogHooks {
    @JvmField
    val hooks: MutableList<Any> = ArrayList()
}
