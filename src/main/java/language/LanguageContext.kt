/*
 * Bundles the language inputs; addMappedLanguage reads only dynamicSupportedLanguages from it.
 */
package language

import com.soldetra.core.common.bean.UserLanguage

data class LanguageContext(
    val uiLanguageTag: String,
    val userLanguage: UserLanguage?,
    val primaryDetectedLanguage: String?,
    val dynamicSupportedLanguages: LinkedHashSet<String>,
)
