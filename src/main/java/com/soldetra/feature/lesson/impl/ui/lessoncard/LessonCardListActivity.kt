/*
 * Shows one course's lessons as a horizontal list of cards, opened through the router with a
 * course serial and optional course type arguments. onCreate fills the routed fields, passes the
 * course to the view model, then collects three view-model streams: uiState drives the loading
 * dialog, header, tags, placeholder and list; updatedLessons patches single cards in place;
 * routeResults turns a card tap into navigation or a toast. The adapter's click lambda debounces
 * taps, may show a lock dialog, and calls requestLessonRoute, while lastClickedLesson carries the
 * tapped lesson over to the routeResults collector for analytics. A weak reference in the
 * companion lets each new instance finish the previous live one.
 */
package com.soldetra.feature.lesson.impl.ui.lessoncard

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.DisplayMetrics
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.facebook.appevents.cloudbridge.m_2
import com.google.firebase.messaging.p_2
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.trackLessonCardClick
import com.soldetra.core.analytics.ext.trackLessonListBack
import com.soldetra.core.analytics.ext.trackLessonListPageView
import com.soldetra.core.common.exception.AppException
import com.soldetra.core.designsystem.DialogBuilder
import com.soldetra.core.designsystem.LoadingDialog
import com.soldetra.core.designsystem.PlaceholderView
import com.soldetra.feature.lesson.impl.R
import com.soldetra.feature.lesson.impl.databinding.ActivityLessonCardListBinding
import com.soldetra.feature.lesson.impl.databinding.LayoutLessonCardListTagBinding
import com.soldetra.feature.lesson.impl.ui.lessoncard.adapter.LessonListCardAdapter
import app.clicks.ViewClickDispatcher
import app.config.RouterConfig
import app.lesson.LessonItem
import com.soldetra.feature.lesson.impl.data.dto.LockStatus
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

@Route(path = "/course/lessonlist")
@AndroidEntryPoint
class LessonCardListActivity : Hilt_LessonCardListActivity() {
    lateinit var binding: ActivityLessonCardListBinding

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    private val viewModel: LessonCardListViewModel by viewModels()
    private lateinit var layoutManager: LinearLayoutManager
    var smoothScroller: LinearSmoothScroller? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Holds what DialogBuilder.build() returned for the lock dialog; it is checked so a second
     * lock dialog does not open over a showing one, and it is released in onDestroy.
     */
    private var dialogHolder: p_2? = null

    /**
     * Autowired fields stay at their defaults until RouterConfig.config.inject(this) runs in
     * onCreate.
     */
    @Autowired
    @JvmField
    var courseSn: String? = null

    @JvmField
    @Autowired
    var fromCustomPage: Boolean = false

    var pendingScrollToLastDone = true
    /**
     * uiState can emit success more than once, for example after a refresh or resume, so this flag
     * keeps the page-view event to one per instance.
     */
    private var lessonListTracked = false
    /**
     * Holds elapsedRealtime milliseconds of the last accepted tap; starting at 0 lets the first
     * tap through.
     */
    private var lastClickTime = 0L
    /**
     * Set by the click lambda and read when a route result arrives, to attach the lesson id to the
     * click event.
     */
    private var lastClickedLesson: LessonItem? = null
    /**
     * Taken from the latest success state and reused by the click analytics in the routeResults
     * collector.
     */
    private var unitTagName: String? = null

    @JvmField
    @Autowired
    var courseTypeCode: String? = null

    @JvmField
    @Autowired
    var bizCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.dTag("LessonCardListActivity", "LessonCardListActivity onCreate")
        // Finishes an earlier instance that is still alive, skipping this activity itself and ones
        // already finishing or destroyed.
        currentActivity?.get()?.let { existing ->
            val target = if (existing == this || existing.isFinishing || existing.isDestroyed) null else existing
            target?.finish()
        }
        currentActivity = WeakReference(this)

        // Inflated before super.onCreate, so the binding exists before the rest of creation runs.
        binding = ActivityLessonCardListBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        // Must run before courseSn is read below, otherwise the routed arguments are still null.
        RouterConfig.config.inject(this)

        binding.placeholderView.setContentViews(binding.lessonList)

        val clickListener = ViewClickDispatcher(this, 10)
        binding.backButton.setOnClickListener(clickListener)

