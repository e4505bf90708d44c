/*
 * Builds and shows a dropdown PopupWindow that lists SelectorOptions under an anchor view. show
 * inflates the list container and fills it through showSelectorOptions. It then sizes the width
 * with calculateContentWidth and, when the list is taller than the room below the anchor, wraps
 * the container in a ScrollView. Finally it shows the window. Click handlers are attached only
 * after the window exists, because each one needs it. They are paired with options by child
 * position, so filling and binding must keep the same order. The arrow is turned while the popup
 * is open and handed to the dismiss listener.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.TextPaint
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.soldetra.feature.lesson.impl.R
import app.dialog.ClickHandler
import feature.learnpage.model.SelectorOption

object LearnPageSelectorPopup {
    /**
     * Returns the shown window so the caller can dismiss it, or returns null without touching the
     * arrow when options is empty.
     */
    fun show(
        anchor: View,
        arrow: ImageView,
        options: List<SelectorOption>,
        selectedCode: String?,
        verticalOffset: Int,
        onSelect: (SelectorOption) -> Unit,
        gravity: Int = Gravity.TOP or Gravity.END,
    ): PopupWindow? {
        if (options.isEmpty()) {
            return null
        }

        val context = anchor.context
        val resources = context.resources
        // The view is inflated with no parent, and it gets its layout size only when the
        // PopupWindow or ScrollView adopts it.
        val container =
            (android.view.LayoutInflater.from(context).inflate(
                R.layout.lesson_list_item_selector_popup,
                null,
            ) as LinearLayout).apply {
                // The rows are filled before measuring, so the height measured below covers the
                // real list.
                showSelectorOptions(options, selectedCode, onSelect)
            }

        val textSizePx = resources.getDimension(R.dimen.learn_page_selector_item_text_size)
        val horizontalPadding =
            resources.getDimensionPixelSize(R.dimen.learn_page_selector_item_padding_highlight_horizontal)
        val horizontalOffset = resources.getDimensionPixelSize(R.dimen.learn_page_selector_item_horizontal_offset)
        val chipSlotWidth = resources.getDimensionPixelSize(R.dimen.learn_page_selector_item_width)
        val contentWidth =
            calculateContentWidth(
                options = options,
                textSizePx = textSizePx,
                horizontalPadding = horizontalPadding,
                horizontalOffset = horizontalOffset,
                chipSlotWidth = chipSlotWidth,
                anchorWidth = anchor.width,
            )

        // bottomClearance is used twice: it is subtracted from the free space, and it is the
        // drop-down's vertical offset from the anchor.
        val bottomClearance = resources.getDimensionPixelSize(R.dimen.learn_page_popup_bottom_clearance)
        // Content view and height; the list moves into a ScrollView when it is taller than the free space.
        val maxPopupHeightPx =
            if (verticalOffset <= 0) {
                // When the offset is not positive, the free space is not computed and the popup
                // simply wraps its content.
                container to android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                // Measured at the final popup width with unbounded height, so measuredHeight is
                // the full list height.
                container.measure(
                    View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                )
                val intrinsicHeight = container.measuredHeight
                val anchorLocation = IntArray(2).also(anchor::getLocationOnScreen)
                val anchorBottom = anchorLocation[1] + anchor.height
                // Example: root height 2400, anchor bottom 400, clearance 16 and offset 200 give a
                // free height of 1784. A 2000-pixel list then scrolls inside a 1784-pixel popup.
                val keyboardTopGap =
                    anchor.rootView.height - anchorBottom - bottomClearance - verticalOffset
                // A free height of zero or less keeps wrap-content, so the popup never gets a zero
                // or negative height.
                if (keyboardTopGap > 0 && intrinsicHeight > keyboardTopGap) {
                    // The background and padding move from the list to the ScrollView, so the
                    // frame stays fixed while only the rows scroll.
                    val containerBackground = container.background
                    val containerLeft = container.paddingLeft
                    val containerTop = container.paddingTop
                    val containerRight = container.paddingRight
                    val containerBottom = container.paddingBottom
                    container.background = null
                    container.setPadding(0, 0, 0, 0)
                    val scrollView =
                        ScrollView(container.context).apply {
                            background = containerBackground
                            setPadding(containerLeft, containerTop, containerRight, containerBottom)
                            isVerticalScrollBarEnabled = false
                            overScrollMode = View.OVER_SCROLL_NEVER
                            clipToPadding = true
                            isFillViewport = false
                            addView(container, FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                            ))
                        }
                    scrollView to keyboardTopGap
                } else {
                    container to android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }

        // Despite its name, maxPopupHeightPx holds a pair: the content view and the height passed
        // to the window.
        val (popupContent, popupHeight) = maxPopupHeightPx
        val popupWindow =
            PopupWindow(
                popupContent,
                contentWidth,
                popupHeight,
            ).apply {
                // Because the window is not focusable, it does not take focus from the page. The
                // background drawable lets outside touches dismiss it, and being transparent it
                // leaves the container's own background visible.
                isFocusable = false
                isOutsideTouchable = true
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                elevation = resources.getDimension(R.dimen.learn_page_popup_elevation)
                setOnDismissListener(ArrowResetOnDismissListener(arrow))
            }

        // The arrow is flipped while the popup is open, and ArrowResetOnDismissListener receives
        // the same arrow on dismiss.
        arrow.rotation = 180f

        // container is the inner list even when a ScrollView wraps it, so its children still line
        // up one-to-one with options.
        container.bindOptionClicks(popupWindow, options, onSelect)

        // Drops bottomClearance pixels below the anchor, aligned as the caller asks (its end edge
        // by default).
        popupWindow.showAsDropDown(
            anchor,
            0,
            bottomClearance,
            gravity,
        )
        return popupWindow
    }

    /**
     * Clears the layout first so each call rebuilds it. Each option becomes a fixed-width
     * FrameLayout holding a centered, single-line, end-ellipsized TextView, and every row except
     * the first gets a gap above it.
     */
    private fun LinearLayout.showSelectorOptions(
        options: List<SelectorOption>,
        selectedCode: String?,
        onSelect: (SelectorOption) -> Unit,
    ) {
        removeAllViews()

        val context = this.context
        val resources = context.resources
        val marginBottom = resources.getDimensionPixelSize(R.dimen.learn_page_selector_item_margin_bottom)
        val verticalPadding = resources.getDimensionPixelSize(R.dimen.learn_page_selector_item_padding_vertical)
        val highlightedPaddingHorizontal =
            resources.getDimensionPixelSize(R.dimen.learn_page_selector_item_padding_highlight_horizontal)
        val highlightedPaddingVertical =
            resources.getDimensionPixelSize(R.dimen.learn_page_selector_item_padding_highlight_vertical)
        val selectedTextColor = ContextCompat.getColor(context, R.color.learn_selector_item_selected_text)
        val normalTextColor = ContextCompat.getColor(context, R.color.learn_selector_item_text)
        val itemWidth = resources.getDimensionPixelSize(R.dimen.learn_page_selector_item_width)

        // Fall back to the first option when the requested code is missing or unknown.
        val resolvedSelectedCode =
            selectedCode?.takeIf { code -> options.any { it.code == code } } ?: options.firstOrNull()?.code

        // Example: selectedCode "b" with option codes [a, c] resolves to "a", so the first row is
        // highlighted.
        options.forEachIndexed { index, option ->
            val isSelected = option.code == resolvedSelectedCode
            FrameLayout(context).also { itemHost ->
                itemHost.layoutParams =
                    LinearLayout.LayoutParams(
                        itemWidth,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                    ).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                        if (index > 0) {
                            topMargin = marginBottom
                        }
                    }
                itemHost.addView(
                    TextView(context).apply {
                        text = option.name
                        gravity = Gravity.CENTER
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                        includeFontPadding = false
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.learn_page_selector_item_text_size))
                        // Selected rows get the highlight background and padding on all four
                        // sides. Other rows get only vertical padding and no background.
                        if (isSelected) {
                            setTextColor(selectedTextColor)
                            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                            background = AppCompatResources.getDrawable(context, R.drawable.learn_selector_item_selected_bg)
                            setPadding(
                                highlightedPaddingHorizontal,
                                highlightedPaddingVertical,
                                highlightedPaddingHorizontal,
                                highlightedPaddingVertical,
                            )
                        } else {
                            setTextColor(normalTextColor)
                            typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                            setPadding(0, verticalPadding, 0, verticalPadding)
                        }
                    },
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER,
                    ),
                )
                addView(itemHost)
            }
        }
    }

    /**
     * Child i gets a listener for options[i]. Children beyond the end of options are skipped and
     * stay unclickable.
     */
    private fun LinearLayout.bindOptionClicks(
        popupWindow: PopupWindow,
        options: List<SelectorOption>,
        onSelect: (SelectorOption) -> Unit,
    ) {
        for (index in 0 until childCount) {
            val optionView = getChildAt(index)
            val option = options.getOrNull(index) ?: continue
            optionView.setOnClickListener(
                ClickHandler(popupWindow, onSelect, option),
            )
        }
    }

    // Widest label plus paddings, at least the anchor width, capped at the item slot width.
    private fun calculateContentWidth(
        options: List<SelectorOption>,
        textSizePx: Float,
        horizontalPadding: Int,
        horizontalOffset: Int,
        chipSlotWidth: Int,
        anchorWidth: Int,
    ): Int {
        // Labels are measured in the medium typeface that the selected row uses, so whichever
        // label is highlighted still fits.
        val textPaint =
            TextPaint().apply {
                textSize = textSizePx
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            }
        // An empty list measures as 0, which leaves the anchor width to decide the result.
        val longestTextWidth =
            options.maxOfOrNull { option ->
                textPaint.measureText(option.name)
            } ?: 0f
        // Example: padding 24, longest label 200 and offset 8 give 264. The anchor width of 300
        // raises this to 300, and a slot width of 280 then caps it at 280 + 16 = 296.
        return minOf(
            maxOf(
                horizontalPadding * 2 + longestTextWidth.toInt() + horizontalOffset * 2,
                anchorWidth,
            ),
            chipSlotWidth + horizontalOffset * 2,
        )
    }
}
