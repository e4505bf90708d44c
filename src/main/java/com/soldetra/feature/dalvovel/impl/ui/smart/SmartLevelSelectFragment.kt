/*
 * Lets the user pick a level and hands the chosen level's serial number back to
 * SmartLevelSelectActivity as an activity result, or opens the level's intro page. The view
 * model's state flow, collected through collectStarted, switches the screen between a loading
 * dialog and placeholder, the level cards, and an error view whose retry reloads the levels.
 * Phones get one horizontal RecyclerView that is set up once. Tablets rebuild a vertical stack of
 * horizontal rows of three on every success state. The host is resolved in onAttach and cleared in
 * onDetach, and the listeners registered in onViewCreated are removed again in onDestroyView.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ViewClickDispatcher
import app.widget.effects.EdgeToEdgeHelper
import app.dalvovel.model.DalvoVelLevelItem
import com.alibaba.android.arouter.launcher.ARouter
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.trackDalvovelLevelDetail
import com.soldetra.core.analytics.ext.trackDalvovelLevelSelect
import com.soldetra.core.designsystem.LoadingDialog
import com.soldetra.core.designsystem.PlaceholderView
import com.soldetra.feature.lesson.impl.ui.WindowFocusListener
import com.soldetra.feature.lesson.impl.ui.LessonInsetsListener
import com.soldetra.feature.bravenia.learn.ui.view.MultiActionCallback
import com.soldetra.feature.dalvovel.impl.databinding.SmartLevelFragmentSelectBinding
import com.soldetra.feature.dalvovel.impl.ui.vm.LevelSelectStateLoading
import com.soldetra.feature.dalvovel.impl.ui.vm.LevelsErrorState
import com.soldetra.feature.dalvovel.impl.ui.vm.LevelsSuccessState
import com.soldetra.feature.dalvovel.impl.ui.vm.DalvoVelLevelSelectViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SmartLevelSelectFragment : Hilt_SmartLevelSelectFragment<SmartLevelFragmentSelectBinding>() {

    /**
     * Injected by Hilt and used only for the level-select and level-detail events.
     */
    @Inject
    lateinit var analytics: AnalyticsTracker

    /**
     * Scoped to this fragment; its state drives the whole UI, and its loadLevels is the retry
     * action on error.
     */
    private val viewModelLazy: DalvoVelLevelSelectViewModel by viewModels()

    /**
     * Created on the first loading state and reused after that; any non-loading state, or view
     * destruction, dismisses it and drops the reference.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Set in onAttach, preferring the parent fragment over the context; while it is null, choosing
     * a level does nothing.
     */
    private var host: OnBackPressedHandler? = null
    /**
     * Kept so onDestroyView can remove the same instance it registered.
     */
    private var focusListener: WindowFocusListener? = null

    /**
     * Evaluated once per fragment instance, for example true at a smallest width of 800dp and
     * false at 411dp. It picks both the content view and the way the levels are laid out.
     */
    private val isPadLayout by lazy {
        resources.configuration.smallestScreenWidthDp >= 600
    }
    /**
     * A Lazy object rather than a delegated property, so callers read .value; at density 2.75 it
     * yields 275 pixels.
     */
    val hideThreshold = lazy {
        (100 * resources.displayMetrics.density).toInt()
    }
    var isTopBarHidden = false
    var scrollDistance = 0

    /**
     * Puts levelSn under "selected_level_sn" with RESULT_OK and finishes the host activity, so the
     * caller receives the choice through its activity result.
     */
    private fun returnSelectedLevel(level: DalvoVelLevelItem) {
        analytics.trackDalvovelLevelSelect(level.levelSn)
        host?.let {
            val activity = it as SmartLevelSelectActivity
            val intent = Intent().apply {
                putExtra("selected_level_sn", level.levelSn)
            }
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    /**
     * A level without an introUrl returns here without tracking or navigating.
     */
    private fun openLevelPage(level: DalvoVelLevelItem) {
        val url = level.introUrl ?: return
        analytics.trackDalvovelLevelDetail(level.levelSn)
        ARouter.getInstance()
            .build("/h5/container")
            .withString("url", url)
            .navigation(requireContext())
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SmartLevelFragmentSelectBinding = SmartLevelFragmentSelectBinding.inflate(inflater, container, false)

    /**
     * A parent fragment that implements the interface takes precedence over the activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = (parentFragment as? OnBackPressedHandler) ?: (context as? OnBackPressedHandler)
    }

    /**
     * Removal is skipped once the ViewTreeObserver is no longer alive, because calling it on a
     * dead observer throws.
     */
    override fun onDestroyView() {
        focusListener?.let { listener ->
            view?.viewTreeObserver?.takeIf { it.isAlive }?.removeOnWindowFocusChangeListener(listener)
        }
        focusListener = null
        this.view?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it, null)
        }
        // Shows the system bars again, so they are not left hidden after the screen goes away.
        activity?.window?.let {
            WindowCompat.getInsetsController(it, it.decorView)
                .show(WindowInsetsCompat.Type.systemBars())
        }
        // Cancels the root animation and any pending scrollStopRunnable, so neither runs after the
        // view is gone.
        binding.rootContainer.animate().cancel()
        binding.rootContainer.removeCallbacks(scrollStopRunnable)
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroyView()
    }

    /**
     * Dropped after detaching so the fragment holds no reference to its former host.
     */
    override fun onDetach() {
        super.onDetach()
        host = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.let { EdgeToEdgeHelper.applyTo(it) }

        val listener = WindowFocusListener(this, 6)
        focusListener = listener
        this.view?.viewTreeObserver?.addOnWindowFocusChangeListener(listener)

        // Posts a runnable only when the system bars are reported visible; when the bars are
        // hidden, inset changes do nothing.
        val insetsCb: (View, WindowInsetsCompat) -> Unit = { _, insets ->
            val visible = insets.isVisible(WindowInsetsCompat.Type.systemBars())
            if (visible) {
                this.view?.post(SmartLevelSelectRunnable(this, 2))
            }
        }
        this.view?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it, LessonInsetsListener(insetsCb))
        }

        // The button is shown unless the argument is explicitly false; missing arguments default
        // to visible.
        binding.btnBack.isVisible = arguments?.getBoolean("arg_show_back", true) ?: true
        // The placeholder toggles whichever content view this layout uses when it switches between
        // loading, content and error.
        if (isPadLayout) {
            binding.placeholderView.setContentViews(binding.scrollView)
        } else {
            binding.placeholderView.setContentViews(binding.rvLevels)
        }

        binding.btnBack.setOnClickListener(ViewClickDispatcher(this, 22))

        // On tablets the NestedScrollView cast yields null for any other view type, and in that
        // case no scroll listener is attached.
        if (isPadLayout) {
            binding.rootContainer.post(SmartLevelSelectRunnable(this, 1))
            val nestedScrollView = binding.scrollView as? NestedScrollView
            nestedScrollView?.setOnScrollChangeListener(MultiActionCallback(this, nestedScrollView, 1))
        } else {
            // On phones the adapter is built once with offset 0; later success states only submit
            // a new list to it.
            val adapter = SmartLevelCardAdapter(
                onLevelClick = { returnSelectedLevel(it) },
                onDetailsClick = { openLevelPage(it) },
                offset = 0
            )
            val lm = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            binding.rvLevels.layoutManager = lm
            binding.rvLevels.adapter = adapter
        }

        collectStarted({ state ->
            val isLoading = state is LevelSelectStateLoading
            // The dialog is created only while the activity isn't finishing, so no window is
            // attached to an activity that is closing.
            if (isLoading) {
                activity?.let { base ->
                    if (!base.isFinishing) {
                        val dialog = loadingDialog ?: LoadingDialog(base, false, false, 0.4f).also { loadingDialog = it }
                        dialog.show()
                    }
                }
            } else {
                loadingDialog?.dismiss()
                loadingDialog = null
            }
            if (isLoading) {
                binding.placeholderView.showLoading()
            } else if (state is LevelsSuccessState) {
                binding.placeholderView.showContent()
                if (isPadLayout) {
                    val levels = state.levels
                    // Cleared first so that repeated success states replace the rows instead of
                    // stacking them.
                    binding.llRowsContainer.removeAllViews()
                    // Tablets show the levels in rows of three, each row its own horizontal list
                    levels.chunked(3).forEachIndexed { colIndex, rowLevels ->
                        val recyclerView = RecyclerView(requireContext()).apply {
                            layoutManager = LinearLayoutManager(
                                requireContext(),
                                LinearLayoutManager.HORIZONTAL,
                                false
                            )
                            layoutParams = RecyclerView.LayoutParams(
                                RecyclerView.LayoutParams.MATCH_PARENT,
                                RecyclerView.LayoutParams.WRAP_CONTENT
                            ).apply {
                                // Only rows after the first get a top margin, which spaces them
                                // apart.
                                if (colIndex > 0) {
                                    topMargin = resources.getDimensionPixelSize(2131166529)
                                }
                            }
                            // clipToPadding off lets the cards scroll through the side padding.
                            // Disabling nested scrolling keeps a row's scroll from driving the
                            // outer scroll view.
                            clipToPadding = false
                            isNestedScrollingEnabled = false
                            val margin = resources.getDimensionPixelSize(2131166530)
                            setPadding(margin, 0, margin, 0)
                            // While a row is being dragged, the parent is told not to intercept
                            // touches, so the vertical scroll view doesn't steal the horizontal
                            // drag; any other scroll state releases it.
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                                    rv.parent?.requestDisallowInterceptTouchEvent(
                                        newState == RecyclerView.SCROLL_STATE_DRAGGING
                                    )
                                }
                            })
                        }
                        // The offset is the index of the row's first level in the full list. For
                        // example, seven levels chunk into rows of 3, 3 and 1 with offsets 0, 3
                        // and 6.
                        val colAdapter =
                            SmartLevelCardAdapter(
                                onLevelClick = { returnSelectedLevel(it) },
                                onDetailsClick = { openLevelPage(it) },
                                offset = colIndex * 3
                            )
                        recyclerView.adapter = colAdapter
                        colAdapter.submitList(rowLevels)
                        binding.llRowsContainer.addView(recyclerView)
                    }
                } else {
                    // Reuses the adapter attached during phone setup; if the cast fails, the list
                    // is silently not submitted.
                    val adapter = binding.rvLevels.adapter as? SmartLevelCardAdapter
                    adapter?.submitList(state.levels)
                }
            } else if (state is LevelsErrorState) {
                binding.placeholderView.showError(state.error) { viewModelLazy.loadLevels() }
            }
        }, viewModelLazy.state)
    }

    /**
     * Built when the fragment is constructed, and removed from rootContainer's pending callbacks
     * in onDestroyView.
     */
    val scrollStopRunnable = SmartLevelSelectRunnable(this, 0)

}
