/*
 * Routes clicks from several lesson screens, dialogs, adapters and popups through one
 * View.OnClickListener, and kind picks the branch that handles each click. Whoever builds a
 * handler packs the objects its branch needs into target, payload and extra. onClick casts them
 * back to the types that branch expects, so the three slots must match the kind they were built
 * with. Every branch except the kind 3 exit branch ends by reporting the click to
 * SensorsDataAutoTrackHelper. Kinds 5 and 6 create the shared TtsEngine on first use before
 * speaking, and any kind outside 0 to 6 is handled as a LessonRoundView click.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.google.firebase.messaging.p_2
import com.soldetra.core.analytics.ext.trackClassLeave
import com.soldetra.feature.aiclass.impl.ui.AiClassRoomActivity
import com.soldetra.feature.lesson.impl.ui.overview.DailyLessonOverviewActivity
import com.soldetra.feature.lesson.impl.ui.overview.LessonAudioButton
import com.soldetra.feature.lesson.impl.ui.overview.SectionEntryUi
import com.soldetra.feature.bravenia.exercises.bean.Option
import com.soldetra.feature.bravenia.exercises.ui.adapter.ImgToWordOptionAdapter
import com.soldetra.feature.bravenia.exercises.ui.fragment.SentenceDragCheckRunnable
import com.soldetra.feature.bravenia.exercises.ui.fragment.SentenceDragFragment
import com.soldetra.feature.bravenia.learn.bean.WordData
import com.soldetra.feature.bravenia.learn.ui.adapter.WordReviewAdapter
import com.soldetra.feature.bravenia.learn.ui.view.LessonRoundView
import com.ninetripods.sydialoglib.SYDialog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.cyvonex.aistudy.learn.databinding.FragmentSentenceDragBinding
import app.navigation.NavigationHelper
import app.tts.PlaybackListener
import app.tts.TtsEngine
import feature.learnpage.model.SelectorOption
import speech.playback.PlaybackQueue

/**
 * The three slots are untyped, so nothing is checked when a handler is built. A wrong object in
 * any slot fails only at click time, with a ClassCastException from the branch for that kind.
 */
