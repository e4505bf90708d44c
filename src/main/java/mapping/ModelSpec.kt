package mapping

/**
 * One on-device model the app may run: its use case, where its file and rule file come from,
 * its version and the score thresholds of its outputs.
 */
data class ModelSpec(
    val useCase: String,
    val assetUri: String?,
    val rulesUri: String?,
    val versionId: Int,
    val thresholds: FloatArray?
)
