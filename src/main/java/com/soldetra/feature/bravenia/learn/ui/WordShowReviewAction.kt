/*
 * A function object that moves the word screen to its review stage: it loads the activity's
 * wordList and lessonId into the review view, then logs a round_learn_complete trigger tagged
 * WORDS.
 */
package com.soldetra.feature.bravenia.learn.ui

import app.support.PlatformHelper
import org.json.JSONObject

class WordShowReviewAction(private val activity: WordLearningActivity) : () -> Unit {
    override fun invoke() {
        activity.binding.wordReviewView.setData(activity.wordList, activity.lessonId)
        activity.showReviewStage()
        
        val lessonId = activity.lessonId
        val json = JSONObject()
            .put("action", "round_learn_complete")
            .put("module", "lesson")
            .put("lesson_id", lessonId)
            .put("type", "WORDS")
            
        PlatformHelper.trackPageTrigger(json)
    }
}