        // The back event is always logged; when opened from the custom page, the custom record
        // page is routed to with CLEAR_TOP and SINGLE_TOP so an existing copy is brought forward,
        // and this screen then finishes.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                analyticsTracker.trackLessonListBack()
                if (fromCustomPage) {
                    RouterConfig.config.route("/course/customrecord")
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .navigation(this@LessonCardListActivity)
                    finish()
                } else {
                    finish()
                }
            }
        })

        setupRecyclerView()

        // A null or empty courseSn throws IllegalArgumentException with "courseSn is empty" and
        // aborts creation, so courseSn!! below cannot throw.
        requireNotNull(courseSn?.takeIf { it.isNotEmpty() }) {
            "courseSn is empty"
        }

        // Blank values count as missing: courseTypeCode "" with bizCode "A1" gives "A1", and both
        // blank or null gives null.
        courseTypeCode = courseTypeCode?.takeIf { it.isNotBlank() } ?: bizCode?.takeIf { it.isNotBlank() }
        viewModel.courseTypeCode = courseTypeCode?.takeIf { it.isNotBlank() }

        val sn = courseSn!!
        LogUtils.dTag("LessonListViewModel", "setCourseSn $sn")
        // Skips the write when the view model already holds this course, as after a configuration
        // change where the view model survives; the value is also kept in savedStateHandle under
        // "course_sn".
        if (viewModel.courseSnFlow.value != sn) {
            viewModel.courseSnFlow.value = sn
            viewModel.savedStateHandle["course_sn"] = sn
        }

        lifecycleScope.launch {
            // Collects while the activity is at least CREATED, so states are still applied while
            // it is stopped; collectLatest drops work on a stale state once a newer one arrives.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.uiState.collectLatest { state ->
                    when (state) {
                        is LoadingLessonCardState -> {
                            // Created once and reused for later loading states.
                            if (loadingDialog == null) {
                                loadingDialog = LoadingDialog(this@LessonCardListActivity, false, false, 0.4f)
                            }
                            loadingDialog?.show()
                        }

                        is LessonCardSuccess -> {
                            loadingDialog?.dismiss()
                            // An empty list shows the empty placeholder under the tags; otherwise
                            // the list is shown, and the placeholder loses its background, is
                            // hidden and is anchored back under the tags.
                            if (state.lessonList.isEmpty()) {
                                showPlaceholder(isError = false)
                            } else {
                                binding.lessonList.visibility = View.VISIBLE
                                binding.placeholderView.background = null
                                binding.placeholderView.hide()
                                setPlaceholderConstraints(isError = false)
                            }
                            
                            binding.courseNameView.text = state.courseName
                            val levelName = state.levelTag?.levelName
                            binding.levelTagView.text = levelName.orEmpty()
                            // The level tag is hidden when the name is null or empty.
                            binding.levelTagView.visibility =
                                if (levelName.isNullOrEmpty()) View.GONE else View.VISIBLE
                            Glide.with(binding.courseImage)
                                .load(state.courseImg)
                                .error(R.drawable.ic_course_image_default)
                                .placeholder(R.drawable.ic_course_image_default)
                                .into(binding.courseImage)

                            // 添加标签到 tagContainer
                            binding.tagContainer.removeAllViews()
                            // Tags are rebuilt on every success; removeAllViews above keeps them
                            // from piling up. Each tag is wrap-content wide with the size_80px
                            // dimension as height.
                            state.courseTags?.forEach { tagItem ->
                                val tagSize = binding.root.context.resources.getDimensionPixelSize(com.soldetra.core.designsystem.R.dimen.size_80px)
                                val layoutParams = com.google.android.flexbox.FlexboxLayout.LayoutParams(
                                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                    tagSize
                                )
                                val tagView = if (tagItem.tagType == "STAR") {
                                    tagItem.getStarCount()
                                    null
                                } else {
                                    // 文本标签
                                    val text = tagItem.tagName ?: ""
                                    // Inside this initializer, binding still means the activity
                                    // binding; from the next line on it is the tag binding.
                                    // attachToRoot is false so addView below attaches the view
                                    // with the Flexbox params.
                                    val binding = LayoutLessonCardListTagBinding.inflate(layoutInflater, binding.tagContainer, false)
                                    binding.root.text = text
                                    binding.root
                                }
                                tagView?.let { binding.tagContainer.addView(it, layoutParams) }
                            }

                            // 提取 unitTagName 和 levelTagName
                            unitTagName = state.courseTags?.find { it.tagName?.startsWith("Unit", ignoreCase = true) == true }?.tagName
                            // Picks the first tag whose name starts with Level in any case, e.g.
                            // "level 2"; null when no tag matches or there are no tags.
                            val levelTagName = state.courseTags?.find { it.tagName?.startsWith("Level", ignoreCase = true) == true }?.tagName

                            // 页面浏览埋点（确保只触发一次）
                            if (!lessonListTracked) {
                                lessonListTracked = true
                                // Only LessonItem entries are counted, since the list may hold
                                // other row types.
                                val lessonCount = state.lessonList.count { it is LessonItem }
                                analyticsTracker.trackLessonListPageView(
                                    unitTagName,
                                    levelTagName,
                                    lessonCount,
                                    state.levelTag?.levelCode
                                )
                            }

                            adapter.submitList(state.lessonList, m_2(this@LessonCardListActivity, state, 12))

                        }

                        is ErrorLessonCardState -> {
                            // A full-screen placeholder with the error background, using the same
                            // empty-data message.
                            loadingDialog?.dismiss()
                            showPlaceholder(isError = true)
                        }

                        is LessonCardError -> {
                            loadingDialog?.dismiss()
                            // With nothing on screen, a network error placeholder is shown whose
                            // retry emits refreshTrigger; when cards are already shown they stay
                            // and only a toast appears.
                            if (adapter.currentList.isEmpty()) {
                                binding.lessonList.visibility = View.GONE
                                setPlaceholderConstraints(isError = true)
                                binding.placeholderView.setBackgroundResource(R.drawable.bg_network_error_icon)
                                binding.placeholderView.showError(
                                    AppException.NetworkError(getString(R.string.course_network_error)),
                                ) {
                                    viewModel.refreshTrigger.tryEmit(Unit)
                                }
                            } else {
                                ToastUtils.showShort(getString(R.string.course_request_fail_tips))
                            }
                        }
                    }
                }
            }
        }

        // Observe updated lessons
        lifecycleScope.launch {
            // Not wrapped in repeatOnLifecycle, so collection lasts until lifecycleScope is
            // cancelled on destroy. The adapter's list is copied and the item with a matching
            // lessonId is replaced before resubmitting; updates with no matching card are dropped.
            viewModel.updatedLessons.collectLatest { updatedLesson ->
                // Get current list
                val currentList = adapter.currentList.toMutableList()
                // Find index by lessonId
                val index = currentList.indexOfFirst { it is LessonItem && it.lessonId == updatedLesson.lessonId }
                if (index != -1) {
                    // Update item
                    currentList[index] = updatedLesson
                    // Submit new list
                    adapter.submitList(currentList)
                    LogUtils.dTag("LessonCardListActivity", "Updated lesson ${updatedLesson.lessonId} at position $index")
                }
            }
        }

        lifecycleScope.launch {
            // Dismisses any loading dialog first, then logs the click event with the remembered
            // lesson and acts on the route result.
            viewModel.routeResults.collectLatest { result ->
                loadingDialog?.dismiss()
                result.onSuccess { routeResult ->
                    val lesson = lastClickedLesson
                    if (lesson != null) {
                        analyticsTracker.trackLessonCardClick(
                            lesson.lessonId.toString(),
                            unitTagName,
                            routeResult.processType
                        )
                    } else {
                        LogUtils.wTag("LessonCardListActivity", "trackLessonRoute skipped, lastClickedLesson is null")
                    }
                    val jumpUrl = routeResult.jumpUrl
                    val toastText = routeResult.toastText
                    // With neither a jump URL nor toast text there is nothing to do, so a failure
                    // toast shows; when both are present the app navigates and also shows the
                    // toast.
                    if (jumpUrl.isNullOrEmpty() && toastText.isNullOrEmpty()) {
                        ToastUtils.showShort(getString(R.string.course_request_fail_tips))
                        lastClickedLesson = null
                        return@onSuccess
                    }
                    if (!jumpUrl.isNullOrEmpty()) {
                        RouterConfig.config.route(jumpUrl).navigation(this@LessonCardListActivity)
                    }
                    if (!toastText.isNullOrEmpty()) {
                        ToastUtils.showShort(toastText)
                    }
                    lastClickedLesson = null
                }.onFailure { throwable ->
                    LogUtils.wTag("LessonCardListActivity", "lessonRouteEvent failed: ${throwable.message}")
                    ToastUtils.showShort(getString(R.string.course_request_fail_tips))
                }
            }
        }
    }

    private fun showPlaceholder(isError: Boolean) {
        binding.lessonList.visibility = View.GONE
        // Resource 0 clears the background for the plain empty state.
        val backgroundRes = if (isError) R.drawable.bg_network_error_icon else 0
        binding.placeholderView.setBackgroundResource(backgroundRes)
        val message = getString(R.string.lesson_data_empty)
        binding.placeholderView.setMessage(message)
        setPlaceholderConstraints(isError)
    }

    /**
     * Constraints are cloned from the current layout on each call: an error placeholder fills the
     * whole parent, while the empty placeholder sits below tagContainer so the course header stays
     * visible.
     */
    private fun setPlaceholderConstraints(isError: Boolean) {
        val viewId = binding.placeholderView.id
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.constraintLayout)

        constraintSet.connect(viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        if (isError) {
            constraintSet.connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        } else {
            constraintSet.connect(viewId, ConstraintSet.TOP, binding.tagContainer.id, ConstraintSet.BOTTOM)
            constraintSet.connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }

        constraintSet.applyTo(binding.constraintLayout)
    }

    // 在Activity销毁时释放弹窗
    override fun onDestroy() {
        // Dismissing dialogs here keeps their windows from outliving the activity.
        super.onDestroy()
        dialogHolder?.let { holder ->
            val dialog = holder.d as? Dialog
            dialog?.dismiss()
            holder.d = null
        }
        dialogHolder = null
        loadingDialog?.dismiss()
        loadingDialog = null
        // Cleared only if it still points here, because a newer instance registers itself in its
        // onCreate before this instance is destroyed.
        if (currentActivity?.get() === this) {
            currentActivity = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, such as returning from a lesson, so the view model can react.
        viewModel.resumeTrigger.tryEmit(Unit)
    }

    companion object {
        /**
         * Weak, so the static field does not keep a destroyed activity in memory.
         */
        private var currentActivity: WeakReference<LessonCardListActivity>? = null
    }

    /**
     * Created with the activity object, before onCreate; courseSn and courseTypeCode are read at
     * tap time, after injection.
     */
    val adapter = LessonListCardAdapter { lesson, _ ->
        val isLocked = lesson.lockStatus == LockStatus.LOCK
        val now = SystemClock.elapsedRealtime()
        // Taps under 600 ms after the last accepted one are ignored: accepted at 1000, then 1400
        // is dropped (400) and 1700 is accepted (700). Only accepted taps move lastClickTime.
        if (now - lastClickTime < 600L) return@LessonListCardAdapter
        lastClickTime = now
        lastClickedLesson = lesson

        if (isLocked) {
            // A lock dialog that is already showing is left alone, so repeated taps do not stack
            // dialogs.
            if (dialogHolder?.d.let { it as? Dialog }?.isShowing == true) return@LessonListCardAdapter
            DialogBuilder(this@LessonCardListActivity).apply {
                title = getString(R.string.lesson_lock_tips)
                content = getString(R.string.lesson_lock_cotent)
                confirmText = getString(R.string.lesson_lock_tips)
                // The lesson is recorded again here so the route result's click event refers to
                // the lesson the dialog was opened for.
                cancelListener = relearn@{ dialog: Dialog ->
                    lastClickedLesson = lesson
                    val courseSn = courseSn ?: return@relearn
                    viewModel.requestLessonRoute(courseSn, lesson.lessonId, courseTypeCode)
                }
                negativeText = getString(R.string.common_cancel)
                cancelable = true
                dialogHolder = build()
            }
            return@LessonListCardAdapter
        }

        // Null courseSn ends the tap without a request.
        val courseSn = courseSn ?: return@LessonListCardAdapter
        viewModel.requestLessonRoute(courseSn, lesson.lessonId, courseTypeCode)
    }

    private fun setupRecyclerView() {
        // Horizontal, not reversed.
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        smoothScroller = object : LinearSmoothScroller(this) {
            // Milliseconds per pixel: 80 / 440 dpi is about 0.18 ms. This is above the library
            // default of 25 / densityDpi, so smooth scrolls run slower.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) = 80f / displayMetrics.densityDpi
            override fun getHorizontalSnapPreference(): Int {
                // 目标始终对齐到列表的头部（也就是容器的左侧）
                return SNAP_TO_START
            }
        }

        binding.lessonList.layoutManager = layoutManager
        binding.lessonList.adapter = adapter
    }
}
