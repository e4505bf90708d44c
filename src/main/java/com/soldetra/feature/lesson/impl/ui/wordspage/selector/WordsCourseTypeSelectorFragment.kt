/*
 * Shows course types as a horizontal list that follows the view model's state stream through
 * loading, content, empty and error states, and passes a tapped option to a host listener found at
 * attach time. While the state is loading, a dialog covers the screen. On success, the item
 * spacing and list padding are worked out again, so a short list sits centred and a long one
 * scrolls. When the back button is hidden, tapping an option also opens a second dialog, and
 * cancelling it clears the host's selection.
 */
package com.soldetra.feature.lesson.impl.ui.wordspage.selector

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.soldetra.core.designsystem.LoadingDialog
import com.soldetra.feature.lesson.impl.R
import com.soldetra.feature.lesson.impl.databinding.FragmentWordsCourseTypeSelectorBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * 单词课程类型选择 Fragment
 *
 * 负责展示可选的课程类型列表。
 */
@AndroidEntryPoint
class WordsCourseTypeSelectorFragment : Hilt_WordsCourseTypeSelectorFragment<FragmentWordsCourseTypeSelectorBinding>() {

    private val viewModel: WordsCourseTypeSelectorViewModel by viewModels()
    private var listener: WordsCourseTypeSelectListener? = null
    private lateinit var adapter: WordsCourseTypeAdapter
    /**
     * Read by the item decoration at layout time and by updateListPadding, so the success branch
     * sets it before it computes padding.
     */
    private var itemSpacing = 0
    /**
     * Follows the state stream only: setLoading creates it, shows it, and dismisses and drops it.
     */
    internal var loadingDialog: LoadingDialog? = null
    /**
     * Created on the first tap and reused after that; setLoading never touches it, so apart from a
     * cancel it is dismissed only in onDestroyView.
     */
    private var selectionLoadingDialog: LoadingDialog? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWordsCourseTypeSelectorBinding =
        FragmentWordsCourseTypeSelectorBinding.inflate(inflater, container, false)

    /**
     * Throws IllegalStateException if neither the parent fragment nor the context implements the
     * listener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 优先父 Fragment，其次宿主 Context
        listener = parentFragment as? WordsCourseTypeSelectListener
            ?: context as? WordsCourseTypeSelectListener
            ?: error("Host must implement WordsCourseTypeSelectListener")
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    /**
     * Both dialogs are dismissed and nulled here, so a later view creates fresh ones instead of
     * reusing a dismissed instance.
     */
    override fun onDestroyView() {
        loadingDialog?.dismiss()
        loadingDialog = null
        selectionLoadingDialog?.dismiss()
        selectionLoadingDialog = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument counts as false, which hides the back button.
        binding.btnBack.isVisible = arguments?.getBoolean(ARG_SHOW_BACK, false) == true
        binding.btnBack.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }

