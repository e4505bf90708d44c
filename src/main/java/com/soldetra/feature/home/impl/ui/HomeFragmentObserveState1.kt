/*
 * Renders each home UI state onto the fragment's views. Idle shows a loading placeholder and a
 * loading dialog, error shows a placeholder whose retry reloads the home index, and success fills
 * the header, the recommend card and the dino greeting. The dialog is cached in pulseAnimator so
 * repeated idle states reuse one instance, and stopPulseAnimation runs before error or success
 * content appears. The greeting path runs once per view model, guarded by greetingShown. Later
 * successes only restore the bubble text from chat state and resume the idle animation.
 */
package com.soldetra.feature.home.impl.ui

import android.graphics.drawable.GradientDrawable
import android.view.View
import blur.StackBlurTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.soldetra.core.analytics.ext.trackDinoGreetView
import com.soldetra.core.analytics.ext.trackRecommendCardView
import appcontext.AppContextHolder
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.designsystem.LoadingDialog
import com.soldetra.feature.home.impl.R
import com.soldetra.feature.home.impl.domain.model.ChatState
import com.soldetra.feature.home.impl.ui.voice.VoiceConstants

internal suspend fun HomeFragment.observeState(state: HomeUiBase) {
    when (state) {
      is HomeUiIdle -> {
        binding.placeholderView.showLoading()
        currentAnimationName = null
        // The placeholder and animation name are reset before this guard, so they change even when
        // the fragment is detached; only the dialog needs an attached activity.
        if (!isAdded || isDetached) return
        activity?.let {
          // Creates the dialog on the first idle state and stores it, and isShowing prevents a
          // second show on repeated idle states.
          val dialog = pulseAnimator ?: LoadingDialog(it, false, false, 0.4f).also { d ->
            pulseAnimator = d
          }
          if (!dialog.isShowing()) dialog.show()
        }
      }

      is ErrorState -> {
        stopPulseAnimation()
        // Retry reloads with the "RESUME_APP" reason, and the state from that load replaces the
        // placeholder.
        binding.placeholderView.show(state.error) { viewModel.loadHomeIndex("RESUME_APP") }
      }

      is SuccessState -> {
        stopPulseAnimation()
        binding.placeholderView.hide()

        val home = state.data
        val digitalHuman = home.digitalHuman
        binding.userName.text = home.userName
        Glide.with(this)
          .load(home.avatarUrl)
          .circleCrop()
          .into(binding.avatar)

        // 恐龙 GIF
        Glide.with(this).asGif().load(R.drawable.dino_a).into(binding.dinoGif)
        binding.dinoContainer.visibility = View.VISIBLE

        // Only the first recommend card is shown, and an empty list hides both card views.
        val card = home.recommendCards.firstOrNull()
        val hasCard = card != null
        // 恢复卡片折叠状态
        cardCollapsed = AccountHelper.userInfo?.userId?.let { userId ->
          AppContextHolder.context
            ?.getSharedPreferences("home_card_prefs", android.content.Context.MODE_PRIVATE)
            ?.getBoolean("card_collapsed_$userId", false)
        } ?: false
        // The lookup above yields false with no signed-in user, no app context or no saved key;
        // user 42, for example, reads card_collapsed_42.
        if (cardCollapsed) {
          cardCollapseController?.n(true, false)
        }
        // When a card exists exactly one of the expanded and collapsed views is visible, chosen by
        // cardCollapsed.
        binding.cardRecommend.root.visibility =
          if (hasCard && !cardCollapsed) View.VISIBLE else View.GONE
        binding.cardRecommendCollapsed.root.visibility =
          if (hasCard && cardCollapsed) View.VISIBLE else View.GONE
        if (card != null) {
          // Assigned only when a card exists, so an earlier value stays when the list later comes
          // back empty.
          recommendCard = card
          val courseCard = binding.cardRecommend
          val cr = resources.getDimension(R.dimen.eng_card_corner_radius)
          courseCard.cover.apply {
            // A rounded background with clipToOutline clips the cover to the card corner radius.
            background = GradientDrawable().apply { cornerRadius = cr }
            clipToOutline = true
          }
          Glide.with(courseCard.cover)
            .load(card.coverUrl)
            .transform(CenterCrop())
            .into(courseCard.cover)
          courseCard.cover.contentDescription = card.displayTitle
          Glide.with(binding.cardRecommendCollapsed.coverImage)
            .load(card.coverUrl)
            .transform(CenterCrop())
            .into(binding.cardRecommendCollapsed.coverImage)
          // 标题直接显示 displayTitle,
          // 小字显示本地化副标题(与标题不同时)
          courseCard.tvTitleEn.apply {
            visibility = if (card.displayTitle.isNotBlank()) View.VISIBLE else View.GONE
            text = card.displayTitle
          }
          courseCard.tvTitleCn.apply {
            // The subtitle shows only when the localized title is non-blank and differs from
            // displayTitle; "Cat" with "Cat" hides it.
            val showSub = card.displayTitleLocalized.isNotBlank() && card.displayTitleLocalized != card.displayTitle
            visibility = if (showSub) View.VISIBLE else View.GONE
            text = card.displayTitleLocalized
          }
          // 锁定 → 显示遮罩层 + 模糊背景 + 锁图标,隐藏 CTA
          // 未锁定 → 以上全部隐藏,显示 CTA
          courseCard.viewLockOverlay.visibility = if (card.locked) View.VISIBLE else View.GONE
          courseCard.ivLock.visibility = if (card.locked) View.VISIBLE else View.GONE
          courseCard.ivLockBlurBg.visibility = if (card.locked) View.VISIBLE else View.GONE
          // The blur loads only for locked cards with a cover URL; otherwise the request is
          // cleared and the drawable nulled so an unlocked card keeps no earlier blurred image.
          if (card.locked && card.coverUrl.isNotEmpty()) {
            Glide.with(courseCard.ivLockBlurBg)
              .load(card.coverUrl)
              .transform(CenterCrop(), StackBlurTransformation(25, 4))
              .into(courseCard.ivLockBlurBg)
          } else {
            // 清除模糊背景图
            Glide.with(courseCard.ivLockBlurBg).clear(courseCard.ivLockBlurBg)
            courseCard.ivLockBlurBg.setImageDrawable(null)
          }
          // CTA 按钮仅在未锁定时显示
          courseCard.tvCta.visibility = if (card.locked) View.GONE else View.VISIBLE

          // 单词:过滤空值,无内容时整行隐藏
          val wordsList = card.words.filter { it.isNotBlank() }
          // Blank entries are dropped before joining, so ["cat", "", "dog"] shows "cat / dog"; an
          // all-blank list hides the row and leaves its old text.
          courseCard.tvWords.visibility =
            if (wordsList.isNotEmpty()) View.VISIBLE else View.GONE
          if (courseCard.tvWords.visibility == View.VISIBLE) {
            courseCard.tvWords.text = getString(R.string.recommend_label_words, wordsList.joinToString(" / "))
          }

          // 句型:同上
          val sentencesList = card.sentences.filter { it.isNotBlank() }
          courseCard.tvSentences.visibility =
            if (sentencesList.isNotEmpty()) View.VISIBLE else View.GONE
          if (courseCard.tvSentences.visibility == View.VISIBLE) {
            courseCard.tvSentences.text = getString(R.string.recommend_label_sentences, sentencesList.joinToString(" / "))
          }

          courseCard.tvCta.text = card.actionLabel
          // Fires on every success state that has a card, reporting the lesson id as a string, the
          // course type and the collapsed flag.
          analyticsTracker.trackRecommendCardView(card.lessonId.toString(), card.courseType, cardCollapsed)
        }

        // The flag lives on the view model, so greeting text, animation and speech run once per
        // view model rather than once per view.
        if (!viewModel.greetingShown) {
          viewModel.greetingShown = true
          binding.tvBubbleText.text = digitalHuman.text
          binding.tvBubbleText.contentDescription = digitalHuman.text
          analyticsTracker.trackDinoGreetView(digitalHuman.text)
          // When the non-looping greet ends and a view still exists, the idle loop starts and the
          // dino click opens voice input; the listener is set only here.
          playLottie("ai_common_greet.lottie", loop = false) {
            if (!isAdded || view == null) return@playLottie
            playIdleAnimation()
            binding.dinoContainer.setOnClickListener {
              recordBtnClick(
                tracker = analyticsTracker,
                pageName = HOME_PAGE_NAME,
                method = "data",
                field = "dino",
                ext = null,
              )
              showVoiceFragment(source = VoiceConstants.SOURCE_DINO)
            }
          }
          val greeting = digitalHuman.text
          if (greeting.isNotBlank()) {
            // 读取并清除 ASR 重启标记
            val skipGreeting = viewModel.asrRestarting
            viewModel.asrRestarting = false
            // After an ASR restart the greeting is spoken at once unless hidden, and is never
            // stored as pending.
            if (skipGreeting) {
              if (!isHidden) voiceInteractor?.speak(greeting)
            } else {
              // 默认 tab 不是首页、需延迟问候或页面隐藏时,先暂存问候语
              val hasPendingGreeting = home.defaultTab != null
                  && "HOME" != home.defaultTab
                  && home.defaultTab!!.isNotBlank()
              val shouldDeferGreeting = firstCreate && !dinoGreeted
              // Speech waits in pendingVoiceInput if defaultTab is non-blank and not "HOME" (for
              // example "STUDY"), on a first creation before the dino has greeted, or while
              // hidden.
              if (hasPendingGreeting || shouldDeferGreeting || isHidden) {
                pendingVoiceInput = greeting
              } else {
                voiceInteractor?.speak(greeting)
              }
            }
          }
        } else {
          // The bubble is rebuilt from the current chat state only when its text is empty.
          if (binding.tvBubbleText.text.isNullOrEmpty()) {
            // chatText 为空时,从 ViewModel StateFlow 恢复最新语音状态
            var display: String = digitalHuman.text
            val vs = viewModel.chatStateHolder.state.value
            when (vs) {
              is ChatState.Result -> {
                binding.tvBubbleText.typeface = regularFont
                binding.tvBubbleText.text = vs.message.text
                binding.tvBubbleText.contentDescription = vs.message.text
              }
              is ChatState.Error -> {
                val errMsg = getErrorMessage(vs.type)
                // A record-too-short error uses the regular font, and other errors use bold.
                val errTf = if (vs.type == ChatState.ErrorType.RECORD_TOO_SHORT) regularFont else boldFont
                binding.tvBubbleText.typeface = errTf
                binding.tvBubbleText.text = errMsg
                binding.tvBubbleText.contentDescription = errMsg
              }
              is ChatState.Recording, is ChatState.Sending, ChatState.Idle -> {
                // The last non-blank result message is preferred in regular font; failing that,
                // the home greeting shows in bold.
                val lastText = (viewModel.lastMessage as? ChatState.Result)?.message?.text?.takeIf { it.isNotBlank() }
                val effectiveDisplay = lastText ?: display
                val tf = if (lastText != null) regularFont else boldFont
                binding.tvBubbleText.typeface = tf
                binding.tvBubbleText.text = effectiveDisplay
                binding.tvBubbleText.contentDescription = effectiveDisplay
              }
              else -> {}
            }
          }
          // A null interactor counts as not speaking, so the idle animation resumes.
          if (voiceInteractor?.isSpeaking != true) playIdleAnimation()
        }
      }

      else -> {}
    }
  }
