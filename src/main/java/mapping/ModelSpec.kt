package mapping

import com.facebook.appevents.ml.Model
import java.io.File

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
) {
    /** The rule file, set once it is downloaded (or found locally). */
    var ruleFile: File? = null

    /** The model the rule file is used with. */
    var model: Model? = null

    /** Runs once the model and rule file are set; none until the owner sets it. */
    var onReady: Runnable? = null
}
