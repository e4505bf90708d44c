/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. The creator supplies
 * a target, a payload and an integer kind, and onClick casts target and payload to the types that
 * kind expects before acting on them. Kinds 0 to 2 find the clicked row from a ViewHolder's
 * bindingAdapterPosition. The other kinds call a callback, an adapter or a screen directly. Every
 * branch except kind 5 ends in the Sensors view-click tracking call.
 */
package app.ui.clicks

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.messaging.p_2
import com.soldetra.commonbusiness.share.AiClassShareCardPresenter
import com.soldetra.core.analytics.ext.trackClassShare
import com.soldetra.core.analytics.ext.trackClassroomShare
import com.soldetra.core.media.model.RepeatMode
import com.soldetra.core.media.ui.AudioPlayerBar
import com.soldetra.feature.account.impl.ui.fragment.PhoneRegionItem
import com.soldetra.feature.account.impl.ui.fragment.PhoneRegionListAdapter
import com.soldetra.feature.account.impl.ui.profile.ProfileConfigGuideInterestAdapter
import com.soldetra.feature.aiclass.impl.ui.dashboard.AiClassDashboardView
import com.soldetra.feature.aiclass.impl.ui.dashboard.DashboardDependencies
import com.soldetra.feature.lesson.impl.data.dto.LearnStatus
import com.soldetra.feature.lesson.impl.data.repository.CourseTypeOption
import com.soldetra.feature.lesson.impl.ui.lessoncard.adapter.viewholders.LessonCardViewHolder
import com.soldetra.feature.lesson.impl.ui.wordspage.WordsCardAdapter
import com.soldetra.feature.lesson.impl.ui.wordspage.selector.WordsCourseTypeAdapter
import com.soldetra.feature.main.impl.MainTab
import com.soldetra.feature.main.impl.ui.MainActivity
import com.soldetra.feature.radio.impl.data.model.RadioAgeItem
import com.soldetra.feature.radio.impl.data.model.RadioTypeItem
import com.soldetra.feature.radio.impl.ui.adapter.RadioAgeAdapter
import com.soldetra.feature.radio.impl.ui.adapter.RadioDropdownPopupAdapter
import com.soldetra.feature.radio.impl.ui.adapter.RadioTypeAdapter
import com.soldetra.feature.bravenia.learn.bean.WordData
import com.soldetra.feature.bravenia.learn.ui.adapter.WordAdapter
import com.soldetra.feature.bravenia.learn.ui.view.LessonRoundView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.lesson.LessonItem
import app.widget.effects.ToastHelper
import app.dalvovel.model.DalvoVelLevelItem
import feature.learnpage.model.LearnCard
import profile.guide.model.ProfileConfigGuideInterestEntity
import timber.log.Timber

/**
 * Target, payload and kind must match one branch of onClick. If a kind is paired with the wrong
 * object types, the cast fails with ClassCastException when the view is clicked, not when the
 * listener is constructed.
 */
