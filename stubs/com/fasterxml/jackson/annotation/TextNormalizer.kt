// Stand-in for TextNormalizer, a helper the shrinker moved into Jackson's annotation package (not a
// Jackson class): it reduces typed phone or code text to its digits.
package com.fasterxml.jackson.annotation

object TextNormalizer {
    /** Keeps only the digits, so "+82 10-1234" becomes "82101234". */
    @JvmStatic
    fun normalize(text: String): String = text.filter { it.isDigit() }
}
