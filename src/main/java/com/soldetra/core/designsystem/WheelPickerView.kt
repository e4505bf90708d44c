/*
 * Draws a vertical wheel of text items and lets the user pick one by dragging, flinging or
 * tapping. The position is scrollOffset, in pixels from item 0, and item i is centred when the
 * offset is i × itemHeight. onDraw places and sizes each item from that offset. Touch moves the
 * offset directly, a fast release hands off to a Scroller that computeScroll reads, and motion
 * settles by animating to the nearest whole index. Changes to the selection are reported through
 * onItemSelectedListener.
 */
package com.soldetra.core.designsystem

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.Scroller
import androidx.core.content.ContextCompat
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

class WheelPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val textPaint = Paint().apply {
        isAntiAlias = true
        color = Color.BLACK
        textAlign = Paint.Align.CENTER
    }

    private val minTextSize = 48f
    private val maxTextSize = 60f

    /**
     * Item height and text sizes are raw pixels that are not scaled by screen density.
     */
    private val itemHeight = 80f //单个item高度
    /**
     * onMeasure makes the view 5 × 80 = 400 px tall whatever height the parent offers.
     */
    private val visibleItemCount = 5 //可见item数量（奇数）

    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.picker_bg)
    }

    private val highlightRect = RectF()

    private val items = mutableListOf<String>()
    private var selectedIndex = DEFAULT_VALUE
    private var scrollOffset = 0f

    // Scroller实例
    private val scroller = Scroller(context)
    private val velocityTracker: VelocityTracker = VelocityTracker.obtain()
    private var isFlinging = false
    private var snapAnimator: ValueAnimator? = null

    // 触摸相关变量
    private var lastTouchY = 0f
    private var isDragging = false
    private var downY = 0f
    private var downOffset = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private val maxFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity

    var onItemSelectedListener: ((Int, String) -> Unit)? = null

    val selectedItem: String?
        get() = if (selectedIndex in items.indices) items[selectedIndex] else null

    fun getSelectedIndex(): Int = selectedIndex

    /**
     * Resets the wheel to the first item without calling onItemSelectedListener.
     */
    fun setData(data: List<String>) {
        items.clear()
        items.addAll(data)
        selectedIndex = 0
        scrollOffset = 0f
        invalidate()
    }

    /**
     * Jumps to the item without animation or a listener call, and an out-of-range index is
     * ignored. For example, index 3 gives an offset of 240.
     */
    fun setSelectedIndex(index: Int) {
        if (index in items.indices) {
            selectedIndex = index
            scrollOffset = selectedIndex * itemHeight
            invalidate()
        }
    }

    private fun clampScrollOffset() {
        if (items.isEmpty()) {
            scrollOffset = 0f
            return
        }

        val minOffset = 0f
        // With 10 items, the maximum is 9 × 80 = 720, so the last item can reach the centre and go
        // no further.
        val maxOffset = (items.size - 1) * itemHeight
        scrollOffset = scrollOffset.coerceIn(minOffset, maxOffset)
    }

    private fun animateToIndex(index: Int) {
        if (items.isEmpty()) return

        val targetIndex = index.coerceIn(0, items.size - 1)
        val targetOffset = targetIndex * itemHeight

        // The previous snap is cancelled so two animators never write scrollOffset at once.
        snapAnimator?.cancel()
        val animator = ValueAnimator.ofFloat(scrollOffset, targetOffset).apply {
            duration = 300
            // The update only moves the offset and redraws. The selected index is not recomputed
            // during the snap.
            addUpdateListener { animation ->
                scrollOffset = animation.animatedValue as Float
                invalidate()
            }
        }
        snapAnimator = animator
        animator.start()
    }

    private fun updateSelectedIndex() {
        if (items.isEmpty()) return

        // Picks the nearest item: an offset of 130 gives 130 / 80 = 1.625, which rounds to 2.
        val newSelectedIndex =
            (scrollOffset / itemHeight).roundToInt().coerceIn(0, items.size - 1)
        if (newSelectedIndex != selectedIndex) {
            selectedIndex = newSelectedIndex
            onItemSelectedListener?.invoke(selectedIndex, items[selectedIndex])
        }
    }

    override fun computeScroll() {
        // Runs on each redraw. While the Scroller moves, the offset follows currY and the
        // selection updates live, and invalidate asks for the next frame.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.currY.toFloat()
            clampScrollOffset()
            updateSelectedIndex()
            invalidate()
        } else if (isFlinging) {
            isFlinging = false
            scroller.abortAnimation()
            // 滑动结束后，调整到最近的位置
            if (items.isNotEmpty()) {
                val nearestIndex = (scrollOffset / itemHeight).roundToInt()
                animateToIndex(nearestIndex)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerY = height / 2f
        val centerX = width / 2f
        val halfItemHeight = itemHeight / 2

        // 绘制中间高亮（选中项）背景
        val highlightTop = centerY - halfItemHeight
        val highlightBottom = centerY + halfItemHeight
        if (items.isNotEmpty()) {
            highlightRect.set(0f, highlightTop, width.toFloat(), highlightBottom)
            canvas.drawRoundRect(
                highlightRect,
                halfItemHeight,
                halfItemHeight,
                highlightPaint
            )
        }

        textPaint.apply {
            color = Color.WHITE
            alpha = 50
        }
        canvas.drawLine(0f, highlightTop, width.toFloat(), highlightTop, textPaint)
        canvas.drawLine(0f, highlightBottom, width.toFloat(), highlightBottom, textPaint)

        // 绘制文字
        textPaint.alpha = 255
        items.forEachIndexed { index, item ->
            val y = centerY + index * itemHeight - scrollOffset

            //只绘制可见区域内的项
            if (y > -itemHeight && y < height + itemHeight) {
                val distanceFromCenter = abs(y - centerY)
                // fraction is 1 at the centre and falls to 0 two items (160 px) away. An item 80
                // px off gets 0.5, which gives size 54 and alpha 178.
                val fraction = max(0f, 1 - distanceFromCenter / (itemHeight * 2))

                // The item within half a row of the centre is drawn at full opacity whatever its
                // fraction.
                val isCenterItem = distanceFromCenter < halfItemHeight

                // 字体大小变化
                val textSize = (maxTextSize - minTextSize) * fraction + minTextSize

                val alpha =
                    (155 * fraction + 100).roundToInt().coerceIn(0, 255)

                textPaint.apply {
                    this.textSize = textSize
                    if (isCenterItem) {
                        color = Color.BLACK
                        this.alpha = 255
                    } else {
                        color = Color.BLACK
                        this.alpha = alpha
                    }
                }

                val metrics = textPaint.fontMetrics
                // Moving the baseline by half of top plus bottom centres the glyphs vertically on
                // y.
                val baseline = y - (metrics.bottom + metrics.top) / 2

                canvas.drawText(item, centerX, baseline, textPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = (itemHeight * visibleItemCount).toInt()
        setMeasuredDimension(width, height)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every event, including the down event, feeds the tracker, so the release velocity covers
        // the whole gesture.
        velocityTracker.addMovement(event)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 停止当前滑动
                snapAnimator?.cancel()
                if (!scroller.isFinished) scroller.abortAnimation()
                isFlinging = false
                lastTouchY = event.y
                downY = event.y
                downOffset = scrollOffset
                isDragging = false
                // Returning true on down is what keeps the move and up events of the gesture
                // coming to this view.
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaY = event.y - lastTouchY
                val deltaYFromDown = abs(event.y - downY)

                // Below the slop the offset still moves, but the selection is not updated and the
                // parent may still intercept.
                if (!isDragging && deltaYFromDown > touchSlop) {
                    isDragging = true
                    // 请求父View不拦截触摸事件
                    parent?.requestDisallowInterceptTouchEvent(true)
                }

                // A finger moving down gives a positive delta, which lowers the offset and brings
                // earlier items toward the centre.
                scrollOffset -= deltaY
                clampScrollOffset()

                if (isDragging) {
                    updateSelectedIndex()
                }

                invalidate()
                lastTouchY = event.y
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val finalDeltaY = abs(event.y - downY)

                if (!isDragging && finalDeltaY <= touchSlop) {
                    // 点击事件
                    scrollOffset = downOffset
                    clampScrollOffset()
                    updateSelectedIndex()
                    invalidate()
                    // 处理点击选中
                    val clickedIndex =
                        ((event.y - height / 2f + scrollOffset) / itemHeight).roundToInt()
                    if (clickedIndex in items.indices) {
                        animateToIndex(clickedIndex)
                        // The selection is set and reported at once, before the snap animation
                        // ends.
                        if (clickedIndex != selectedIndex) {
                            selectedIndex = clickedIndex
                            onItemSelectedListener?.invoke(selectedIndex, items[selectedIndex])
                        }
                    }
                } else {
                    // 滑动事件
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                    // The 1000 ms unit gives pixels per second, capped at the platform's maximum
                    // fling speed.
                    val velocity = velocityTracker.yVelocity.toInt()
                    if (abs(velocity) > minFlingVelocity) {
                        // 快速滑动，惯性滚动
                        fling(velocity)
                    } else {
                        // 慢速滑动，调整到最近的项
                        if (items.isNotEmpty()) {
                            val nearestIndex = (scrollOffset / itemHeight).roundToInt()
                            animateToIndex(nearestIndex)
                        }
                    }
                }

                // Clearing the tracker keeps this gesture's motion out of the next velocity.
                velocityTracker.clear()
                isDragging = false
                return true
            }
        }

        return super.onTouchEvent(event)
    }

    private fun fling(velocityY: Int) {
        if (items.isEmpty()) return

        val maxY = (items.size - 1) * itemHeight
        scroller.fling(
            0, scrollOffset.toInt(),
            0, -velocityY,
            0, 0,
            0, maxY.toInt()
        )
        isFlinging = true
        invalidate()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
