package analytics

/**
 * Consent state of one analytics storage type, as stored: '1' granted, '0' denied, 'p' decided by
 * policy, anything else not set yet.
 */
enum class ConsentCodes {
    UNINITIALIZED, POLICY, DENIED, GRANTED;

    companion object {
        @JvmStatic
        fun fromChar(c: Char): ConsentCodes = when (c) {
            '1' -> GRANTED
            '0' -> DENIED
            'p' -> POLICY
            else -> UNINITIALIZED
        }
    }
}
