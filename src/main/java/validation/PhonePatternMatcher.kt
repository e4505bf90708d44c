package validation

/**
 * Checks a phone number (digits only, without the dial code) against the region's pattern from
 * `user/intl/loginMethods` (PhoneConfigs.phonePattern, e.g. `^5\d{8}$`). A region without a pattern
 * accepts any number; the whole number must match.
 */
object PhonePatternMatcher {
    fun matches(phone: String, pattern: String?): Boolean {
        if (pattern.isNullOrBlank()) return true
        return Regex(pattern).matches(phone)
    }
}
