/*
 * Handles one oral evaluation callback for an OralEvaluationSession, with mode 0 meaning a result
 * and any other mode an error. On a result, it parses the JSON into a TXResultBean stamped with
 * the elapsed time and stops the recorder view. If the detail view reports all types done, it then
 * colours the sentence words, sends a tracking event, adds to the speaking time and picks a score
 * animation or a spoken prompt. Both paths end by clearing session.recorder and removing the
 * pending finishTask, so a later task for the same session returns early.
 */
package app.review.feedback

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import app.promo.ColorRes
import app.support.PlatformHelper
import com.google.gson.Gson
import com.soldetra.feature.bravenia.business.tencent.bean.TXResultBean
import com.soldetra.feature.bravenia.learn.bean.WordData
import com.soldetra.feature.bravenia.learn.ui.view.DinoResultListener
import com.soldetra.feature.bravenia.learn.ui.view.VoiceStatusListener
import com.soldetra.feature.bravenia.learn.ui.view.WordDetailView
import com.cyvonex.aistudy.learn.R
import org.json.JSONObject

class ResultTask(
    private val evaluator: OralEvaluationSession,
    private val resultJson: String,
    private val mode: Int,
) : Runnable {
    override fun run() {
        val json = resultJson
        val session = evaluator
        // mode 0：处理评测结果；其他：处理评测错误
        when (mode) {
            0 -> {
                // Drops the result when an earlier task or the error path has already cleared the
                // recorder.
                val recorder = session.recorder ?: return
                // A parse failure falls back to a default-constructed bean instead of throwing, so
                // it meets the same result check below; time is stamped only on beans that parsed.
                var bean: TXResultBean = try {
                    val parsed = Gson().fromJson(json, TXResultBean::class.java)
                    // Elapsed milliseconds since the session started, e.g. a start of 10000 and a
                    // current time of 13500 give 3500.
                    parsed.time = System.currentTimeMillis() - session.startTimeMs
                    parsed
                } catch (e: Exception) {
                    TXResultBean()
                }
                // A missing result hands off to scheduleFinish and returns before the recorder is
                // cleared or finishTask is removed.
                if (bean.result == null) {
                    session.scheduleFinish("result data null error")
                    return
                }

                val view = recorder.view
                view.stop()

                val listener = view.scoreBean.listener
                if (listener != null) {
                    // Any non-null listener must be a DinoResultListener, or this cast throws.
                    val dinoListener = listener as DinoResultListener
                    val detail = dinoListener.detailView

                    val utils = detail.dinoUtils
                    utils.paused = false
                    utils.currentAnimationFile = "ai_common_idle.lottie"

                    // Scoring, tracking and prompts run only when every type is done; otherwise
                    // only the view stop above and the cleanup below happen.
                    if (detail.isAllTypesDone()) {
                        val scoree = bean.result
                        val targetContentLiveData: Int
                        if (scoree != null) {
                            val wordsList = scoree.Words
                            val hasValidWords = wordsList != null && wordsList.isNotEmpty()
                            // toInt truncates, so a SuggestedScore of 77.9 becomes 77 and lands in
                            // the good band, not the excellent one; no words gives -1.
                            targetContentLiveData = if (hasValidWords) {
                                scoree.SuggestedScore.toInt()
                            } else {
                                -1
                            }

                            if (detail.contentType == "SENTENCES") {
                                val curCard = detail.curCard
                                val wdetailSentenceTv = curCard.binding.contentText
                                val fullText = wdetailSentenceTv.text.toString()

                                // Empty text or an empty word list leaves the displayed sentence
                                // untouched.
                                if (fullText.length != 0 && wordsList != null && wordsList.isNotEmpty()) {
                                    val span = SpannableString(fullText)
                                    var searchIndex = 0

                                    for (wi in wordsList) {
                                        val wordText = wi.Word
                                        if (wordText != null && wordText.length != 0) {
                                            val index =
                                                fullText.indexOf(wordText, searchIndex, ignoreCase = true)
                                            if (index != -1) {
                                                searchIndex = index + wordText.length
                                                val wordScore = wi.PronAccuracy
                                                // A PronAccuracy of 60.0 or more colours the word
                                                // green, anything lower red, e.g. 59.9 is red.
                                                val c = if (wordScore >= 60.0) {
                                                    ColorRes.green
                                                } else {
                                                    ColorRes.red
                                                }
                                                span.setSpan(
                                                    ForegroundColorSpan(c),
                                                    index,
                                                    searchIndex,
                                                    33
                                                )
                                            }
                                        }
                                    }

                                    // The spanned copy has the same characters as the original
                                    // text, so only the colouring changes.
                                    wdetailSentenceTv.setText(span)
                                }
                            }
                        } else {
                            targetContentLiveData = -1
                        }

                        // The tracked content is the word for WORDS and the sentence for
                        // SENTENCES, and null for other types or an out-of-range index via
                        // getOrNull.
                        val contentDataForTracking: String?
                        val data: WordData?
                        val contentType = detail.contentType
                        if (contentType == "WORDS") {
                            val dataList = detail.dataList
                            data = dataList.getOrNull(detail.currentIndex) as WordData?
                            contentDataForTracking = data?.word
                        } else if (contentType == "SENTENCES") {
                            val dataList = detail.dataList
                            data = dataList.getOrNull(detail.currentIndex) as WordData?
                            contentDataForTracking = data?.sentence
                        } else {
                            contentDataForTracking = null
                        }

                        val lessonId = detail.lessonId
                        val contentType2 = detail.contentType
                        val data2 = JSONObject()
                        data2.put("action", "lesson_round_evaluation_score")
                        data2.put("module", "lesson")
                        data2.put("lesson_id", lessonId)
                        data2.put("type", contentType2)
                        // JSONObject.put with a null value removes the key, so content is left out
                        // of the event when nothing was found.
                        data2.put("content", contentDataForTracking)
                        // num1 carries the truncated score, or -1 when there was no result or no
                        // words.
                        data2.put("num1", targetContentLiveData)
                        PlatformHelper.trackPageTrigger(data2)

                        // Speaking time grows only when both the score and the elapsed time are
                        // positive, e.g. a score of 85 with a time of 3500 adds 3500 ms.
                        if (targetContentLiveData > 0) {
                            val time = bean.time
                            if (time > 0) {
                                detail.speakingTimeMillis = time + detail.speakingTimeMillis
                            }
                        }

                        // Bands: 78 and above is excellent, 60 to 77 is good, 1 to 59 is the
                        // fruit_bad branch, and 0 or below (including -1) is the no-voice branch.
                        if (targetContentLiveData >= 78) {
                            detail.playScoreAnimation(
                                R.drawable.review_ic_score_excellent,
                                R.raw.record_exercise_leaderboard_excellent,
                                true
                            )
                        } else if (targetContentLiveData >= 60) {
                            detail.playScoreAnimation(
                                R.drawable.review_ic_score_good,
                                R.raw.record_exercise_leaderboard_good,
                                true
                            )
                        } else if (targetContentLiveData > 0) {
                            val scoreBean = detail.scoreBean
                            if (scoreBean != null) {
                                // With retries recorded, only the animation plays; otherwise the
                                // animation plays with false and the try-again prompt is spoken
                                // with VoiceStatusListener mode 0.
                                if (scoreBean.retryNum > 0) {
                                    detail.playScoreAnimation(
                                        R.drawable.review_ic_score_fruit_bad,
                                        R.raw.record_exercise_leaderboard_fruit_bad,
                                        true
                                    )
                                } else {
                                    detail.playScoreAnimation(
                                        R.drawable.review_ic_score_fruit_bad,
                                        R.raw.record_exercise_leaderboard_fruit_bad,
                                        false
                                    )
                                    val context = detail.context
                                    detail.dinoUtils.speak(
                                        context.getString(R.string.dino_msg_try_again),
                                        VoiceStatusListener(detail, 0)
                                    )
                                }
                            }
                        } else {
                            val scoreBean = detail.scoreBean
                            if (scoreBean != null) {
                                val noVoiceNum = scoreBean.noVoiceNum
                                // At 0 the speak-now prompt is spoken with listener mode 1 and the
                                // counter is not changed here; at 1 or more the counter grows, the
                                // overtime prompt is spoken with no listener and the record state
                                // is shown; negative values do nothing.
                                if (noVoiceNum == 0) {
                                    val context2 = detail.context
                                    detail.dinoUtils.speak(
                                        context2.getString(R.string.dino_msg_speak_now),
                                        VoiceStatusListener(detail, 1)
                                    )
                                } else if (noVoiceNum >= 1) {
                                    scoreBean.noVoiceNum = noVoiceNum + 1
                                    val context3 = detail.context
                                    detail.dinoUtils.speak(
                                        context3.getString(R.string.dino_msg_speak_overtime),
                                        null
                                    )
                                    val layoutAiCoach = detail.binding.aiScoreView
                                    layoutAiCoach.showRecordState()
                                }
                            }
                        }
                    }
                }

                // Clearing the recorder makes later tasks return at the recorder check, and
                // removing finishTask stops the pending finish from running for this session.
                session.recorder = null
                session.handler.removeCallbacks(session.finishTask)
            }
            else -> {
                val recorder2 = session.recorder ?: return
                // The raw error JSON is reported with a prefix before it is passed to the
                // recorder.
                session.reportCommonTrigger(
                    "onError: after" + json,
                    true
                )
                recorder2.handleEvaluationError(json)
                session.recorder = null
                session.handler.removeCallbacks(session.finishTask)
            }
        }
    }
}
