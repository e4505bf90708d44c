/*
 * Shows a lesson share card inside AiClassRoomActivity by handing the dialog_share_card layout to
 * a ShareCardFlowDelegate and filling its header image and title from the caller's arguments.
 */
package com.soldetra.commonbusiness.share

import android.widget.ImageView
import android.widget.TextView
import com.soldetra.feature.aiclass.impl.ui.AiClassRoomActivity

class AiClassShareCardPresenter(private val activity: AiClassRoomActivity) {

    val shareCardFlowDelegate = ShareCardFlowDelegate(activity)

    /**
     * When headerImageResId is null the layout's own iv_widget_bg image is left as it is, while
     * the title always gets lessonTopic.
     */
    fun showLessonShareCard(
        lessonTopic: String,
        headerImageResId: Int? = null,
    ) {
        shareCardFlowDelegate.show(
            R.layout.dialog_share_card,
            dimAmount = 0.4f,
            bindContent = {
                if (headerImageResId != null) {
                    // Lookups chained with ?.run skip a view silently if the layout lacks it.
                    it.findViewById<ImageView?>(R.id.iv_widget_bg)?.run {
                        setImageResource(headerImageResId)
                    }
                }
                it.findViewById<TextView?>(R.id.tv_title)?.run {
                    text = activity.getString(
                        R.string.share_card_title_ai_class, lessonTopic
                    )
                }
            }
        )
    }
}
