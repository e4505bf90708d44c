package mapping

/** Shortens a stack trace before it is stored or sent. */
interface Mapper {
    fun trimStackTrace(elements: Array<StackTraceElement?>): Array<StackTraceElement?>?
}
