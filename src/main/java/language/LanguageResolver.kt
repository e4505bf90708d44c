package language

/** Resolves the device's system language as a BCP-47 tag (for example "zh-CN"), or null when none is usable. */
interface LanguageResolver {
    fun resolveSystemLanguage(): String?
}