class ClickHandler(
    val target: Any?,
    val kind: Int,
    val payload: Any?,
    val extra: Any?
) : View.OnClickListener {

    /**
     * Builds a kind 4 handler in the slot order branch 4 reads: popup in target, callback in
     * payload and option in extra.
     */
    constructor(
        popupWindow: PopupWindow,
        onSelect: (SelectorOption) -> Unit,
        option: SelectorOption
    ) : this(popupWindow, 4, onSelect, option)

    /**
     * The handler keeps no state of its own between clicks. Any change a click makes lands on the
     * activity, fragment, adapter or dialog it was given, so the same instance can be clicked
     * repeatedly.
     */
    override fun onClick(view: View) {
        when (kind) {
            // ------------------------------------------------------------------
            // kind 0 — dialog action button
            //   target  = the dialog host (p_2)
            //   payload = dialogData (DialogData)
            //   extra   = Context
            // ------------------------------------------------------------------
            0 -> {
                val card = target as p_2
                val dialogData = payload as DialogData

                // A cancel listener on the dialog data takes over the click entirely. Only when
                // there is none does the host's d() run.
                val listener = dialogData.cancelListener
                if (listener != null) {
                    listener.onClick(view)
                } else {
                    card.d()
                    if (!TextUtils.isEmpty(null)) {
                        NavigationHelper.navigateTo(extra as Context, null)
                    }
                }
                // Tracking runs after either path, so the click is recorded even when the cancel
                // listener handled it.
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

            // ------------------------------------------------------------------
            // kind 1 — option click inside ImgToWordOptionAdapter
            //   target  = the adapter (ImgToWordOptionAdapter)
            //   payload = the clicked Option
            //   extra   = the OptionViewHolder
            // ------------------------------------------------------------------
            1 -> {
                val adapter = target as ImgToWordOptionAdapter
                val option = payload as Option
                val holder = extra as ImgToWordOptionAdapter.OptionViewHolder
                // The clicked option's text is handed to this row's trumpet view to be spoken.
                holder.binding.imgToWordTrumpetView.speak(option.content)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

            // ------------------------------------------------------------------
            // kind 2 — row click inside WordReviewAdapter
            //   target  = the adapter (WordReviewAdapter)
            //   payload = the WordData of the clicked row
            //   extra   = the WordReviewViewHolder
            // ------------------------------------------------------------------
            2 -> {
                val adapter = target as WordReviewAdapter
                val word = payload as WordData
                val holder = extra as WordReviewAdapter.WordReviewViewHolder
                // onReviewClick is optional, and when it is unset the click is only tracked. The
                // row position is read from the holder at click time, not captured at bind time.
                adapter.onReviewClick?.invoke(holder.adapterPosition, word)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

            // ------------------------------------------------------------------
            // kind 3 — exit button of the AiClassRoomActivity dialog
            //   target  = the SYDialog
            //   payload = the activity (AiClassRoomActivity)
            //   extra   = classType (String)
            // ------------------------------------------------------------------
            3 -> {
                val activity = payload as AiClassRoomActivity
                val classType = extra as String
                val dialog = target as SYDialog

                // The dialog is dismissed before logging and finishing, so it does not outlive the
                // activity it belongs to.
                dialog.dismiss()
                // Both events use lessonId.orEmpty(), so a missing lesson id is logged as an empty
                // string rather than null.
                activity.analyticsTracker.trackClassLeave(classType, activity.lessonId.orEmpty())
                activity.uxCamTracker.logEvent(
                    "lesson_exit",
                    mapOf("lesson_type" to activity.getLessonSourceType(), "lesson_id" to activity.lessonId.orEmpty())
                )
                // Skipping finish() on an activity that is already finishing keeps a second tap,
                // or another exit path, from finishing it twice.
                if (!activity.isFinishing) {
                    activity.finish()
                }
            }

            // ------------------------------------------------------------------
            // kind 4 — popup list item
            //   target  = the popupWindow (PopupWindow)
            //   payload = onSelect callback (Function1<SelectorOption,Unit>)
            //   extra   = the SelectorOption
            // ------------------------------------------------------------------
            4 -> {
                val popupWindow = target as PopupWindow
                val onSelect = payload as Function1<SelectorOption, Unit>
                val option = extra as SelectorOption
                // The popup closes before onSelect runs, so it is already gone if the callback
                // throws or opens other UI.
                popupWindow.dismiss()
                onSelect.invoke(option)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

            // ------------------------------------------------------------------
            // kind 5 — audio button inside DailyLessonOverviewActivity
            //   target  = the activity (DailyLessonOverviewActivity)
            //   payload = the LessonAudioButton
            //   extra   = the SectionEntryUi
            // ------------------------------------------------------------------
            5 -> {
                val activity = target as DailyLessonOverviewActivity
                val btn = payload as LessonAudioButton
                val entry = extra as SectionEntryUi

                // Stop the previously playing button, then animate this one.
                val prev = activity.audioButton
                prev?.stopAnimation()
                // activity.audioButton holds the one button whose animation may be running.
                // Storing this button here lets the next tap on any button stop it.
                activity.audioButton = btn
                // Removing the pending stop restarts the 1200 ms timer. Example: a tap at 0 ms and
                // a second tap on the same button at 800 ms stop the animation at 2000 ms instead
                // of 1200 ms.
                btn.removeCallbacks(btn.stopCallback)
                btn.setImageResource(2131232866)
                // The safe cast leaves animation null when the drawable is not an
                // AnimationDrawable. The apply below is then skipped, and the button only shows
                // the new image.
                btn.animation = btn.drawable as? android.graphics.drawable.AnimationDrawable
                // isOneShot = false loops the frames until the posted stopCallback runs.
                btn.animation?.apply { isOneShot = false; start() }
                btn.postDelayed(btn.stopCallback, 1200L)

                // Because of the trim, whitespace-only content speaks nothing, while the button
                // still animates for 1200 ms.
                val text = entry.content.trim()
                if (text.isNotEmpty()) {
                    // Double-checked creation of the shared engine. The lock is taken only while
                    // no instance exists, and the second check keeps two threads that both saw
                    // null from creating two engines.
                    if (TtsEngine.instance == null) {
                        synchronized(TtsEngine::class.java) {
                            if (TtsEngine.instance == null) {
                                TtsEngine.instance = TtsEngine()
                            }
                        }
                    }
                    TtsEngine.instance!!.speak(text, null)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

            // ------------------------------------------------------------------
            // kind 6 — word click inside SentenceDragFragment
            //   target  = word (TextView)
            //   payload = the fragment (SentenceDragFragment)
            //   extra   = option (Option)
            // ------------------------------------------------------------------
            6 -> {
                val word = target as TextView
                val fragment = payload as SentenceDragFragment
                val option = extra as Option

                // When this check returns true, the tap is only tracked and the fragment is left
                // untouched.
                if (com.facebook.appevents.cloudbridge.d.b()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                } else if (word.alpha < 1f) {
                    // Faded word: the tap is ignored.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                } else {
                    // Lock input.
                    fragment.canAnswer = false

                    // Stopping PlaybackQueue before speaking keeps earlier queued audio from
                    // playing over this word.
                    PlaybackQueue.stop(null)

                    // Fill the first open blank with this word.
                    fragment.optionItems.firstOrNull { it.option?.collectFlag == true && !it.selected }?.apply {
                        // optionView ties the tapped TextView to the blank it filled.
                        optionView = word
                        selected = true
                        text = option.content
                    }
                    fragment.refreshSentence()

                    // The sentence is complete once no blank remains.
                    val sentenceComplete = !(fragment.binding!! as FragmentSentenceDragBinding)
                        .tvStem.text.toString().contains("___")

                    // Speak the chosen word.
                    if (TtsEngine.instance == null) {
                        // Same lazy, double-checked creation of the shared engine as in kind 5.
                        synchronized(TtsEngine::class.java) {
                            if (TtsEngine.instance == null) {
                                TtsEngine.instance = TtsEngine()
                            }
                        }
                    }
                    // sentenceComplete is a val captured when the word is placed, so later taps
                    // cannot change the value the check uses. A null option content is spoken as
                    // an empty string.
                    TtsEngine.instance!!.speakWithVoice(
                        option.content ?: "",
                        "en-US-SaraNeural",
                        // The check runs when the player is done (status 0, always the last one).
                        object : PlaybackListener {
                            override fun onStatus(status: Int) {
                                // Every status other than 0 is ignored. The check runnable is run
                                // directly inside this callback, not posted.
                                if (status == 0) SentenceDragCheckRunnable(sentenceComplete, fragment).run()
                            }
                        }
                    )
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }

            // LessonRoundView click: dismiss the dialog, then run the optional action.
            else -> {
                val view0 = target as LessonRoundView
                p_2.e(view0.context, payload as Dialog?)
                // extra may be null, which only skips the follow-up action; the dialog call above
                // runs either way.
                val action = extra as Function0<Unit>?
                action?.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }
}
