/*
 * Provides the footer for the radio list's pull-up loading. It builds a centered row that holds a
 * small white progress bar and a text label. Two inputs decide what the row shows: the
 * no-more-data flag set through setNoMoreData, and the refresh state passed to onStateChanged.
 * While the flag is set, every state change shows the no-more text without the progress bar.
 * Otherwise the row is visible only during the load states and hidden in all others.
 */
package com.soldetra.feature.radio.impl.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import timber.log.Timber

/**
 * FM 列表底部加载 Footer：加载中显示进度条与文字，无更多数据时显示提示文字。
 */
class RadioLoadingFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SimpleComponent(context, attrs, defStyleAttr), RefreshFooter {

    /**
     * Set only by setNoMoreData. While it is true, onStateChanged ignores the incoming state and
     * always shows the no-more hint.
     */
    private var isNoMoreData = false
    private val loadingLayout: LinearLayout
    private val progressBar: ProgressBar
    private val loadingText: TextView

    init {
        // Sizes are given in dp and converted to pixels; for example, 44 dp at density 3.0 becomes
        // 132 px.
        minimumHeight = (44 * context.resources.displayMetrics.density).toInt()
        gravity = Gravity.CENTER

        // Loading layout: progress + text side by side
        loadingLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            // Starts hidden, so the footer takes up space without showing anything until a load
            // state or the no-more flag makes the row visible.
            visibility = GONE
        }
        progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleSmall).apply {
            isIndeterminate = true
            indeterminateTintList = ColorStateList.valueOf(
                ContextCompat.getColor(context, android.R.color.white),
            )
        }
        loadingText = TextView(context).apply {
            // The label is set to the loading text here, and is switched between loading text and
            // no-more text later.
            text = context.getString(app.soldetra.resource.R.string.radio_data_loading)
            setTextColor(android.graphics.Color.WHITE)
            textSize = 14f
        }

        loadingLayout.addView(progressBar)
        // For example, 12 dp becomes 36 px at density 3.0; it is applied as the text's start
        // margin beside the progress bar.
        val spacing = (12 * context.resources.displayMetrics.density).toInt()
        loadingLayout.addView(
            loadingText,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply { marginStart = spacing },
        )
        // RelativeLayout params are used here because the parent is a SimpleComponent, which is a
        // RelativeLayout.
        addView(
            loadingLayout,
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ),
        )
    }

    /** 同步"无更多"状态，并切换进度条与提示文字 */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        Timber.d("FM footer setNoMoreData: noMoreData=$noMoreData, previous=$isNoMoreData")
        // Clearing the flag (false) hides the whole row and restores the loading text, so that the
        // next pull shows the progress bar again.
        isNoMoreData = noMoreData
        if (noMoreData) {
            progressBar.visibility = GONE
            loadingText.text = context.getString(app.soldetra.resource.R.string.radio_no_more)
            loadingLayout.visibility = VISIBLE
        } else {
            progressBar.visibility = VISIBLE
            loadingText.text = context.getString(app.soldetra.resource.R.string.radio_data_loading)
            loadingLayout.visibility = GONE
        }
        // Returning true tells SmartRefreshLayout that this footer shows the no-more state itself.
        return true
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        Timber.d("FM footer onStateChanged: oldState=$oldState, newState=$newState, isNoMoreData=$isNoMoreData")
        // The no-more view must be re-applied here, because the state branches below would
        // otherwise hide it or replace it with the loading view.
        if (isNoMoreData) {
            progressBar.visibility = GONE
            loadingText.text = context.getString(app.soldetra.resource.R.string.radio_no_more)
            loadingLayout.visibility = VISIBLE
            return
        }
        // The row shows loading from the start of the pull (PullUpToLoad) through Loading. Any
        // other state, such as None or a finishing state, hides it.
        when (newState) {
            RefreshState.PullUpToLoad,
            RefreshState.ReleaseToLoad,
            RefreshState.LoadReleased,
            RefreshState.Loading,
            -> {
                progressBar.visibility = VISIBLE
                loadingText.text = context.getString(app.soldetra.resource.R.string.radio_data_loading)
                loadingLayout.visibility = VISIBLE
            }
            else -> {
                loadingLayout.visibility = GONE
            }
        }
    }

    /**
     * Keeps the footer fixed in front of the list instead of letting it scroll with the content.
     */
    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.FixedFront

    /**
     * 加载结束时回调：非"无更多"场景下隐藏加载布局，返回 0。
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        Timber.d("FM footer onFinish: success=$success, isNoMoreData=$isNoMoreData")
        // Both branches return 0. Only the normal-finish branch hides the row, so the no-more hint
        // stays on screen.
        return if (isNoMoreData) {
            0
        } else {
            // 非"无更多"场景下隐藏加载布局
            loadingLayout.visibility = GONE
            0
        }
    }
}
