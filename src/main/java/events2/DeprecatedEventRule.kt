package events2

/**
 * An event whose listed parameters are deprecated and dropped before sending.
 */
class DeprecatedEventRule(val eventName: String, var deprecateParams: List<String>)