class DispatchClickListener(
    val target: Any?,
    val payload: Any?,
    // 点击类型，决定 onClick 中走哪个分支
    val kind: Int,
) : View.OnClickListener {

    /** 单词项点击；第三个参数不使用 */
    constructor(adapter: WordAdapter, item: WordData, ignoredKind: Int) : this(
        adapter as Any,
        item as Any,
        4,
    )

    /** 智学等级卡片点击 */
    constructor(onClick: Function1<DalvoVelLevelItem, Unit>, level: DalvoVelLevelItem) : this(
        onClick,
        level,
        13,
    )

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // 年龄项点击
                val holder = target as RadioAgeAdapter.ViewHolder
                val adapter = payload as RadioAgeAdapter
                // NO_POSITION means the holder is detached or awaiting layout; the click is
                // dropped. Otherwise the row is rebound from its current item.
                holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                    ?.let { pos -> adapter.notifyItemChanged(pos) }
            }

            1 -> {
                // 下拉弹窗项点击
                val holder = target as RadioDropdownPopupAdapter.ViewHolder
                val adapter = payload as RadioDropdownPopupAdapter
                // The guard keeps pos a valid index into currentList. The item is then cast to
                // PopupItem, so the adapter's list must hold PopupItem values.
                holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                    ?.let { pos -> adapter.onItemClick(adapter.currentList[pos] as PopupItem) }
            }

            2 -> {
                // 类型项点击
                val holder = target as RadioTypeAdapter.ViewHolder
                val adapter = payload as RadioTypeAdapter
                holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                    ?.let { pos -> adapter.onItemClick(adapter.currentList[pos] as RadioTypeItem) }
            }

            3 -> {
                // 切换循环模式并提示
                val bar = target as AudioPlayerBar
                val context = payload as Context
                // mode is the value that follows the current one, and the toast names that new
                // mode: if next() yields ONE, the ONE string is shown. A null player or repeat
                // mode skips both the switch and the toast.
                val mode = bar.player?.repeatMode?.value?.next()
                if (mode != null) {
                    // The repeat mode is read again here. The controller is optional, so without a
                    // controller the toast still appears even though the player mode is not
                    // changed.
                    bar.player?.let { player ->
                        val nextMode = player.repeatMode.value.next()
                        player.controller?.setRepeatMode(nextMode.playerMode)
                    }
                    val text = when (mode) {
                        RepeatMode.ONE -> context.getString(2132017698)
                        RepeatMode.ALL -> context.getString(2132017697)
                    }
                    ToastHelper.showMessage(context, text)
                }
            }

            4 -> {
                // 单词项点击本身没有动作，只做埋点
                target as WordAdapter
                // The casts still run, so a mismatched target or payload throws here. Otherwise
                // only the tracking call after the when acts on this click.
                payload as WordData
            }

            5 -> {
                // Snackbar 操作按钮点击，交给 Snackbar 处理
                (payload as View.OnClickListener).onClick(v)
                (target as Snackbar).dismiss()
                // Returning here skips trackViewOnClick for this kind. The payload's listener runs
                // before the Snackbar is dismissed.
                return
            }

            6 -> {
                // 处理地区码目录适配器选择变更事件
                val listener = target as PhoneRegionListAdapter
                // onItemClick is nullable, so with no handler set the selection is dropped without
                // effect. Only the item's config is passed on.
                listener.onItemClick?.invoke((payload as PhoneRegionItem).config)
            }

            7 -> {
                // 兴趣项点击
                (target as ProfileConfigGuideInterestAdapter.ViewHolder)
                    .onItemClick.invoke(payload as ProfileConfigGuideInterestEntity)
            }

            8 -> {
                // 分享点击：上报埋点后展示分享卡片
                val deps = target as DashboardDependencies
                val dashboardView = payload as AiClassDashboardView
                Timber.d("Dashboard: onShareClick")
                deps.analyticsTracker.trackClassroomShare(deps.lessonIdProvider())
                // The provider is called twice. trackClassroomShare gets its result even when it
                // is null, while trackClassShare gets it with null replaced by an empty string.
                // Example: with isDalvovel true and a null id, trackClassShare receives
                // ("dalvovel_class", "").
                val classType = if (deps.isDalvovel) "dalvovel_class" else "365_class"
                deps.analyticsTracker.trackClassShare(classType, deps.lessonIdProvider() ?: "")
                val time = dashboardView.timeText
                // Both events are reported even when shareHelper is null; in that case no share
                // card is shown.
                dashboardView.shareHelper?.let {
                    it.showLessonShareCard(time)
                }
            }

            9 -> {
                // 单词卡片点击
                (target as WordsCardAdapter.VH)
                    .onCardClick.invoke(payload as LearnCard)
            }

            10 -> {
                // 课程类型点击
                (target as WordsCourseTypeAdapter).onItemClick.invoke(payload as CourseTypeOption)
            }

            11 -> {
                // 切换底部标签
                (target as MainActivity).switchToTab(payload as MainTab)
            }

            12 -> {
                // 关闭弹窗
                val roundView = target as LessonRoundView
                p_2.e(roundView.context, payload as Dialog)
            }

            13 -> {
                // The cast checks only that target is a Function1, because the parameter type is
                // erased. A lambda that takes another type fails only when it is invoked. The
                // secondary constructor creates this kind.
                val listener = target as Function1<DalvoVelLevelItem, Unit>
                listener.invoke(payload as DalvoVelLevelItem)
            }

            // Kind 14 does exactly what kind 13 does.
            14 -> {
                val listener = target as Function1<DalvoVelLevelItem, Unit>
                listener.invoke(payload as DalvoVelLevelItem)
            }

            else -> {
                // 课程卡片点击，附带卡片在适配器中的位置
                val data = target as LessonItem
                // Any kind outside 0 to 14, negative values included, lands here. Unlike kinds 0
                // to 2, the position is not checked, so the callback can receive
                // RecyclerView.NO_POSITION.
                val holder = payload as LessonCardViewHolder
                holder.onItemClick.invoke(data, holder.bindingAdapterPosition)
            }
        }
        
        // Every kind except 5 reaches this call. v is passed as received, including null.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        
    }
}
