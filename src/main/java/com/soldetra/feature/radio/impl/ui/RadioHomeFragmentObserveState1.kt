/*
 * Renders one RadioHomeUiState onto the owning fragment each time it is invoked. It fills the type
 * and audio adapters and both popup menu adapters, and writes the selected type and age names. It
 * then chooses among a loading dialog with a loading placeholder, a full-page error, the audio
 * list, or the empty-list error view. It also settles the refresh layout's refresh and load-more
 * state. The fragment fields dialog, noMoreDataReached and cachedBoolean carry state between
 * calls, and cachedBoolean is written only at the end so the next call can detect hasMore turning
 * from true to false.
 */
package com.soldetra.feature.radio.impl.ui

import android.widget.Toast
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ScreenUtils
import com.soldetra.core.designsystem.LoadingDialog
import com.soldetra.feature.radio.impl.R
import app.ui.clicks.PopupItem
import timber.log.Timber

/**
 * 处理首页的 UI 状态，包括加载状态、分类与音频列表、当前分类与年龄名称、菜单项同步等。
 * 目的：把 [RadioHomeUiState] 转换为各视图的具体渲染动作。
 *
 * 实现细节：
 * - 根据加载与数据状态决定占位和主列表显示；显示加载中弹窗或错误占位。
 * - 显示当前选中的分类与年龄名称。
 * - 同步两个弹出菜单的数据与选中状态。
 */
internal class RadioHomeFragmentObserveState1(
    private val owner: RadioHomeFragment
) {
    /**
     * 规则：
     * 1) 加载中且无音频：显示加载弹窗与加载占位。
     * 2) 有 error 且无分类：展示错误内容，点击重试触发 vm.refresh()。
     * 3) 其他情况：根据是否有音频展示列表或列表错误视图。
     */
    suspend operator fun invoke(state: RadioHomeUiState) {
        with(owner) {
            typeAdapter.submitList(state.typeList)
            audioAdapter.submitList(state.audioList) {}

            // The first item with isSelected wins; if no item is selected, the name view gets
            // blank text.
            val selectedType = state.typeList.firstOrNull { x -> x.isSelected }
            binding.header.tvTypeName.text = selectedType?.name.orEmpty()

            val selectedAge = state.ageList.firstOrNull { x -> x.isSelected }
            binding.header.tvAgeName.text = selectedAge?.name.orEmpty()

            // The full-page error needs both an error and no types, so an error that arrives when
            // three types are already loaded falls through to the list branch instead.
            val isFullPageError = state.error != null && state.typeList.isEmpty()
            val hasAudio = state.audioList.isNotEmpty()
            if (state.isLoading && state.audioList.isEmpty()) {
                // 加载中且无音频：显示全屏加载（LoadingDialog）
                if (isAdded && !isDetached) {
                    activity?.let { it1 ->
                        val loading = dialog ?: LoadingDialog(it1, true, true, 0f).also { dialog = it }
                        if (!loading.isShowing()) loading.show()
                    }
                }
            } else {
                // 其他情况：关闭加载弹窗；具体展示交给列表或错误视图
                dialog?.dismiss()
                // Clearing the reference makes the next loading state build a fresh dialog.
                dialog = null
            }
            Timber.d("renderLoadingState showLoading: ${state.isLoading && state.audioList.isEmpty()} isFullPageError:${isFullPageError} hasAudio:${hasAudio}")
            // This uses the same condition as the dialog, so the dialog and the loading
            // placeholder always appear together.
            if (state.isLoading && state.audioList.isEmpty()) {
                binding.placeholderView.showLoading()
            } else {
                if (isFullPageError) {
                    // Retry calls viewModel.loadFilterList().
                    binding.placeholderView.showError(state.error) { viewModel.loadFilterList() }
                } else {
                    binding.placeholderView.hide()
                    // If there are types but no audio, the refresh layout is hidden and
                    // audioListError is shown.
                    binding.refreshLayout.isVisible = hasAudio
                    binding.audioListError.isVisible = !hasAudio
                }
            }

            // cachedBoolean holds the previous hasMore. Only true followed by false counts as a
            // change, so a null previous value on the first call gives false.
            val changedToNoMore = cachedBoolean == true && state.hasMore == false
            // Any loading state resets the flag. It is set only when hasMore is false and audio
            // exists, and in every other state it keeps its previous value.
            if (state.isLoading) {
                noMoreDataReached = false
            } else if (state.hasMore == false && state.audioList.isNotEmpty()) {
                noMoreDataReached = true
            }
            val typeSize = state.typeList.size
            val audioSize = state.audioList.size
            Timber.d("FM refreshState: hasMore=${state.hasMore}, isLoading=${state.isLoading}, isLoadingMore=${state.isLoadingMore}, typeSize: $typeSize audioSize=$audioSize, changedToNoMore=$changedToNoMore, noMoreDataReached=$noMoreDataReached")
            binding.refreshLayout.run {
                // Pull-to-refresh stays disabled until types exist, and load-more stays disabled
                // until audio exists.
                isEnabled = state.typeList.isNotEmpty()
                setEnableLoadMore(state.audioList.isNotEmpty())
                // 根据实际加载状态同步
                if (!state.isLoading) {
                    // Refresh is finished only once loading ends, so the header spinner stays up
                    // while a reload runs.
                    finishRefresh()
                }
                if (!state.isLoadingMore) {
                   if (!noMoreDataReached) {
                        setNoMoreData(false)
                        finishLoadMore()
                    } else {
                        // 只有在没有后续数据时才结束
                        Timber.d("FM no more data state applied: setNoMoreData=true, finishLoadMoreWithNoMoreData")
                        setNoMoreData(state.audioList.isNotEmpty())
                        finishLoadMoreWithNoMoreData()
                        // The toast fires only on the true-to-false transition, so repeated states
                        // with hasMore false do not show it again.
                        if (changedToNoMore && state.audioList.isNotEmpty()) {
                            // hasMore 从 true 变为 false 且有音频时提示无更多数据
                            Timber.d("FM no more data toast show")
                            context?.let {
                                Toast.makeText(it, R.string.status_no_more, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
            cachedBoolean = state.hasMore
            // In landscape the horizontal type tabs are shown; otherwise the header type menu is
            // shown instead.
            val showTypeTabs = ScreenUtils.isLandscape()
            binding.rvFmType.isVisible =
                state.typeList.isNotEmpty() && showTypeTabs
            binding.header.typeMenu.isVisible =
                state.typeList.isNotEmpty() && !showTypeTabs
            binding.header.ageMenu.isVisible = state.ageList.isNotEmpty()
            // This is skipped while the menu adapter is null. Each type becomes a PopupItem that
            // carries its id, name and selection.
            typeMenuAdapter?.submitList(state.typeList.map { c ->
                PopupItem(
                    c.id,
                    c.name,
                    c.isSelected
                )
            })
            ageMenuAdapter?.submitList(state.ageList.map { c ->
                PopupItem(
                    c.id,
                    c.name,
                    c.isSelected
                )
            })
        }
    }
}
