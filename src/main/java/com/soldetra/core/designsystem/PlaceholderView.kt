package com.soldetra.core.designsystem

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Covers a screen's content views with a loading, empty or error state (with retry); showing the
 * content hides the placeholder again and makes the content views visible.
 */
class PlaceholderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The state a screen opens in. */
    enum class InitialState { LOADING, SHOW_CONTENT }

    private var contentViews: Array<out View> = emptyArray()
    private val progress = ProgressBar(context)
    private val messageView = TextView(context).apply { gravity = Gravity.CENTER }
    private val retryView = TextView(context).apply { gravity = Gravity.CENTER; setText(R.string.placeholder_retry) }
    private var message: String? = null

    init {
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(progress)
            addView(messageView)
            addView(retryView)
        }
        addView(column, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        visibility = View.GONE
    }

    /** The views this placeholder stands in for while it is shown. */
    fun setContentViews(vararg views: View) {
        contentViews = views
    }

    /** Text shown by the next empty state instead of the default one. */
    fun setMessage(text: String?) {
        message = text
    }

    fun showLoading() {
        show(loading = true, text = null, retry = null)
    }

    fun showEmpty() {
        show(loading = false, text = message ?: context.getString(R.string.placeholder_empty), retry = null)
    }

    fun showError(error: Throwable?, retry: () -> Unit) {
        show(loading = false, text = error?.message ?: context.getString(R.string.placeholder_error), retry = retry)
    }

    /** Hides the placeholder and shows the content views. */
    fun showContent() {
        visibility = View.GONE
        contentViews.forEach { it.visibility = View.VISIBLE }
    }

    fun hide() {
        visibility = View.GONE
    }

    private fun show(loading: Boolean, text: String?, retry: (() -> Unit)?) {
        contentViews.forEach { it.visibility = View.GONE }
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        messageView.visibility = if (text != null) View.VISIBLE else View.GONE
        messageView.text = text
        retryView.visibility = if (retry != null) View.VISIBLE else View.GONE
        retryView.setOnClickListener(retry?.let { r -> View.OnClickListener { r() } })
        visibility = View.VISIBLE
    }
}
