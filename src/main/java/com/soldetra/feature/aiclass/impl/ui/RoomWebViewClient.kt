/*
 * WebView client for the class room page that adds tracking on top of PBWebViewClient's own
 * handling, always calling the base method first. For Dalvovel lessons each page start and page
 * finish logs a class-loading event. Each page finish also logs lesson_start with the lesson type
 * and id, or an empty id when it is null.
 */
package com.soldetra.feature.aiclass.impl.ui

import android.graphics.Bitmap
import android.webkit.WebView
import com.soldetra.core.analytics.ext.trackDalvovelClassLoading
import com.cyvonex.aiplayback.hybird.config.PBWebViewClient
import com.cyvonex.aiplayback.widget.utils.PBLog

class RoomWebViewClient(private val activity: AiClassRoomActivity) : PBWebViewClient(activity) {
    override fun onPageFinished(
        view: WebView?,
        url: String?,
    ) {
        super.onPageFinished(view, url)
        val lessonType = activity.getLessonSourceType()
        // This runs on every page finish, so a reload or redirect inside the WebView logs
        // lesson_start again.
        activity.uxCamTracker.logEvent(
            "lesson_start",
            mapOf("lesson_type" to lessonType, "lesson_id" to (activity.lessonId.orEmpty())),
        )
        // Class loading start and finish are tracked only for Dalvovel lessons.
        if (activity.isDalvovel) {
            activity.analyticsTracker.trackDalvovelClassLoading("class_loading_finish")
        }
    }

    override fun onPageStarted(
        view: WebView?,
        url: String?,
        favicon: Bitmap?,
    ) {
        super.onPageStarted(view, url, favicon)
        if (activity.isDalvovel) {
            activity.analyticsTracker.trackDalvovelClassLoading("class_loading_start")
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // The URL is only logged here; whether to override loading is left to the base client.
        PBLog.d("AiClassRoomActivity", "url$url")
        return super.shouldOverrideUrlLoading(view, url)
    }
}