        adapter = WordsCourseTypeAdapter { option ->
            if (arguments?.getBoolean(ARG_SHOW_BACK, false) != true && isAdded && !isDetached) {
                val activity = activity
                if (activity != null) {
                    val dialog = selectionLoadingDialog
                        ?: LoadingDialog(activity, true, true, 0.3f).also { selectionLoadingDialog = it }
                    // Set again on each tap, so a cancel always reaches the current listener.
                    dialog.onCancel = { listener?.onSelectionCleared() }
                    if (!dialog.isShowing()) dialog.show()
                }
            }
            listener?.onCourseTypeSelected(option.code, option.name)
        }
        binding.rvCourseTypes.let {
            it.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            it.adapter = adapter
            // 自定义间距，间距随 itemSpacing 动态变化
            it.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State,
                ) {
                    val position = parent.getChildAdapterPosition(view)
                    // Every item except the last gets a right gap; with 3 items, positions 0 and 1
                    // get itemSpacing and position 2 gets none.
                    if (position < state.itemCount - 1) outRect.right = itemSpacing
                }
            })
        }
        binding.placeholderView.setContentViews(binding.rvCourseTypes)
        collectLatestStarted({ state ->
            when (state) {
                is LoadingState -> {
                    setLoading(true)
                    binding.placeholderView.showLoading()
                }

                is CourseTypesSuccess -> {
                    setLoading(false)
                    val list = state.courseTypes
                    binding.placeholderView.showContent()
                    // Two or fewer items get the wider space_l gap; three or more get space_xs.
                    val spacing = resources.getDimensionPixelSize(if (list.size <= 2) R.dimen.space_l else R.dimen.space_xs)
                    val changed = spacing != itemSpacing
                    itemSpacing = spacing
                    updateListPadding(list.size)
                    adapter.submitList(list)
                    // Item decoration offsets are cached, so they are refreshed only when the
                    // spacing value actually changed.
                    if (changed) {
                        binding.rvCourseTypes.invalidateItemDecorations()
                    }
                    list.mapNotNull { it.coverImg }.forEach { url ->
                        Glide.with(this).load(url).preload()
                    }
                    // Runs again after layout, once the list's real width and height can replace
                    // the fallback sizes.
                    binding.rvCourseTypes.post {
                        updateListPadding(list.size)
                    }
                }

                is EmptyState -> {
                    setLoading(false)
                    binding.placeholderView.showEmpty()
                }

                is ErrorState -> {
                    setLoading(false)
                    // The retry action asks the view model to fetch the course types again.
                    binding.placeholderView.showError(state.throwable) {
                        viewModel.fetchCourseTypes()
                    }
                }
            }
        }, viewModel.state)
    }

    private fun setLoading(show: Boolean) {
        if (show) {
            // A show request on a detached fragment is ignored, while a hide request always
            // dismisses and drops the dialog.
            if (!isAdded || isDetached) return
            val activity = activity ?: return
            val dialog = loadingDialog ?: LoadingDialog(activity, true, true, 0f).also { loadingDialog = it }
            if (!dialog.isShowing()) dialog.show()
        } else {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    private fun updateListPadding(itemCount: Int) {
        // Returns if the view is gone, which can happen when the posted call runs late, or if
        // there are no items.
        val recyclerView = _binding?.rvCourseTypes ?: return
        if (itemCount <= 0) return

        val cardWidth = resources.getDimensionPixelSize(R.dimen.dimen_234)
        val cardHeight = resources.getDimensionPixelSize(R.dimen.dimen_160)
        // For example, with 3 cards 600px wide and a 20px gap, totalWidth is 1800 + 40 = 1840; in
        // a 2000px container each side gets (2000 − 1840) / 2 = 80px.
        val totalWidth = itemCount * cardWidth + itemSpacing * (itemCount - 1).coerceAtLeast(0)
        val containerWidth = if (recyclerView.width > 0) recyclerView.width else resources.displayMetrics.widthPixels
        val containerHeight = if (recyclerView.height > 0) recyclerView.height else cardHeight
        // Centres the card vertically; when the height falls back to the card height, this gives
        // 0.
        val verticalPadding = ((containerHeight - cardHeight) / 2).coerceAtLeast(0)

        // When every card fits, the side padding centres them and nested scrolling is turned off;
        // otherwise a fixed space_l padding is used and the list scrolls.
        if (totalWidth <= containerWidth) {
            val horizontalPadding = ((containerWidth - totalWidth) / 2).coerceAtLeast(0)
            ViewCompat.setPaddingRelative(recyclerView, horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            recyclerView.isNestedScrollingEnabled = false
        } else {
            val normalPadding = resources.getDimensionPixelSize(R.dimen.space_l)
            ViewCompat.setPaddingRelative(recyclerView, normalPadding, verticalPadding, normalPadding, verticalPadding)
            recyclerView.isNestedScrollingEnabled = true
        }
    }

    companion object {
        private const val ARG_SHOW_BACK = "show_back"
    }
}
