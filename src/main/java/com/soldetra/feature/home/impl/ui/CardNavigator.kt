/*
 * Turns a recommend card into a single router navigation: locked cards go to a locked preview or
 * the pay interceptor, and unlocked cards with an action URL go to playback. Card fields are read
 * but never changed. Besides navigation, the only side effect is writing UploadHelper.navInfo for
 * unlocked DALVOVEL cards.
 */
package com.soldetra.feature.home.impl.ui

import app.classroom.ClassroomNavInfo
import com.soldetra.feature.home.impl.domain.model.RecommendCard
import com.soldetra.feature.pay.api.PayIntercepterArgs
import app.task3.UploadHelper
import app.config.RouterConfig
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper

/**
 * 推荐卡片导航工具类。
 * 所有方法都是无状态的，不依赖 Fragment 生命周期。
 */
object CardNavigator {

    /**
     * 根据推荐卡片的处境和类型，进行路由调整以进入对应预览页、播放页或支付拦截器。
     * 未锁定时，以正常路径跳转至播放页。
     */
    fun navigateToCard(ctx: FragmentContextWrapper, card: RecommendCard) {
        // Locked cards never reach playback: DALVOVEL cards go to the locked preview, every other
        // type to the pay interceptor.
        if (card.locked) {
            if (card.courseType == "DALVOVEL") {
                val lockedSn = card.lessonSn
                // A locked DALVOVEL card without a lesson SN does nothing.
                if (!lockedSn.isNullOrBlank()) {
                    RouterConfig.config.build("/smart/locked_preview").withString("lessonSn", lockedSn).navigation(ctx)
                }
            } else {
                // Blank optional text fields become null, and blank entries are dropped from the
                // word and sentence lists, so the interceptor receives only non-blank values; the
                // lesson id is sent as a string.
                val intercepterArgs = PayIntercepterArgs(
                    PayIntercepterArgs.Lesson(
                        card.lessonId.toString(),
                        card.displayTitle.takeIf { it.isNotBlank() },
                        card.displayTitleLocalized.takeIf { it.isNotBlank() },
                        card.coverUrl.takeIf { it.isNotBlank() },
                        card.words.filter { it.isNotBlank() },
                        card.sentences.filter { it.isNotBlank() },
                        card.guideText.takeIf { it.isNotBlank() }
                    )
                )
                RouterConfig.config.build("/pay/intercepter")
                    .withParcelable("intercepter_args", intercepterArgs)
                    .navigation(ctx)
            }
            return
        }

        // An unlocked card with no action URL does nothing; isEmpty lets a whitespace-only URL
        // through.
        if (card.actionUrl.isEmpty()) return

        val source = if (card.courseType == "DALVOVEL") "dalvovel" else "365_COURSE"
        // Prefers the localized title: localized "" and title "Cats" give "Cats". If both are
        // blank the topic is null, and that null is still passed as lessonName and lessonTopic
        // below.
        val topic = card.displayTitleLocalized.takeIf { it.isNotBlank() } ?: card.displayTitle.takeIf { it.isNotBlank() }

        // Only DALVOVEL lessons set the classroom info in UploadHelper before navigating.
        if (card.courseType == "DALVOVEL") {
            UploadHelper.navInfo = ClassroomNavInfo(
                url = card.actionUrl,
                source = source,
                lessonName = topic,
                lessonId = card.lessonId.toString(),
                lessonTopic = topic
            )
        }

        // The same topic fills both lessonName and lessonTopic, and source repeats the value
        // written into navInfo above.
        RouterConfig.config.build("/playback/root")
            .withString("url", card.actionUrl)
            .withString("lessonId", card.lessonId.toString())
            .withString("lessonName", topic)
            .withString("lessonTopic", topic)
            .withString("source", source)
            .navigation(ctx)
    }
}
