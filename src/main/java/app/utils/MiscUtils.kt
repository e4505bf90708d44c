/*
 * Collects helpers that share no state. It maps lesson-detail response DTOs to domain models,
 * filling defaults for missing fields. It parses a model's JSON description into a ModelSpec and
 * keeps only that model's current version on disk, handing the file to a callback directly or
 * after a download. It also builds an OAuth code challenge, wraps a view in a
 * DispatchDrawWrapView, and offers small argument checks and an easing curve. mapTaskResponse
 * reuses mapActionResponse for the preview video and the action list, and syncModelFiles takes a
 * ModelSpec like the one parseModelSpec returns.
 */
package app.utils

import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import app.async.DelegateAdapter
import app.fensatix.FensaTixHelper
import app.link.FileDownloadTask
import app.logging.LogConfig
import app.dalvovel.dto.ActionDto
import app.dalvovel.dto.LessonDetailResponse
import com.facebook.FacebookException
import com.facebook.login.CodeChallengeMethod
import com.soldetra.feature.dalvovel.impl.data.ActionStyle
import com.soldetra.feature.dalvovel.impl.data.ActionType
import com.soldetra.feature.dalvovel.impl.data.CourseAction
import com.soldetra.feature.dalvovel.impl.data.LessonDetail
import com.soldetra.feature.dalvovel.impl.data.LearningContent
import com.soldetra.feature.dalvovel.impl.data.PreviewVideo
import com.soldetra.feature.dalvovel.impl.data.ProgressStatus
import com.soldetra.feature.dalvovel.impl.data.ReportSection
import com.cyvonex.app.framework.view.DispatchDrawWrapView
import errorcodes.ErrorCodeUtils
import java.io.File
import java.security.MessageDigest
import mapping.ModelSpec
import mapping.ModelStorage
import mapping.ModelThresholds
import org.json.JSONException
import org.json.JSONObject

object MiscUtils {
    /**
     * Strings default to "", booleans to false and lessonId to 0, so at top level only
     * coverImageUrl, previewVideo and reportSection can be null.
     */
    fun mapTaskResponse(response: LessonDetailResponse): LessonDetail {
        val locked = response.lock ?: false
        val unitSn = response.unitSn ?: ""
        val unitNumber = response.unitNumber ?: ""
        val unitNumberLocal = response.unitNumberLocal ?: ""
        val lessonSn = response.lessonSn ?: ""
        val lessonId = response.lessonId ?: 0
        val lessonNumber = response.lessonNumber ?: ""
        val lessonNumberLocal = response.lessonNumberLocal ?: ""
        val lessonName = response.lessonName ?: ""
        val lessonTopic = response.lessonTopic ?: ""
        val lessonTopicLocal = response.lessonTopicLocal ?: ""
        val coverImageUrl = response.coverImageUrl

        // A preview without a videoUrl is dropped entirely, even when watched or action are
        // present.
        val previewVideo = response.previewVideo?.let { dto ->
            val videoUrl = dto.videoUrl
            if (videoUrl != null) {
                PreviewVideo(
                    videoUrl = videoUrl,
                    watched = dto.watched ?: false,
                    action = dto.action?.let { mapActionResponse(it) }
                )
            } else null
        }

        val learningContent = response.learningContent?.map { dto ->
            LearningContent(
                title = dto.title ?: "",
                subtitle = dto.subtitle ?: "",
                fullContent = dto.fullContent ?: "",
                isHighlight = dto.isHighlight ?: false
            )
        } ?: emptyList()

        // Any other value, including null or a lowercase "completed", becomes NOT_STARTED.
        val progressStatus = when (response.progressStatus) {
            "COMPLETED" -> ProgressStatus.COMPLETED
            "IN_PROGRESS" -> ProgressStatus.IN_PROGRESS
            else -> ProgressStatus.NOT_STARTED
        }

        val reviewInProgress = response.reviewInProgress ?: false

        // As with the preview, a missing reportUrl drops the whole section.
        val reportSection = response.reportSection?.let { dto ->
            val reportUrl = dto.reportUrl
            if (reportUrl != null) {
                ReportSection(
                    title = dto.title ?: "",
                    reportUrl = reportUrl
                )
            } else null
        }

        val actions = response.actions?.map { dto ->
            mapActionResponse(dto)
        } ?: emptyList()

        return LessonDetail(
            lock = locked,
            unitSn = unitSn,
            unitNumber = unitNumber,
            unitNumberLocal = unitNumberLocal,
            lessonSn = lessonSn,
            lessonId = lessonId,
            lessonNumber = lessonNumber,
            lessonNumberLocal = lessonNumberLocal,
            lessonName = lessonName,
            lessonTopic = lessonTopic,
            lessonTopicLocal = lessonTopicLocal,
            coverImageUrl = coverImageUrl,
            previewVideo = previewVideo,
            learningContent = learningContent,
            progressStatus = progressStatus,
            reviewInProgress = reviewInProgress,
            reportSection = reportSection,
            actions = actions
        )
    }

