/*
 * Defers one small piece of work per Runnable, picked by the integer kind, so callers can post it
 * to a handler or view and have it run later. Kinds 0 to 5 forward position and argument to a
 * result registry, a listener snapshot, a DRM event listener or a diagnostics callback. Kinds 6 to
 * 8 center a horizontal list item and fall back to scroll-then-retry when the item has no view
 * yet. The casts in run() only hold if the caller paired target and argument with the types its
 * kind expects.
 */
package app.async

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.profileinstaller.ProfileInstaller
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ai.velvatro.sdk.campaign.DeferredCampaignTask
import com.soldetra.feature.lesson.impl.ui.DailyLessonHomeFragment
import com.soldetra.feature.lesson.impl.ui.learnpage.LearnPageFragment
import com.soldetra.feature.lesson.impl.ui.learnpage.RecyclerTaskRunnable
import com.soldetra.feature.lesson.impl.ui.wordspage.WordsPageFragment
import com.uxcam.internals.wn
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Runnable whose work is chosen by [kind]. Kinds 6 and above center the item at [position]
 * in a horizontal RecyclerView, or scroll to it and retry later when it is not laid out yet.
 */
class CenterScrollRunnable(val target: Any, val position: Int, val argument: Any, val kind: Int) : Runnable {

    /**
     * Takes argument before position, and its default kind 8 falls to the else branch, so it
     * builds a words-page centering task unless told otherwise.
     */
    constructor(target: Any, argument: Any, position: Int, kind: Int = 8) : this(target, position, argument, kind)

    override fun run() {
        when (kind) {
            0 -> (target as wn).a(argument as String, position)
            // Here position is the request code, and the synchronous contract result is delivered
            // as if it had come back from an activity.
            1 -> (target as ActivityResultRegistry).dispatchResult(position, (argument as ActivityResultContract.SynchronousResult<*>).value)
            // Reports the request as cancelled, with the SendIntentException carried as an extra
            // on an intent tagged with the sender-request action.
            2 -> (target as ActivityResultRegistry).dispatchResult(position, Activity.RESULT_CANCELED, Intent().setAction(ActivityResultContracts.StartIntentSenderForResult.ACTION_INTENT_SENDER_REQUEST).putExtra(ActivityResultContracts.StartIntentSenderForResult.EXTRA_SEND_INTENT_EXCEPTION, argument as IntentSender.SendIntentException))
            // ListenerSet's holders are private to it, so the snapshot here holds the listeners themselves.
            3 -> for (listener in target as CopyOnWriteArraySet<*>) {
                @Suppress("UNCHECKED_CAST")
                (argument as ListenerSet.Event<Any?>).invoke(listener)
            }
            4 -> {
                val dispatcher = target as DrmSessionEventListener.EventDispatcher
                val listener = argument as DrmSessionEventListener
                // Position is passed as the DRM session state, and window and period come from the
                // dispatcher.
                listener.onDrmSessionAcquired(dispatcher.windowIndex, dispatcher.mediaPeriodId, position)
            }
            // The writer's diagnostics callback is private to it, so the callback itself is the target.
            5 -> (target as ProfileInstaller.DiagnosticsCallback).onResultReceived(position, argument)
            6 -> executeDailyLesson(target as DailyLessonHomeFragment, position, argument as RecyclerView)
            7 -> executeLearnPageFragment(target as LearnPageFragment, position, argument as RecyclerView)
            else -> executeWordsPageFragment(target as WordsPageFragment, position, argument as RecyclerView)
        }
    }

    /**
     * Does nothing when the fragment's binding is null or the list is not laid out by a
     * LinearLayoutManager.
     */
    private fun executeDailyLesson(fragment: DailyLessonHomeFragment, position: Int, recyclerView: RecyclerView) {
        fragment.binding ?: return
        val linearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val targetView = linearLayoutManager.findViewByPosition(position)
        if (targetView != null) {
            // Distance from the child's center to the list's center, with integer halves. For
            // example left 300, right 500 and width 600 give 400 - 300 = 100, so the list scrolls
            // 100 px right.
            val scrollX = (targetView.left + targetView.right) / 2 - recyclerView.width / 2
            if (scrollX != 0) {
                recyclerView.scrollBy(scrollX, 0)
            }
        } else {
            // No view exists for an off-screen item, so this brings it to the start edge first and
            // posts the retry task with code 1 to run later.
            linearLayoutManager.scrollToPositionWithOffset(position, 0)
            recyclerView.post(DeferredCampaignTask(position, 1, fragment, linearLayoutManager, recyclerView))
        }
    }

    private fun executeLearnPageFragment(fragment: LearnPageFragment, position: Int, recyclerView: RecyclerView) {
        fragment.binding ?: return
        val linearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val targetView = linearLayoutManager.findViewByPosition(position)
        var pos = position
        if (targetView != null) {
            val scrollX = (targetView.left + targetView.right) / 2 - recyclerView.width / 2
            if (scrollX != 0) {
                recyclerView.scrollBy(scrollX, 0)
            }
            // These run after scrollBy, so they see the shifted child positions; the follow-up
            // runnable is posted to run after them.
            fragment.updateSelectedCard(recyclerView)
            fragment.applyCarouselScale(recyclerView, animate = true)
            fragment.scheduleTabRefresh(recyclerView)
            recyclerView.post(RecyclerTaskRunnable(fragment, recyclerView, 1))
        } else {
            // Unlike the other two pages, this one offsets by the left padding, and its retry uses
            // code 2.
            linearLayoutManager.scrollToPositionWithOffset(pos, recyclerView.paddingLeft)
            recyclerView.post(DeferredCampaignTask(pos, 2, fragment, linearLayoutManager, recyclerView))
        }
    }

    private fun executeWordsPageFragment(fragment: WordsPageFragment, position: Int, recyclerView: RecyclerView) {
        fragment.binding ?: return
        val linearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val targetView = linearLayoutManager.findViewByPosition(position)
        if (targetView != null) {
            val scrollX = (targetView.left + targetView.right) / 2 - recyclerView.width / 2
            if (scrollX != 0) {
                recyclerView.scrollBy(scrollX, 0)
            }
        } else {
            linearLayoutManager.scrollToPositionWithOffset(position, 0)
            // The retry code here is 3, so the same task type can tell the three pages apart.
            recyclerView.post(DeferredCampaignTask(position, 3, fragment, linearLayoutManager, recyclerView))
        }
    }
}
