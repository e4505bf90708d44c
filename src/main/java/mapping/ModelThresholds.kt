package mapping

/**
 * Reads the score thresholds of a model; the crash shield tracks failures against it.
 */
object ModelThresholds