    /**
     * Returns null when model is null, or when use_case, asset_uri, version_id or thresholds is
     * missing or of the wrong type, because getString, getInt and getJSONArray throw JSONException
     * there. Only rules_uri is optional and stays null when absent.
     */
    fun parseModelSpec(model: JSONObject?): ModelSpec? {
        if (model == null) return null
        return try {
            val useCase = model.getString("use_case")
            val assetUri = model.getString("asset_uri")
            val rulesUri = model.optString("rules_uri", null)
            val versionId = model.getInt("version_id")
            val jsonArray = model.getJSONArray("thresholds")
            // Entries that cannot be read stay 0; any other failure drops the thresholds.
            var thresholds: FloatArray? = null
            if (!FensaTixHelper.isTracked(ModelThresholds::class.java)) {
                try {
                    if (!FensaTixHelper.isTracked(ModelThresholds) && jsonArray != null) {
                        try {
                            // Example: ["0.5", "x"] yields no thresholds, because toFloat throws
                            // NumberFormatException, not JSONException; the outer catch reports it
                            // and thresholds stays null.
                            val values = FloatArray(jsonArray.length())
                            for (i in 0 until jsonArray.length()) {
                                try {
                                    values[i] = jsonArray.getString(i).toFloat()
                                } catch (e: JSONException) {
                                }
                            }
                            thresholds = values
                        } catch (th: Throwable) {
                            FensaTixHelper.reportCrash(th, ModelThresholds)
                        }
                    }
                } catch (th: Throwable) {
                    FensaTixHelper.reportCrash(th, ModelThresholds::class.java)
                }
            }
            ModelSpec(
                useCase = useCase,
                assetUri = assetUri,
                rulesUri = rulesUri,
                versionId = versionId,
                thresholds = thresholds
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Throws when the caller's own overflow check failed; the message names the operation and both
     * operands, e.g. "overflow: add(2147483647, 1)".
     */
    fun ensureNoOverflow(op: String, lhs: Int, rhs: Int, valid: Boolean) {
        if (!valid) throw ArithmeticException("overflow: $op($lhs, $rhs)")
    }

    /**
     * require throws IllegalArgumentException for any negative value; zero passes.
     */
    fun requireNonNegative(n: Long, name: String) {
        require(n >= 0L) { "$name ($n) must be >= 0" }
    }

    fun ensureExactRounding(exact: Boolean) {
        if (!exact) throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
    }

    fun logDebug(tag: String, message: String) {
        if (LogConfig.debugEnabled) {
            Log.d(tag, message)
        }
    }

    /**
     * Divides progress by half of end and scales the output by half of start: before the midpoint
     * the curve rises as a cube, after it the curve mirrors. With start = 1 and end = 1, progress
     * 0.25 gives t = 0.5 and 0.5 × 0.125 = 0.0625, while progress 0.75 gives t2 = -0.5 and 0.5 ×
     * (-0.125 + 2) = 0.9375.
     */
    fun easeInOutCubic(progress: Float, start: Float, end: Float): Float {
        val t = progress / (end / 2.0f)
        val c = start / 2.0f
        return if (t < 1.0f) c * t * t * t + 0.0f
        else {
            val t2 = t - 2.0f
            c * (t2 * t2 * t2 + 2.0f) + 0.0f
        }
    }

    /**
     * Deletes other numeric versions of this model from the model directory. It then delivers the
     * current version's file to a DelegateAdapter over slaves, either at once or after
     * FileDownloadTask fetches it.
     */
    fun syncModelFiles(master: ModelSpec, slaves: ArrayList<Any>) {
        val useCase = master.useCase
        val modelDir = ModelStorage.getModelDir()
        val versionId = master.versionId

        // Remove files of other versions of this model.
        if (modelDir != null) {
            val files = modelDir.listFiles()
            if (files != null && files.isNotEmpty()) {
                for (file in files) {
                    val fileName = file.name
                    // Only files named useCase_<version> (and its useCase_<version>_rule) belong to
                    // this model; all but the current version are removed.
                    val suffix = fileName.removePrefix("${useCase}_").removeSuffix("_rule")
                    // Example with useCase "MTML" and version 5: "MTML_4" and "MTML_4_rule" give
                    // suffix "4" and are deleted, "MTML_5_rule" gives "5" and stays, and "MTML_x"
                    // is kept because its suffix is not a number.
                    if (fileName.startsWith("${useCase}_") && suffix.toIntOrNull() != null && suffix != versionId.toString()) {
                        file.delete()
                    }
                }
            }
        }

        // The local name follows the pattern the cleanup keeps, so the cleanup above never deletes
        // the current version's file.
        val safeName = "${useCase}_$versionId"
        val resultHandler = DelegateAdapter(slaves, 3)
        val fileUri = master.assetUri
        // getModelDir is read again here; when it returns null, File treats safeName as a relative
        // path.
        val localFile = File(ModelStorage.getModelDir(), safeName)

        // With no assetUri, or with the file already on disk, the handler gets localFile straight
        // away and no download starts.
        if (fileUri == null || localFile.exists()) {
            resultHandler.onFileReady(localFile)
        } else {
            FileDownloadTask(fileUri, localFile, resultHandler).execute(*arrayOfNulls<String>(0))
        }
    }

    /**
     * An invalid verifier throws FacebookException first, and PLAIN returns the verifier
     * unchanged. Any other method hashes the verifier's ASCII bytes with SHA-256 and
     * base64url-encodes the 32-byte digest with no padding or line breaks, which always gives 43
     * characters. A digest failure is rethrown wrapped in FacebookException.
     */
    fun createCodeChallenge(codeVerifier: String, codeChallengeMethod: CodeChallengeMethod): String {
        if (!isValidCodeVerifier(codeVerifier)) {
            throw FacebookException("Invalid Code Verifier.")
        }
        if (codeChallengeMethod == CodeChallengeMethod.PLAIN) {
            return codeVerifier
        }

        return try {
            val digest = codeVerifier.toByteArray(Charsets.US_ASCII)
            val messageDigest = MessageDigest.getInstance("SHA-256")
            messageDigest.update(digest, 0, digest.size)
            Base64.encodeToString(messageDigest.digest(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        } catch (e: Exception) {
            throw FacebookException(e)
        }
    }

    /**
     * Accepts 43 to 128 characters drawn only from letters, digits and - . _ ~, so a 42-character
     * string, or one containing a space or +, is rejected.
     */
    fun isValidCodeVerifier(str: String?): Boolean {
        if (str == null || str.isEmpty() || str.length < 43 || str.length > 128) {
            return false
        }
        return Regex("^[-._~A-Za-z0-9]+$").matches(str)
    }

    /**
     * Type strings must match exactly; anything else, including null, maps to UNKNOWN, and any
     * style other than "PRIMARY", null included, becomes SECONDARY.
     */
    fun mapActionResponse(actionDto: ActionDto): CourseAction {
        return CourseAction(
            type = when (actionDto.type) {
                "PREVIEW" -> ActionType.PREVIEW
                "CONTINUE" -> ActionType.CONTINUE
                "TRY_AGAIN" -> ActionType.TRY_AGAIN
                "GO_TO_CLASS" -> ActionType.GO_TO_CLASS
                "REVIEW" -> ActionType.REVIEW
                else -> ActionType.UNKNOWN
            },
            label = actionDto.label ?: "",
            style = if (actionDto.style == "PRIMARY") ActionStyle.PRIMARY else ActionStyle.SECONDARY,
            jumpUrl = actionDto.jumpUrl
        )
    }

    /**
     * The wrapper takes over the target's layout params before addView, because adding the target
     * with lp replaces its params with MATCH_PARENT (-1) in both dimensions. Reversing that order
     * would lose the original sizing. The target must not already have a parent, or addView throws
     * IllegalStateException.
     */
    fun wrapWithDispatchDraw(target: View, listener: ErrorCodeUtils): DispatchDrawWrapView {
        val wrapper = DispatchDrawWrapView(target.context)
        wrapper.setDispatchDrawEndListener(listener)
        if (target.layoutParams != null) {
            wrapper.layoutParams = target.layoutParams
        }
        val lp = ViewGroup.LayoutParams(-1, -1)
        wrapper.addView(target, lp)
        return wrapper
    }
}
