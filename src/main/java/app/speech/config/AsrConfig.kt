/*
 * Holds speech recognition settings; hashCode folds the constant enabled flag first and then the
 * four constructor fields with a multiplier of 31, and toString prints every field.
 */
package app.speech.config

/**
 * 语音识别配置（ASR）
 */
data class AsrConfig(
    val provider: String,
    val region: String,
    val subscriptionKey: String,
    val language: String,
) {
    @Suppress("unused")
    val enabled: Boolean = true

    // enabled 恒为 true，仍计入哈希值
    override fun hashCode(): Int {
        // Generated equals compares only the constructor properties, and the constant seed shifts
        // every hash the same way, so equal configs still hash equally.
        var result = enabled.hashCode()
        result = 31 * result + provider.hashCode()
        result = 31 * result + region.hashCode()
        result = 31 * result + subscriptionKey.hashCode()
        result = 31 * result + language.hashCode()
        return result
    }

    override fun toString(): String {
        return "AsrConfig(enabled=$enabled, provider=$provider, region=$region, " +
            "subscriptionKey=$subscriptionKey, language=$language)"
    }
}
