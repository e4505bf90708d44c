/*
 * JavaScript bridge plugin named "classroom" that lets an H5 page enter a lesson and report
 * session and lesson analytics. The host calls attach to supply the container activity and a
 * lifecycle scope, and it must do so before enterClassroom runs. enterClassroom takes its
 * navigation data from UploadHelper.navInfo, not from the message. It shows a loading dialog and
 * routes to playback. ClassroomNavigationCallback then dismisses the dialog through dismissLoading
 * and finishes the activity on arrival. Every exposed method returns an empty string, whatever the
 * outcome.
 */
package com.soldetra.feature.aiclass.impl.bridge

import android.webkit.JavascriptInterface
import androidx.lifecycle.LifecycleCoroutineScope
import app.config.RouterConfig
import app.task3.UploadHelper
import jsbridge.BridgePlugin
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.EventLogger
import com.soldetra.core.analytics.ext.trackReportButton
import com.soldetra.core.designsystem.LoadingDialog
import com.soldetra.core.designsystem.showLoading
import com.soldetra.core.webview.container.H5ContainerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber

/**
 * Bridge 插件：上课业务
 */
class ClassroomBridge(
    private val analyticsTracker: AnalyticsTracker,
    private val uxCamTracker: EventLogger,
) : BridgePlugin {

    override val bridgeName: String = "classroom"

    override val methodNames: List<String> = listOf(
        "enterClassroom",
        "trackSessionStart",
        "trackLessonComplete",
    )

    lateinit var activity: H5ContainerActivity
    private lateinit var scope: LifecycleCoroutineScope

    /**
     * The one loading dialog currently shown, or null. It is cleared by detach, by a new entry
     * attempt and by every navigation outcome except onFound.
     */
    private var loadingHandle: LoadingDialog? = null

    override fun attach(activity: H5ContainerActivity, scope: LifecycleCoroutineScope) {
        this.activity = activity
        this.scope = scope
    }

    override fun detach() {
        dismissLoading()
    }

    /**
     * Calling this more than once is harmless, because the handle is nulled after the first
     * dismiss.
     */
    fun dismissLoading() {
        loadingHandle?.dismiss()
        loadingHandle = null
    }

    /**
     * 读取上课导航信息，显示 loading 后跳转 playback 页面。
     */
    @JavascriptInterface
    fun enterClassroom(msg: Any): String {
        // The message is read only for the optional "type" used for button tracking. Input that is
        // not JSON is logged and does not block entering the classroom.
        try {
            val json = JSONObject(msg.toString())
            json.optString("type").takeIf { it.isNotBlank() }?.let { type ->
                analyticsTracker.trackReportButton(type)
            }
        } catch (_: Exception) {
            Timber.d("enterClassroom: msg is not valid JSON, skip report button tracking")
        }
        val navInfo = UploadHelper.navInfo

        // A missing navInfo or an empty url means there is nowhere to route, so no dialog is
        // shown.
        if (navInfo == null || navInfo.url.isEmpty()) {
            Timber.w("enterClassroom: no valid classroom navigation info")
            return ""
        }
        // JavaScript interface calls arrive on a background thread, so dialog and navigation work
        // is moved to the main dispatcher.
        scope.launch(Dispatchers.Main.immediate) {
            // The scope may still run after the page starts closing, and showing a dialog on a
            // finishing activity must be avoided.
            if(activity.isFinishing || activity.isDestroyed) {
                return@launch
            }

            // Dismissing first means a repeated tap replaces the earlier dialog instead of
            // stacking a second one.
            dismissLoading()

            loadingHandle = showLoading(activity)

            Timber.d("enterClassroom: url=%s, lessonId=%s", navInfo.url, navInfo.lessonId)
            RouterConfig.config.build("/playback/root")
                .withString("url", navInfo.url)
                .withString("source", navInfo.source)
                .withString("lessonName", navInfo.lessonName)
                .withString("lessonId", navInfo.lessonId)
                .withString("lessonTopic", navInfo.lessonTopic)
                .navigation(activity, ClassroomNavigationCallback(bridge = this@ClassroomBridge))
        }
        return ""
    }

    @JavascriptInterface
    fun trackSessionStart(msg: Any): String {
        try {
            val json = JSONObject(msg.toString())
            // optString returns "" for a missing key, and takeIf turns blank values into null. For
            // example, {"scene":"home"} gives sessionId null, so the event is skipped.
            val scene = json.optString("scene").takeIf { it.isNotBlank() }
            val sessionId = json.optString("session_id").takeIf { it.isNotBlank() }
            if (scene == null || sessionId == null) {
                Timber.w("trackSessionStart: scene or session_id missing, msg=$msg, skip")
                return ""
            }
            uxCamTracker.logEvent("session_start", mapOf(
                "scene" to scene,
                "session_id" to sessionId
            ))
        } catch (e: Exception) {
            // JSONObject throws on text that is not JSON; the failure is logged and the method
            // still returns "".
            Timber.w(e, "trackSessionStart: invalid JSON from H5, msg=$msg")
        }
        return ""
    }

    /**
     * H5 上报课程完成后触发，记录 UxCam 埋点事件 lesson_complete。
     */
    @JavascriptInterface
    fun trackLessonComplete(msg: Any): String {
        try {
            val json = JSONObject(msg.toString())
            // Both fields must be non-blank. {"lesson_type":"x","lesson_id":" "} is skipped
            // because the id is blank.
            val lessonType = json.optString("lesson_type").takeIf { it.isNotBlank() }
            val lessonId = json.optString("lesson_id").takeIf { it.isNotBlank() }
            if (lessonType == null || lessonId == null) {
                Timber.w("trackLessonComplete: lesson_type or lesson_id missing, msg=$msg, skip")
                return ""
            }
            uxCamTracker.logEvent("lesson_complete", mapOf(
                "lesson_type" to lessonType,
                "lesson_id" to lessonId
            ))
        } catch (e: Exception) {
            Timber.w(e, "trackLessonComplete: invalid JSON from H5, msg=$msg")
        }
        return ""
    }
}
