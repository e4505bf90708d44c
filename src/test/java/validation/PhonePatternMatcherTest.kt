package validation

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The phone check of the phone-login and Kakao bind screens, with a region pattern as loginMethods sends it. */
class PhonePatternMatcherTest {
    private val uae = "^5\\d{8}$"

    @Test
    fun wholeNumberMustMatchTheRegionPattern() {
        assertTrue(PhonePatternMatcher.matches("512345678", uae))
        assertFalse(PhonePatternMatcher.matches("412345678", uae))
        assertFalse(PhonePatternMatcher.matches("51234567", uae))
        assertFalse(PhonePatternMatcher.matches("5123456789", uae))
    }

    @Test
    fun regionWithoutPatternAcceptsAnyNumber() {
        assertTrue(PhonePatternMatcher.matches("123", null))
        assertTrue(PhonePatternMatcher.matches("123", ""))
    }
}
