package ai.velvatro.sdk.campaign

import android.app.Activity
import android.net.ConnectivityManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import com.soldetra.everyday.ScrollChangeListener
import com.soldetra.feature.lesson.impl.ui.DailyLessonHomeFragment
import com.soldetra.feature.lesson.impl.ui.learnpage.LearnPageFragment
import com.soldetra.feature.lesson.impl.ui.learnpage.RecyclerTaskRunnable
import com.soldetra.feature.lesson.impl.ui.wordspage.WordsPageFragment
import java.util.Objects
import persistence.SqlEventStorage
import scheduling.UploadWorker
import transport.ClickListener

/**
 * Runnable that performs one of several deferred tasks, selected by [kind].
 */
class DeferredCampaignTask : Runnable {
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
                if (fragment.binding != null) {
                    val view = layoutManager.findViewByPosition(index)
                    if (view != null) {
                        val delta = (view.right + view.left) / 2 - recyclerView.width / 2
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

                        fragment.updateSelectedCard(recyclerView)
                        fragment.applyCarouselScale(recyclerView, true)
                        fragment.scheduleTabRefresh(recyclerView)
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
                val target = primary as ClickListener
                var attempt = index
                val onFinished = secondary as Runnable
                val worker = owner as UploadWorker
                val guard = worker.guard
                try {
                    val store = worker.eventStore
                    Objects.requireNonNull(store)
                    val cleanup = ScrollChangeListener(store, 16)
                    (guard as SqlEventStorage).runCritical(cleanup)
                    val activeNetworkInfo = (worker.context.getSystemService("connectivity") as ConnectivityManager)
                        .activeNetworkInfo
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                        worker.performUpload(target, attempt)
                    } else {
                        val deferred = androidx.media3.common.e(worker, target, attempt, 2)
                        (guard as SqlEventStorage).runCritical(deferred)
                    }
                } catch (e: SynchronizationException) {
                    val scheduler = worker.scheduler
                    attempt++
                    scheduler.schedule(target, attempt, false)
                } finally {
                    onFinished.run()
                }
                return
            }
        }
    }
}
