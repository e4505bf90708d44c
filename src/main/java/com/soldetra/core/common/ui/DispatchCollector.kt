/*
 * Routes every value from a collected Flow to one of several handlers picked by the integer kind
 * passed at construction, so one collector class serves many screens and view models. Kind 0
 * forwards to a suspend lambda. Kinds 1 and 2 apply a picked country to a login screen's phone
 * configs, and kind 3 resumes an AI classroom after a purchase. Kind 4 binds a lesson overview
 * state into views, kind 5 merges refreshed prices into a retention view model, and any other kind
 * reacts to radio playback state. The target and value are cast unchecked per kind, so a
 * mismatched pair fails with ClassCastException.
 */
package com.soldetra.core.common.ui

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.snackbar.Snackbar
import com.soldetra.core.analytics.ext.trackInputName
import com.soldetra.core.communication.event.PurchaseSuccessEvent
import com.soldetra.core.communication.event.SelectCountrySuccessEvent
import com.soldetra.core.communication.event.SharedFlowEventBus
import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.core.media.model.PlaybackState
import com.soldetra.feature.account.impl.data.net.PhoneConfigs
import com.soldetra.feature.account.impl.ui.login.ClearInputState
import com.soldetra.feature.account.impl.ui.login.LoginAccountActivity
import com.soldetra.feature.account.impl.ui.login.PhoneVerifyLoginActivity
import com.soldetra.feature.aiclass.impl.ui.AiClassRoomActivity
import com.soldetra.feature.lesson.impl.R
import com.soldetra.feature.lesson.impl.ui.overview.DailyLessonOverviewActivity
import com.soldetra.feature.lesson.impl.ui.overview.DailyLessonLayoutRunnable
import com.soldetra.feature.lesson.impl.ui.overview.LessonAudioButton
import com.soldetra.feature.lesson.impl.ui.overview.HeaderItem
import com.soldetra.feature.lesson.impl.ui.overview.SectionCard
import com.soldetra.feature.lesson.impl.ui.overview.TeacherCard
import com.soldetra.feature.lesson.impl.ui.overview.LessonOverviewUiState
import com.soldetra.feature.lesson.impl.ui.overview.FooterButton
import com.soldetra.feature.pay.impl.ui.retention.RetentionViewModel
import com.soldetra.feature.pay.impl.ui.retention.Success
import com.soldetra.feature.radio.impl.ui.RadioHomeViewModel
import com.soldetra.feature.radio.impl.ui.RadioPauseRequest
import com.soldetra.pay.internal.ConnectionRecoveryRefresh
import com.soldetra.pay.internal.CheckResult
import com.cyvonex.aiplayback.widget.utils.PBLog
import blur.ImageLoader
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import timber.log.Timber
import app.dialog.ClickHandler

/**
 * The kind is fixed for the collector's lifetime and must match the type of target. For example, 1
 * needs a LoginAccountActivity and 4 needs a DailyLessonOverviewActivity.
 */
