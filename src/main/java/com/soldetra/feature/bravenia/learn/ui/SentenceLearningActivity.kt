/*
 * Runs the sentence lesson on top of LearningBaseActivity. It requests SENTENCES data when free
 * time starts, takes it in showSentence and shows the round's sentences in a horizontal list. Each
 * detail step fades the card at position 0 and fills the word-detail view with that sentence's
 * words. When currentIndex passes the last sentence, or no card is bound, showReview speaks a cue
 * and ends in either a finish dialog or the finish flower and word review. onResume uses
 * pendingJump and pendingReview to open the store link on one resume and show the review on a
 * later one.
 */
package com.soldetra.feature.bravenia.learn.ui

import app.support.PlatformHelper
import app.animation.AnimationUtils2
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import app.lottie.MultiTask
import app.async.DispatchAdapter
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.firebase.messaging.p_2
import com.soldetra.feature.bravenia.exercises.ui.fragment.UiActionRunnable
import com.soldetra.feature.bravenia.learn.bean.SentenceBean
import com.soldetra.feature.bravenia.learn.bean.SentenceData
import com.soldetra.feature.bravenia.learn.ui.adapter.SentenceAdapter
import com.soldetra.feature.bravenia.learn.ui.view.CommonFinishFlowerView
import app.promo.FinishFlowerHelper
import app.navigation.NavigationHelper
import org.json.JSONObject
import app.tts.TtsEngine

@Route(path = "/study/sentence")
class SentenceLearningActivity : LearningBaseActivity() {

    @Autowired
    @JvmField
    var lessonId: Int? = 0

    @Autowired
    @JvmField
    var bizCode: String? = null

    companion object {
        private const val DEFAULT_POSITION = 0
    }

    var sentenceBean: SentenceBean? = null
    var resumed = false
    /**
     * When set, the next onResume opens storeJumpUrl and arms pendingReview. It is cleared even if
     * there is no URL.
     */
    var pendingJump = false
    var pendingReview = false
    /**
     * Kept so the resume that shows the review can dismiss it.
     */
    var finishDialog: Dialog? = null

    override fun getLearnType() = "SENTENCES"

    override fun getUnitId(): String? = bizCode

    override fun getLessonId(): Int? = lessonId

    override fun onFreeTimeStart() {
        presenter.loadLearnData("SENTENCES", bizCode, lessonId)
    }

    lateinit var sentenceAdapter: SentenceAdapter
    var currentIndex = 0
    var roundSentences = ArrayList<SentenceData>()
    /**
     * Read-only snapshot of roundSentences, handed to the adapter.
     */
    var sentenceItems: List<SentenceData> = ArrayList()

    override fun showWordDetail() {
        if (isDestroyed || isFinishing) return
        val sentences = roundSentences
        if (sentences.isEmpty()) return
        // An index at or past the end means the round is done: with 3 sentences, index 3 goes to
        // the review.
        if (sentences.size <= currentIndex) {
            showReview()
            return
        }

        // A null sentenceList ends the step without a review; otherwise it is copied for the
        // detail view.
        val items = sentences[currentIndex].sentenceList?.let { ArrayList(it) } ?: return

        // Always the first layout position. If that card is not laid out, the step falls back to
        // the review.
        val viewHolder = binding.wordList.findViewHolderForLayoutPosition(DEFAULT_POSITION)
        val holder = viewHolder as? SentenceAdapter.SentenceViewHolder
        if (holder == null) {
            showReview()
            return
        }

        AnimationUtils2.fadeTransition(binding.root, 200, object : TransitionListenerAdapter() {
            override fun onTransitionEnd(transition: Transition) {
                super.onTransitionEnd(transition)
                // The card fade starts before the destroyed check, and that check guards only the
                // view work after it.
                AnimationUtils2.animateAlpha(holder.binding.sentenceLayout, 500, 500, 1.0f, 0.0f)
                if (isDestroyed || isFinishing) return
                binding.wordDetailView.loadWords(items)
                (binding.wordList.parent as? ViewGroup)?.clipChildren = false
                binding.wordList.clipChildren = false
                val lottie = holder.popAnimation
                lottie.playRange(
                    0,
                    (lottie.data as LottieAnimationView).maxFrame.toInt(),
                    DispatchAdapter(this@SentenceLearningActivity, holder, 29)
                )
            }
        })
        // These run at once, before the 200 ms transition finishes: the detail view is hidden and
        // the card stays visible.
        binding.wordDetailView.visibility = View.INVISIBLE
        holder.itemView.visibility = View.VISIBLE
    }

    fun showReview() {
        // A non-empty storeJumpUrl selects the dialog path. A null or empty one selects the
        // tracked finish-flower path, which goes straight to the review.
        val jumpToStore = !sentenceBean?.storeJumpUrl.isNullOrEmpty()
        (TtsEngine.instance ?: TtsEngine().also { TtsEngine.instance = it }).speak(
            getString(2132017996),
            UiActionRunnable(this, 2)
        )
        if (jumpToStore) {
            MultiTask.getInstance().loadSound(2131951623)
            finishDialog = p_2.p(this, CommonFinishFlowerView(this), android.R.style.Theme_Translucent_NoTitleBar)
        } else {
            PlatformHelper.trackPageTrigger(
                JSONObject()
                    .put("action", "round_learn_complete")
                    .put("module", "lesson")
                    .put("lesson_id", lessonId)
                    .put("type", "SENTENCES")
            )
            FinishFlowerHelper.showFinishFlower(this) { showReviewWords() }
        }
    }

    fun showReviewWords() {
        // Joins every sentence's word list: two sentences with 3 and 4 words give 7 review items,
        // and null lists add none.
        val words = roundSentences.flatMap { it.sentenceList.orEmpty() }
        binding.wordReviewView.setData(ArrayList(words), lessonId)
        showReviewStage()
    }

    override fun showSentence(bean: SentenceBean) {
        sentenceBean = bean
        // A missing roundData or list gives an empty copy, which the check below sends to the
        // error path.
        roundSentences = ArrayList(bean.roundData?.sentenceDataList.orEmpty())
        sentenceItems = roundSentences.toList()

        // Checked before super.showSentence, so an empty round never reaches the base class or the
        // adapter.
        if (roundSentences.isEmpty()) {
            onGetLearnDataError()
            return
        }

        super.showSentence(bean)

        sentenceAdapter.submitList(sentenceItems)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // Open a pending store link first; the review follows once the user is back.
        when {
            pendingJump -> {
                sentenceBean?.storeJumpUrl?.let {
                    NavigationHelper.navigateTo(this, it)
                    pendingReview = true
                    "\u6267\u884c\u8df3\u8f6c $it"
                }
                pendingJump = false
            }
            pendingReview -> {
                finishDialog?.dismiss()
                showReviewWords()
                pendingReview = false
            }
        }
    }

    override fun initViews() {
        super.initViews()
        sentenceAdapter = SentenceAdapter()
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.wordList.layoutManager = layoutManager
        binding.wordList.adapter = sentenceAdapter
        // No item animator, so list updates from submitList are not animated.
        binding.wordList.itemAnimator = null
        // The word screen builds the same runner with 0 instead of 2.
        binding.wordDetailView.setOnWordDetailListener(LearningStepRunner(this, 2))
    }
}
