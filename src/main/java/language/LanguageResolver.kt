package language

/**
 * 系统语言解析器：返回设备的语言标签（如 `zh-CN`、`en`），无可用语言时返回 null。
 */
interface LanguageResolver {
    fun resolveSystemLanguage(): String?
}
