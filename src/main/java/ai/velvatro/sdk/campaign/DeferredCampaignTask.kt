/*
 * Runs one of several deferred jobs, where kind decides what owner, primary, secondary and index
 * mean. Kind 0 forwards a URL load to CampaignLoadURL.runLoad. Kinds 1 to 3 horizontally center
 * the item at index in a RecyclerView for one of three fragments. Any other kind passes a
 * TransportContext and an attempt number to the transport Uploader. Callers must supply objects of
 * the types the chosen branch casts to, because nothing is checked before run casts them.
 */
package ai.velvatro.sdk.campaign

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.soldetra.feature.lesson.impl.ui.DailyLessonHomeFragment
import com.soldetra.feature.lesson.impl.ui.learnpage.LearnPageFragment
import com.soldetra.feature.lesson.impl.ui.learnpage.RecyclerTaskRunnable
import com.soldetra.feature.lesson.impl.ui.wordspage.WordsPageFragment

/**
 * Runnable that performs one of several deferred tasks, selected by [kind].
 */
class DeferredCampaignTask : Runnable {
    /**
     * Picks the branch in run, and so fixes the runtime types that owner, primary and secondary
     * must have.
     */
    @JvmField
    val kind: Int
    @JvmField
    val owner: Any?
    @JvmField
    val primary: Any?
    @JvmField
    val index: Int
    @JvmField
    val secondary: Any?

    constructor(index: Int, kind: Int, owner: Any?, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.owner = owner
        this.primary = primary
        this.index = index
        this.secondary = secondary
    }

    /**
     * Shortcut for kind 0 that places loader, URL and activity exactly where run's first branch
     * reads them.
     */
    constructor(loader: CampaignLoadURL, index: Int, url: String, activity: Activity) {
        this.kind = 0
        this.owner = loader
        this.index = index
        this.primary = url
        this.secondary = activity
    }

    override fun run() {
        when (kind) {
            0 -> {
                val url = primary as String
                val activity = secondary as Activity
                CampaignLoadURL.runLoad(owner as CampaignLoadURL, index, url, activity)
                return
            }
            1 -> {
                val fragment = owner as DailyLessonHomeFragment
                val layoutManager = primary as LinearLayoutManager
                val recyclerView = secondary as RecyclerView
                // The scroll is skipped while the fragment has no binding, and also when
                // findViewByPosition returns null because the position is not currently laid out.
                if (fragment.binding != null) {
                    val view = layoutManager.findViewByPosition(index)
                    if (view != null) {
                        // Distance from the view's center to the list's center, using integer
                        // division; for example, left 100 and right 300 give center 200, width 600
                        // gives center 300, and delta -100 scrolls the list back 100 pixels so the
                        // view sits in the middle.
                        val delta = (view.right + view.left) / 2 - recyclerView.width / 2
                        // A zero delta means the view is already centered, so no scroll is issued.
                        if (delta != 0) recyclerView.scrollBy(delta, 0)
                    }
                }
                return
            }
            2 -> {
                val fragment = owner as LearnPageFragment
                val layoutManager = primary as LinearLayoutManager
                val recyclerView = secondary as RecyclerView
                if (fragment.binding != null) {
                    val view = layoutManager.findViewByPosition(index)
                    if (view != null) {
                        val delta = (view.right + view.left) / 2 - recyclerView.width / 2
                        if (delta != 0) recyclerView.scrollBy(delta, 0)

                        // These follow-up calls run only when the target view was found, after the
                        // scroll and in this order; when the view is not laid out, none of them
                        // happen.
                        fragment.updateSelectedCard(recyclerView)
                        fragment.applyCarouselScale(recyclerView, true)
                        fragment.scheduleTabRefresh(recyclerView)
                        // Queues a further RecyclerTaskRunnable with argument 3 on the view, so it
                        // runs after this task has returned.
                        recyclerView.post(RecyclerTaskRunnable(fragment, recyclerView, 3))
                    }
                }
                return
            }
            3 -> {
                val fragment = owner as WordsPageFragment
                val layoutManager = primary as LinearLayoutManager
                val recyclerView = secondary as RecyclerView
                if (fragment.binding != null) {
                    val view = layoutManager.findViewByPosition(index)
                    if (view != null) {
                        val delta = (view.right + view.left) / 2 - recyclerView.width / 2
                        if (delta != 0) recyclerView.scrollBy(delta, 0)
                    }
                }
                return
            }
            else -> {
                // The transport uploader's upload step: the library's Uploader runs it (clean-up of
                // old events, upload when the network is up, rescheduling otherwise), then the callback.
                val target = primary as TransportContext
                // In this branch index carries the attempt number handed to upload.
                val attempt = index
                val onFinished = secondary as Runnable
                val worker = owner as Uploader
                worker.upload(target, attempt, onFinished)
                return
            }
        }
    }
}