class DispatchCollector(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : FlowCollector<Any?> {
    /**
     * Runs on the collecting coroutine for each emission; each branch reads or writes the target's
     * state directly, so calls occur in emission order.
     */
    override suspend fun emit(value: Any?) {
      when (kind) {
        // Kind 0 forwards the raw value, including null, to the suspend function held in target.
        0 -> {
          @Suppress("UNCHECKED_CAST")
          val handler = target as suspend (Any?) -> Unit
          handler(value)
        }
        1 -> {
          // An empty selectCountry skips all updates, but the sticky event is still removed below
          // so it is not replayed to the next subscriber.
          val event = value as SelectCountrySuccessEvent
          val activity = target as LoginAccountActivity
          activity.countryCode = event.selectCountry
          if (activity.countryCode.isNotEmpty()) {
            activity.analyticsTracker.trackInputName()
            // Animations are reset for any selected code other than "KR", and left as they are for
            // "KR".
            if (activity.countryCode != "KR") {
              activity.resetAnimations()
            }
            // Matching ignores case, and only one entry is marked selected. If no entry matches,
            // the existing status flags are left untouched rather than all cleared.
            val selectedIndex =
              activity.countryConfigs.indexOfFirst { it.countryCode.equals(activity.countryCode, ignoreCase = true) }
            if (selectedIndex >= 0) {
              activity.countryConfigs.forEachIndexed { index, item ->
                item.status = index == selectedIndex
              }
            }

            // A copy of the list is published, so phoneConfigs gets a new list instance even
            // though the items inside are shared with countryConfigs.
            activity.phoneConfigs = activity.countryConfigs.toList()
          }
          (activity.eventHandler as SharedFlowEventBus).removeSticky(SelectCountrySuccessEvent::class.java)
        }
        2 -> {
          val event = value as SelectCountrySuccessEvent
          val activity =
            target as PhoneVerifyLoginActivity
          val countryCode = event.selectCountry
          if (!TextUtils.isEmpty(countryCode)) {
            activity.analyticsTracker.trackInputName()
            // A null phoneConfigsList skips the marking here and also makes selectedConfig null
            // below, so the view model is not touched.
            activity.phoneConfigsList?.let { configs ->
              val selectedIndex = configs.indexOfFirst { it.countryCode.equals(countryCode, ignoreCase = true) }
              if (selectedIndex >= 0) {
                configs.forEachIndexed { index, item ->
                  item.status = index == selectedIndex
                }
              }
            }
            // This search compares codes case-sensitively, while the marking above ignores case.
            // For example, with code "us" and configs [US(status=true)], no exact match exists, so
            // the fallback picks US because the loop above flagged it.
            val selectedConfig =
              activity.phoneConfigsList?.let { configs ->
                // 同一国家码优先取已选中的项，否则取第一个匹配项
                var match: PhoneConfigs? = null
                for (config in configs) {
                  // The first exact match is taken, and any later exact match that has status true
                  // replaces it. With [A(US,false), B(US,true)] and code "US", A is taken first
                  // and then replaced by B.
                  if (config.countryCode == countryCode && (match == null || config.status)) {
                    match = config
                  }
                }
                match ?: configs.firstOrNull { it.status } ?: configs.firstOrNull()
              }
            // A new country resets the entered phone, the verification code and the requested
            // flag, then asks the screen to clear its inputs. This keeps a code sent for the old
            // country from being reused.
            if (selectedConfig != null) {
              val model = activity.viewModel
              model.mutableAux.value = selectedConfig.countryCode
              model.mutableConfig.value = selectedConfig
              model.mutablePhone.value = ""
              model.mutableCode.value = ""
              model.codeRequested = false
              model.mutableEvents.tryEmit(ClearInputState)
            }
          }
          (activity.eventHandler as SharedFlowEventBus).removeSticky(SelectCountrySuccessEvent::class.java)
        }
        3 -> {
          // Only the event type is checked; its fields are not read.
          value as PurchaseSuccessEvent
          val activity = target as AiClassRoomActivity
          PBLog.d(
            "AiClassRoomActivity",
            "收到 VipPurchaseSuccess 事件，恢复教室",
          )
          val dashboardView = activity.dashboardView
          if (dashboardView != null) {
            val callbacks = dashboardView.dependencies
            if (callbacks != null) {
              Timber.tag("AiClassDashboard").d("VIP purchase success, resume class")
              // The limit dialog is dismissed and the class resumed only if the prompt was
              // showing. The flag is cleared first so a repeated event does not resume twice.
              if (dashboardView.limitPromptShown) {
                dashboardView.limitPromptShown = false
                dashboardView.limitDialog?.dismissAllowingStateLoss()
                callbacks.onResumeClass()
              }
              // Time tracking resumes and VIP status is marked whether or not the prompt was
              // showing, as long as the callbacks exist.
              val controller = dashboardView.controller
              if (controller != null) {
                controller.learningTimeTracker?.resume()
                controller.markVipAndNotify()
              }
            }
          }
          (activity.eventBus as SharedFlowEventBus).removeSticky(PurchaseSuccessEvent::class.java)
        }
        4 -> {
          val state = value as LessonOverviewUiState
          val activity = target as DailyLessonOverviewActivity
          // The loading indicator is shown at the start of each emission and hidden only after
          // content is bound. In the not-yet-loaded branch it stays visible alongside the
          // placeholder.
          activity.setLoadingVisible(true)
          activity.sourceTitle = state.toolbarTitle
          if (state.hasShownContent) {
            activity.binding.placeholderView.showContent()
            activity.binding.scrollView.visibility = View.VISIBLE

            // Only the first header, teacher card and footer are used, while every SectionCard
            // becomes its own card. A missing item type leaves its views as they were.
            val header = state.items.filterIsInstance<HeaderItem>().firstOrNull()
            val teacherCard = state.items.filterIsInstance<TeacherCard>().firstOrNull()
            val sectionCards = state.items.filterIsInstance<SectionCard>()
            val footerData = state.items.filterIsInstance<FooterButton>().firstOrNull()

            header?.let {
              activity.binding.title.text = it.title
              // The subtitle is hidden for any locale whose language code starts with "en", and
              // also when the subtitle is blank.
              val isEnglish = LocalizationManager.getApplicationLocale().language.startsWith("en")
              // Show subtitle if available (and not for English)
              activity.binding.tvLessonTitleLocal.apply {
                visibility = if (!isEnglish && it.subTitle.isNotBlank()) View.VISIBLE else View.GONE
                text = it.subTitle
              }
              ImageLoader.loadImage(
                imageView = activity.binding.ivCover,
                url = it.imageUrl,
                placeHolder = R.drawable.feature_lesson_ready_image_bg,
                error = R.drawable.feature_lesson_ready_image_bg,
              )
              val imageUrl = it.imageUrl
              if (!imageUrl.isNullOrEmpty()) {
                // The blurred background needs a non-empty URL, while the cover load above passes
                // the URL as is and falls back to the placeholder drawable.
                ImageLoader.blur(activity.binding.headerBackground, imageUrl, 25, 4)
              }
            }

            teacherCard?.let {
              activity.binding.leftCard.visibility = View.VISIBLE
              activity.binding.tvTeacherName.text = it.name
              // 将 intro 设置到教师引导语标签
              activity.binding.tvGuideText.text = it.intro
              activity.binding.tvGuideText.visibility =
                if (it.intro.isNotBlank()) View.VISIBLE else View.GONE
              ImageLoader.loadAvatar(
                imageView = activity.binding.ivTeacherAvatar,
                url = it.avatarUrl,
                placeHolder = R.drawable.feature_lesson_guide_default,
              )
            }

            // Old cards are cleared on every emission, so re-emitting the same state rebuilds the
            // cards instead of stacking duplicates.
            activity.binding.rightCardContainer.removeAllViews()
            if (sectionCards.isEmpty()) {
              activity.binding.rightCard.visibility = View.GONE
            } else {
              activity.binding.rightCard.visibility = View.VISIBLE
              val inflater = LayoutInflater.from(activity)
              val cardMargin = activity.resources.getDimensionPixelSize(R.dimen.lesson_overview_card_margin)
              val paragraphSpacing =
                activity.resources.getDimensionPixelSize(R.dimen.lesson_overview_paragraph_spacing)
              val titleDotSize =
                activity.resources.getDimensionPixelSize(R.dimen.lesson_overview_section_title_dot_size)
              val titleDotHeight =
                activity.resources.getDimensionPixelSize(R.dimen.lesson_overview_section_title_dot_height)
              val titlePaddingStart =
                activity.resources.getDimensionPixelSize(R.dimen.lesson_overview_section_title_padding_start)
              val titleTextSize =
                activity.resources.getDimension(R.dimen.lesson_overview_section_title_text_size)

              // Each section becomes a vertical container holding a dot-and-title row followed by
              // one inflated item per entry.
              sectionCards.forEachIndexed { index, section ->
                val cardContainer = LinearLayout(activity)
                cardContainer.orientation = LinearLayout.VERTICAL
                val params =
                  LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                  )
                // Only cards after the first get a top margin, so the first card sits flush with
                // the container's top.
                if (index > 0) params.topMargin = cardMargin
                cardContainer.layoutParams = params

                // Section title (dot + title)
                val titleContainer = LinearLayout(activity)
                titleContainer.orientation = LinearLayout.HORIZONTAL
                titleContainer.gravity = android.view.Gravity.CENTER_VERTICAL

                val dot = View(activity)
                val dotParams =
                  LinearLayout.LayoutParams(
                    titleDotSize,
                    titleDotHeight,
                  )
                dot.layoutParams = dotParams
                dot.setBackgroundResource(R.drawable.feature_lesson_section_title_dot)
                titleContainer.addView(dot)

                val titleText = TextView(activity)
                val titleTextParams =
                  LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f)
                titleTextParams.marginStart = titlePaddingStart
                titleText.layoutParams = titleTextParams
                titleText.text = section.title
                // An opaque ARGB literal converted to Int, as setTextColor expects.
                titleText.setTextColor(0xFF2F3338.toInt())
                titleText.setTextSize(
                  android.util.TypedValue.COMPLEX_UNIT_PX,
                  titleTextSize,
                )
                titleText.typeface = ResourcesCompat.getFont(titleText.context, R.font.dmseriftext_regular)
                titleContainer.addView(titleText)
                cardContainer.addView(titleContainer)

                // Paragraphs
                section.entries.forEachIndexed { pIndex, p ->
                  val itemView =
                    inflater.inflate(
                      R.layout.feature_lesson_item_lesson_card,
                      cardContainer,
                      false,
                    )
                  itemView.requireViewById<TextView>(R.id.tvParagraphContent).text = p.content

                  val btnPlay = itemView.requireViewById<LessonAudioButton>(R.id.btnPlayVoice)
                  // The animation is stopped on each freshly inflated button so it starts idle.
                  btnPlay.stopAnimation()
                  btnPlay.visibility = if (p.showAudio) View.VISIBLE else View.GONE
                  if (p.showAudio) {
                    // Tapping a button stops the one that is playing and speaks this entry, so only
                    // one entry plays at a time.
                    btnPlay.setOnClickListener(ClickHandler(activity, 5, btnPlay, p))
                  } else {
                    // Clearing the listener keeps a hidden button from reacting if it is made
                    // visible later.
                    btnPlay.setOnClickListener(null)
                  }

                  // Inflating with a parent and attachToRoot false gives the item LinearLayout
                  // params, so every entry, including the first, gets paragraphSpacing above it.
                  val pParams = itemView.layoutParams as? LinearLayout.LayoutParams
                  pParams?.topMargin = paragraphSpacing

                  cardContainer.addView(itemView)
                }

                activity.binding.rightCardContainer.addView(cardContainer)
              }
            }

            footerData?.let { footer ->
              val action = footer.action
              activity.footerAction = action
              // The action's label takes priority over the footer's own label. The button is shown
              // only when an action exists, and enabled from the footer's flag.
              activity.binding.tvFooterTitle.text = action?.label ?: footer.label
              activity.binding.btnGoToClass.visibility = if (action != null) View.VISIBLE else View.GONE
              activity.binding.btnGoToClass.isEnabled = footer.enabled
            }

            // The runnable is posted to run after the new views have gone through layout.
            activity.binding.contentLayout.post(DailyLessonLayoutRunnable(activity, 0))

            // An error is shown as a short Snackbar on top of the content rather than replacing
            // it.
            state.errorMessage?.let {
              Snackbar
                .make(
                  activity.binding.rootContainer,
                  it,
                  Snackbar.LENGTH_SHORT,
                ).show()
            }

            activity.setLoadingVisible(false)
          } else {
            activity.binding.placeholderView.showLoading()
            activity.binding.scrollView.visibility = View.GONE
          }
        }
        5 -> {
          val event = value as CheckResult
          // Other CheckResult kinds are ignored here.
          if (event is ConnectionRecoveryRefresh) {
            val viewModel = target as RetentionViewModel
            // 验证作用域匹配
            val expectedScope = viewModel.recoveryScopeId
            // A null expected scope makes every refresh ignored. A refresh tagged for another
            // scope is also dropped, so prices are not applied to the wrong session.
            if (expectedScope != null && event.recoveryScopeKey == expectedScope) {
              val result = event.result
              result.fold(
                onSuccess = { newPrices ->
                  Timber.d("RetentionVM: ConnectionRecoveryRefresh success, ${newPrices.size} prices")
                  // 更新缓存
                  if (newPrices.isNotEmpty()) {
                    viewModel.products = viewModel.products.map { ui ->
                      newPrices.find { it.productId == ui.product.platformProductId }
                        ?.let { price -> ui.copy(formattedPrice = price.formattedPrice, productPrice = price) } ?: ui
                    }
                    // 更新 UI 中的价格
                    viewModel.uiState.update { currentUi ->
                      if (currentUi is Success) {
                        val updatedProducts =
                          currentUi.products.map { ui ->
                            val price =
                              newPrices.find { it.productId == ui.product.platformProductId }
                            if (price != null) {
                              ui.copy(
                                formattedPrice = price.formattedPrice,
                                productPrice = price,
                              )
                            } else {
                              ui
                            }
                          }
                        currentUi.copy(products = updatedProducts)
                      } else {
                        currentUi
                      }
                    }
                  }
                },
                onFailure = { error ->
                  Timber.w("RetentionVM: ConnectionRecoveryRefresh failed, keeping existing prices: ${error.message}")
                },
              )
            }
          }
        }
        else -> {
          // Every kind other than 0 through 5 lands here.
          val state = value as PlaybackState
          val viewModel = target as RadioHomeViewModel
          if (state is PlaybackState.Playing) {
            // The start time is recorded only on the first Playing state of a run. Repeated
            // Playing emissions keep the original start until tracking is reset.
            if (!viewModel.tracking) {
              viewModel.tracking = true
              viewModel.playStartMillis = System.currentTimeMillis()
            }

            // With no current item the timer is not started, but its continue check below still
            // runs.
            val entityId = viewModel.playerManager.currentItem.value?.id?.toString()
            val usageTimer = viewModel.usageTimer
            if (entityId != null) {
              usageTimer.start("FM", entityId)
            }

            val timerState = usageTimer.state.value
            // When the timer disallows further listening, playback is paused and a pause request
            // is emitted for the UI to handle.
            if (timerState.canContinue) {
              usageTimer.resume()
            } else {
              viewModel.playerManager.controller?.pause()
              viewModel._events.tryEmit(RadioPauseRequest)
            }
          } else {
            // Any non-Playing state triggers speakTitleAloud and stops the usage timer. The
            // tracking flag is not cleared here.
            viewModel.speakTitleAloud()
            viewModel.usageTimer.stop()
          }
        }
      }
    }
}
