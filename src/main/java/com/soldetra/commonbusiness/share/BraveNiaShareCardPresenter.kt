/*
 * Shows a review-class share card from any ComponentActivity through a ShareCardFlowDelegate, with
 * fixed dim and scale, and forwards the caller's cancel and result callbacks to it.
 */
package com.soldetra.commonbusiness.share

import android.content.ComponentName
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity

class BraveNiaShareCardPresenter(
    private val activity: ComponentActivity,
) {

    /**
     * Fixed for every card this presenter shows and passed to show on each call.
     */
    private val dimAmount: Float = 0.9f
    private val cardScale: Float = 1f

    val shareCardFlowDelegate = ShareCardFlowDelegate(activity)

    fun showLessonShareCard(
        lessonTopic: String,
        onCancel: (() -> Unit)?,
        onResult: ((ComponentName?) -> Unit)?,
    ) {
        // resolveImageHost uses the widget_bg view as the image host and falls back to the root
        // view when the layout has no widget_bg. onCancel and onResult may both be null.
        shareCardFlowDelegate.show(
            R.layout.dialog_share_card_review_class,
            dimAmount = dimAmount,
            scale = cardScale,
            resolveImageHost = { root -> root.findViewById<View>(R.id.widget_bg) ?: root },
            bindContent = {
                it.findViewById<TextView?>(R.id.tv_title)?.run {
                    // lessonTopic is formatted into the share_card_title_review_class string.
                    text = activity.getString(
                        R.string.share_card_title_review_class, lessonTopic
                    )
                }
            },
            onCancel = onCancel,
            onResult = onResult
        )
    }
}
