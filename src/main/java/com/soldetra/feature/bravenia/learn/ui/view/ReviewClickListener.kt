/*
 * Handles clicks in the review view, and kind selects the action. Kind 0 hides the hint view. Any
 * other kind builds a link to the lesson that follows showType in StudyRoutes, opens it, and
 * finishes the hosting activity. Every path tracks the click with SensorsDataAutoTrackHelper. When
 * cloudbridge.d.b() returns true, tracking is the only thing that runs.
 */
package com.soldetra.feature.bravenia.learn.ui.view

import android.app.Activity
import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.navigation.NavigationHelper
import app.promo.StudyRoutes

class ReviewClickListener(
    val reviewView: WordReviewView,
    val kind: Int
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        val review = reviewView

        when (kind) {
            0 -> {
                if (com.facebook.appevents.cloudbridge.d.b()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                } else {
                    review.binding.hintView.setVisibility(View.INVISIBLE)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
            else -> {
                if (com.facebook.appevents.cloudbridge.d.b()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                } else {
                    val curLesson = review.showType
                    val lessonId = review.lessonId
                    var bizCode = review.bizCode

                    // Builds the deep link of the lesson that follows the current one
                    val routes = StudyRoutes.routes as Map<*, *>
                    // If curLesson is not a key, indexOf gives -1, so nextIndex is 0 and the first
                    // route opens. The next lesson depends on the map's iteration order.
                    val indexOf = routes.keys.toList().indexOf(curLesson)
                    var isFirst = true
                    val nextIndex = indexOf + 1
                    val finalUrl: String?
                    if (nextIndex < routes.size) {
                        val value = routes.entries.elementAt(nextIndex).value as String
                        // A linked map keeps lessonId as the first query parameter, so it always
                        // gets the "?" separator.
                        val params = linkedMapOf("lessonId" to lessonId.toString())
                        if (bizCode != null) {
                            // A blank bizCode counts as absent and is left out of the query.
                            if (bizCode.isBlank()) {
                                bizCode = null
                            }
                            if (bizCode != null) {
                                params["bizCode"] = bizCode
                            }
                        }
                        val builder = StringBuilder()
                        // For example, value "word/review", lessonId 12 and bizCode "x" give
                        // "aistudy:/word/review?lessonId=12&bizCode=x".
                        if (!value.startsWith("aistudy:/")) {
                            builder.append("aistudy:/")
                        }
                        builder.append(value)
                        for (entry in params.entries) {
                            builder.append(if (isFirst) "?" else "&")
                            builder.append(entry.key)
                            builder.append("=")
                            builder.append(entry.value)
                            isFirst = false
                        }
                        finalUrl = builder.toString()
                    } else {
                        finalUrl = null
                    }
                    if (finalUrl != null) {
                        NavigationHelper.navigateTo(review.getContext(), finalUrl)
                        val context = review.getContext()
                        // Only an Activity context is finished; any other context stays open
                        // behind the new screen.
                        val activity = if (context is Activity) context else null
                        if (activity != null) {
                            activity.finish()
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
        }
    }
}
