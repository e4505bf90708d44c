/*
 * Flow collector that draws each course detail UiState onto the activity's views. The default
 * state shows the placeholder spinner. Success hides the placeholder, stores the detail in
 * activity.lesson, fills the header text, cover, report button, primary button and the two
 * learning-content cards, then posts a layout task. An error shows a network-error placeholder,
 * with SmartCourseDetailActivityRender1 as its handler. Every emission is wrapped in
 * setLoading(true) and setLoading(false) on the activity.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import blur.ImageLoader
import com.soldetra.core.common.exception.AppException
import com.soldetra.core.common.locale.AppLocale
import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.feature.dalvovel.impl.R
import com.soldetra.feature.dalvovel.impl.ui.vm.DefaultUiState
import com.soldetra.feature.dalvovel.impl.ui.vm.ErrorState
import com.soldetra.feature.dalvovel.impl.ui.vm.SuccessState
import com.soldetra.feature.dalvovel.impl.ui.vm.UiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 状态与UI适配器
 * 负责：将ViewModel的状态变化应用到View层（绑定数据、错误占位、加载等）
 */
class SmartCourseDetailStateCollector(
    private val activity: SmartCourseDetailActivity
) : FlowCollector<UiState> {
    /**
     * 收集UI状态并更新UI
     * @param state 最新UI状态
     */
    override suspend fun emit(state: UiState) {
        // Paired with setLoading(false) after the when block, so the flag is raised only while one
        // state is being applied.
        activity.setLoading(true)
        when(state) {
            is DefaultUiState -> {
                // Clears the background that a previous ErrorState left on the placeholder before
                // the spinner is shown.
                activity.binding.placeholderView.setBackground(null)
                activity.binding.placeholderView.showLoading()
            }
            is SuccessState -> {
                activity.binding.placeholderView.setBackground(null)
                activity.binding.placeholderView.hide()
                val detail = state.detail
                activity.lesson = detail
                val unit = detail.unitNumberLocal
                val lesson = detail.lessonNumberLocal
                activity.binding.tvLessonNumber.text = "$unit $lesson"
                activity.binding.tvLessonTopicEn.text = detail.lessonTopic
                activity.binding.tvLessonTopic.text = detail.lessonTopicLocal
                // The local-language topic shows only when the locale isn't English (US); the
                // English topic above is always filled in.
                activity.binding.tvLessonTopic.visibility = if (LocalizationManager.currentLocale != AppLocale.EnglishUs) View.VISIBLE else View.GONE
                ImageLoader.loadImage(
                    activity.binding.ivCover,
                    detail.coverImageUrl,
                    R.drawable.shape_lesson_card_1,
                    R.drawable.shape_lesson_card_1
                )

                // A report counts only when it has a non-empty URL. A null section, a null URL or
                // an empty URL hides the button.
                val hasReport = detail.reportSection?.reportUrl?.isNotEmpty() == true
                activity.binding.btnReport.visibility = if (hasReport) View.VISIBLE else View.GONE
                if (hasReport) {
                    val title = detail.reportSection?.title ?: activity.getString(R.string.lesson_detail_report)
                    // A null or empty section title falls back to the lesson_detail_report string,
                    // e.g. a title of "" shows the default label.
                    activity.binding.tvReport.text = title.ifEmpty { activity.getString(R.string.lesson_detail_report) }
                }

                // With no primary button config, the button is hidden so that no old label stays
                // on screen.
                val btnInfo = state.buttonConfig.primaryButton
                if (btnInfo != null) {
                    activity.binding.btnGoToClassLabel.text = btnInfo.label
                    activity.binding.btnGoToClass.visibility = View.VISIBLE
                } else {
                    activity.binding.btnGoToClass.visibility = View.GONE
                }

                val items = detail.learningContent
                val empty = items.isEmpty()
                // Highlighted items go to the left card and the rest to the right card. An empty
                // list hides both cards.
                activity.binding.leftCard.visibility = if (items.any { it.isHighlight }) View.VISIBLE else View.GONE
                activity.binding.rightCard.visibility = if (items.any { !it.isHighlight }) View.VISIBLE else View.GONE
                if (!empty) {
                    val inflater = LayoutInflater.from(activity)
                    val spacingPx = activity.resources.getDimensionPixelSize(R.dimen.smart_course_detail_item_spacing)
                    
                    val highlightedItems = items.filter { it.isHighlight }
                    // Only the first non-highlighted item appears on the right card, e.g. items
                    // [A(highlight), B, C] give left [A] and right [B].
                    var otherItem = items.find { !it.isHighlight }
                    
                    // The list is cleared first, so a repeated SuccessState doesn't add duplicate
                    // rows.
                    activity.binding.leftList.removeAllViews()
                    highlightedItems.forEachIndexed { index, item ->
                        val view = inflater.inflate(R.layout.item_lesson_card_left, activity.binding.leftList, false)
                        view.findViewById<TextView>(R.id.tv_label)?.text = item.title + ":"
                        view.findViewById<TextView>(R.id.tv_value)?.text = item.fullContent
                        // Spacing goes only between rows: row 0 keeps its layout margin, and rows
                        // 1 and after get spacingPx as their top margin.
                        if (index > 0) {
                            val lp = view.layoutParams
                            if (lp is LinearLayout.LayoutParams) lp.topMargin = spacingPx
                        }
                        activity.binding.leftList.addView(view)
                    }

                    activity.binding.rightList.removeAllViews()
                    otherItem?.let { item ->
                        val view = inflater.inflate(R.layout.item_lesson_card_left, activity.binding.rightList, false)
                        view.findViewById<TextView>(R.id.tv_label)?.text = item.title + ":"
                        view.findViewById<TextView>(R.id.tv_value)?.text = item.fullContent
                        activity.binding.rightList.addView(view)
                    }
                }
                val blurUrl = detail.coverImageUrl
                // The blurred header background loads only for a non-empty cover URL. Otherwise
                // the view keeps whatever it showed before.
                if (!blurUrl.isNullOrEmpty()) {
                    ImageLoader.loadBlurred(activity.binding.headerBackground, blurUrl, 25, 4, 48)
                }
                // Posted to the content view's queue, so CourseDetailLayoutTask runs after this
                // binding pass rather than during it.
                activity.binding.content.post(CourseDetailLayoutTask(activity, 0))
            }
            is ErrorState -> {
                // The message is always the fixed system_error_occurred string; nothing from the
                // state itself is shown.
                activity.binding.placeholderView.setBackgroundResource(R.drawable.mine_bg)
                activity.binding.placeholderView.showError(
                    AppException.NetworkError(
                        activity.getString(R.string.system_error_occurred)
                    ),
                    SmartCourseDetailActivityRender1(activity)
                )
            }
        }
        activity.setLoading(false)
    }
}
