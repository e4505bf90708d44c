/*
 * Holds text-to-speech settings; hashCode folds the constant enabled flag first and then the six
 * constructor fields with a multiplier of 31, and toString prints all seven values.
 */
package app.speech.config

/**
 * 文本转语音配置（TTS）
 */
data class TtsConfig(
    val provider: String,
    val region: String,
    val subscriptionKey: String,
    val voiceName: String,
    val outputFormat: String,
    val language: String,
) {
    @Suppress("unused")
    val enabled: Boolean = true

    // enabled 恒为 true，仍计入哈希值
    override fun hashCode(): Int {
        // Because enabled is declared in the class body, the generated equals ignores it, and a
        // constant seed keeps hashes consistent with equals: equal configs always hash equally.
        var result = enabled.hashCode()
        result = 31 * result + provider.hashCode()
        result = 31 * result + region.hashCode()
        result = 31 * result + subscriptionKey.hashCode()
        result = 31 * result + voiceName.hashCode()
        result = 31 * result + outputFormat.hashCode()
        result = 31 * result + language.hashCode()
        return result
    }

    override fun toString(): String {
        return "TtsConfig(enabled=$enabled, provider=$provider, region=$region, " +
            "subscriptionKey=$subscriptionKey, voiceName=$voiceName, " +
            "outputFormat=$outputFormat, language=$language)"
    }
}
