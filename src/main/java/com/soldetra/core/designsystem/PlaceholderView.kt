package com.soldetra.core.designsystem

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Covers a screen's content views while it loads, is empty or failed. The content views it is
 * bound to are shown only in the content state; an error offers a retry button.
 */
class PlaceholderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class InitialState { LOADING, SHOW_CONTENT }

    private val progress = ProgressBar(context)
    private val messageView = TextView(context).apply { gravity = Gravity.CENTER }
    private val retryButton = Button(context).apply { setText(android.R.string.ok) }
    private var contentViews: Array<out View> = emptyArray()
    private var message: CharSequence? = null

    var initialState: InitialState = InitialState.SHOW_CONTENT
        set(value) {
            field = value
            when (value) {
                InitialState.LOADING -> showLoading()
                InitialState.SHOW_CONTENT -> showContent()
            }
        }

    init {
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(progress)
            addView(messageView)
            addView(retryButton)
        }
        addView(column, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        showContent()
    }

    fun setContentViews(vararg views: View) {
        contentViews = views
    }

    /** The text shown by the next empty or error state. */
    fun setMessage(message: CharSequence?) {
        this.message = message
    }

    private fun showState(loading: Boolean, text: CharSequence?, onRetry: (() -> Unit)?) {
        visibility = View.VISIBLE
        contentViews.forEach { it.visibility = View.INVISIBLE }
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        messageView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        messageView.text = text
        retryButton.visibility = if (onRetry != null) View.VISIBLE else View.GONE
        retryButton.setOnClickListener(onRetry?.let { retry -> View.OnClickListener { retry() } })
    }

    fun showLoading() = showState(true, null, null)

    fun showEmpty() = showState(false, message, null)

    /** Shows the error's message (or the set message) with a retry button that runs onRetry. */
    fun showError(error: Throwable?, onRetry: () -> Unit) =
        showState(false, error?.message ?: message, onRetry)

    fun show(error: Throwable?, onRetry: () -> Unit) = showError(error, onRetry)

    /** Hides the placeholder and shows the content views. */
    fun showContent() {
        visibility = View.GONE
        contentViews.forEach { it.visibility = View.VISIBLE }
    }

    fun hide() = showContent()

    companion object {
        @JvmStatic
        fun bindContentViews(placeholderView: PlaceholderView, vararg views: View) =
            placeholderView.setContentViews(*views)

        @JvmStatic
        fun bindViews(placeholderView: PlaceholderView, views: Array<out View>) =
            placeholderView.setContentViews(*views)

        @JvmStatic
        fun showError(placeholderView: PlaceholderView, error: Throwable?, onRetry: () -> Unit) =
            placeholderView.showError(error, onRetry)
    }
}
