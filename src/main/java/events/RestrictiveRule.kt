package events

/**
 * One event's restricted parameters: parameter name to the restriction type the server gave.
 */
class RestrictiveRule {
    var eventName: String? = null
    var restrictiveParams: Map<String, String> = emptyMap()
}
