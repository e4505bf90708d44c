/*
 * Runs the word lesson screen. When free time starts it requests WORDS data, turning a null
 * lessonId into 0. showSentence keeps a copy of the round's words, sends an empty or missing list
 * to the error path, and passes the rest to the adapter. showWordDetail then fades the horizontal
 * list out over 300 ms while the detail view animates in with all the words.
 */
package com.soldetra.feature.bravenia.learn.ui

import android.animation.ObjectAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.soldetra.feature.bravenia.learn.bean.SentenceBean
import com.soldetra.feature.bravenia.learn.bean.WordData
import com.soldetra.feature.bravenia.learn.ui.adapter.WordAdapter

@Route(path = "/study/word")
class WordLearningActivity : LearningBaseActivity() {

    @Autowired
    @JvmField
    var lessonId: Int? = 0

    @Autowired
    @JvmField
    var bizCode: String? = null

    override fun getLearnType() = "WORDS"

    override fun getUnitId(): String? = bizCode

    override fun getLessonId(): Int? = lessonId

    override fun onFreeTimeStart() {
        presenter.loadLearnData("WORDS", bizCode, lessonId ?: 0)
    }

    var wordList: ArrayList<WordData>? = null
    lateinit var wordAdapter: WordAdapter
    lateinit var wordLayoutManager: LinearLayoutManager

    override fun showWordDetail() {
        if (isDestroyed || isFinishing) return
        // Nothing happens before showSentence has stored a list.
        val words = wordList ?: return
        binding.wordDetailView.loadWords(words)
        // Only alpha changes, so the faded list keeps its place in the layout.
        ObjectAnimator.ofFloat(binding.wordList, "alpha", 1f, 0f).apply {
            duration = 300L
            start()
        }
        binding.wordDetailView.animateIn()
    }

    override fun showSentence(bean: SentenceBean) {
        // A null roundData or wordDataList leaves wordList null, and the check below treats that
        // like an empty list.
        wordList = bean.roundData?.wordDataList?.let { ArrayList(it) }
        if (wordList.isNullOrEmpty()) {
            onGetLearnDataError()
            return
        }
        super.showSentence(bean)
        wordAdapter.submitList(wordList)
    }

    override fun initViews() {
        super.initViews()
        binding.wordDetailView.setOnWordDetailListener(LearningStepRunner(this, 0))

        wordLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        wordAdapter = WordAdapter()
        binding.wordList.layoutManager = wordLayoutManager
        binding.wordList.adapter = wordAdapter
        binding.wordList.itemAnimator = null
    }
}
