/*
 * Checks a country code against a fixed set, ignoring surrounding spaces and letter case.
 */
package locale.codes

import java.util.Locale

object CountryCodes {
    @JvmField
    val specialCodes: Set<String> = setOf(
        "SA",  // Saudi Arabia
        "AE"   // United Arab Emirates
    )

    @JvmStatic
    fun isSpecialCode(code: String?): Boolean {
        // A null code stays null and yields false.
        val clean = code?.trim()?.uppercase(Locale.US)
        return clean in specialCodes
    }
}
