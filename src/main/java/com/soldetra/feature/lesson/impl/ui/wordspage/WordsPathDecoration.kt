/*
 * Spaces path cards horizontally, pushes odd positions down by staggerOffset, and draws a
 * connector between each pair of on-screen cards whose adapter positions are consecutive.
 * getItemOffsets handles layout spacing with RTL mirroring. onDraw gathers visible children into a
 * reused list and sorts them by position. For each consecutive pair it draws a curve bitmap when
 * passedProvider holds for both ends, otherwise a row of dots. Both curve bitmaps are loaded once
 * in init and drawn scaled into curveRect.
 */
package com.soldetra.feature.lesson.impl.ui.wordspage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.soldetra.feature.lesson.impl.R

/**
 * 背单词地图路线装饰：给卡片设置左右间距与奇数位的下移交错，并在 position 连号的相邻卡片之间画连接。
 *
 * 两端都满足 `passedProvider` 时画弯弓图片 `img_words_page_curve` / `img_words_page_curve_right`，
 * 否则在 `dashGap > 0` 时画一段点阵虚线。
 */
internal class WordsPathDecoration(
    context: Context,
    private val itemSpacing: Int,
    private val staggerOffset: Int,
    private val dotRadius: Float,
    private val dashGap: Float,
    private val curveStep: Int,
    private val yOffset: Float,
    private val curveWidth: Float,
    private val curveHeight: Float,
    private val passedProvider: (position: Int) -> Boolean,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        // Views with no adapter position, such as ones being removed, get no offsets.
        if (pos == RecyclerView.NO_POSITION || state.itemCount <= 0) {
            outRect.setEmpty()
            return
        }
        // Example: itemSpacing 24 gives h 12. The first item gets left 0 and right 12, a middle
        // one 12 and 12, and the last 12 and 0, so neighbours sit 24 apart and the list ends
        // flush. An odd spacing loses one pixel to integer division.
        val h = itemSpacing / 2
        val isRtl = parent.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val leftGap = if (pos == 0) 0 else h
        val rightGap = if (pos == state.itemCount - 1) 0 else h
        // Under RTL position 0 sits at the right edge, so the two gaps swap sides.
        if (isRtl) {
            outRect.left = rightGap
            outRect.right = leftGap
        } else {
            outRect.left = leftGap
            outRect.right = rightGap
        }
        // Only the top offset shifts, so odd positions 1, 3 and 5 sit lower, giving the zigzag
        // path.
        outRect.top = if (pos % 2 == 1) staggerOffset else 0
    }

    private val leftCurveBitmap: Bitmap
    private val rightCurveBitmap: Bitmap
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = 0x99FFFFFF.toInt() // 白色，约 60% 不透明度
    }
    private val curveRect = RectF()

    /** onDraw 中复用的可见子 View 及其 adapter position，避免每帧分配。 */
    private val visibleChildren = ArrayList<Pair<View, Int>>(16)

    /**
     * Construction throws IllegalStateException if either drawable is not a BitmapDrawable, since
     * onDraw draws raw bitmaps.
     */
    init {
        leftCurveBitmap = (ContextCompat.getDrawable(context, R.drawable.img_words_page_curve) as? BitmapDrawable)
            ?.bitmap
            ?: error("img_words_page_curve missing or not BitmapDrawable")
        rightCurveBitmap = (ContextCompat.getDrawable(context, R.drawable.img_words_page_curve_right) as? BitmapDrawable)
            ?.bitmap
            ?: error("img_words_page_curve_right missing or not BitmapDrawable")
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        if (childCount < 2) return
        // 两卡片锚点距离不超过 gap 时不画连接；点阵虚线两端各内缩 gap / 2
        val gap = curveStep.toFloat()
        val dashDot = gap / 2f

        val visible = visibleChildren
        visible.clear()
        for (i in 0 until childCount) {
            val outerChild = parent.getChildAt(i) ?: continue
            val childPos = parent.getChildAdapterPosition(outerChild)
            if (childPos != RecyclerView.NO_POSITION) {
                visible.add(outerChild to childPos)
            }
        }
        if (visible.size < 2) return
        // Child index order is not relied on; pairs are formed only after sorting by adapter
        // position.
        visible.sortBy { it.second }

        for (j in 0 until visible.size - 1) {
            val (childLeft, positionLeft) = visible[j]
            val (childRight, positionRight) = visible[j + 1]
            // 只连接 position 连号的相邻卡片
            if (positionRight != positionLeft + 1) continue

            // Anchors are each card's horizontal centre and its top plus yOffset; x and y include
            // translation, so anchors follow animating views.
            val x0 = childLeft.x + childLeft.width / 2f
            val y0 = childLeft.y + yOffset
            val x1 = childRight.x + childRight.width / 2f
            val y1 = childRight.y + yOffset

            val dxFull = x1 - x0
            val dyFull = y1 - y0
            // Squared lengths avoid a sqrt: with curveStep 20, anchors 15 px apart are skipped.
            if (dxFull * dxFull + dyFull * dyFull <= gap * gap) continue

            if (passedProvider(positionLeft) && passedProvider(positionRight)) {
                // 按两端高低关系选择左/右弯弓图片，居中画在两锚点中间
                val centerX = (x0 + x1) / 2f
                val centerY = (y0 + y1) / 2f
                val halfW = curveWidth / 2f
                val halfH = curveHeight / 2f
                curveRect.set(centerX - halfW, centerY - halfH, centerX + halfW, centerY + halfH)
                // lowerY is the y of the left-hand anchor and upperY that of the right one.
                // Because screen y grows downward, a path that descends or stays level from left
                // to right uses leftCurveBitmap, and one that rises uses rightCurveBitmap.
                val lowerY = if (x0 <= x1) y0 else y1
                val upperY = if (x0 <= x1) y1 else y0
                val bitmap = if (lowerY <= upperY) leftCurveBitmap else rightCurveBitmap
                canvas.drawBitmap(bitmap, null, curveRect, bitmapPaint)
            } else {
                // 点阵虚线，dashGap <= 0 时不画
                if (dashGap <= 0f) continue
                val dxSeg = x1 - x0
                val dySeg = y1 - y0
                val totalLen = kotlin.math.sqrt((dxSeg * dxSeg + dySeg * dySeg).toDouble()).toFloat()
                // The segment is too short to survive the dashDot trim at both ends, so no dots
                // are drawn.
                if (totalLen <= dashDot * 2f) continue
                val ux = dxSeg / totalLen * dashDot
                val uy = dySeg / totalLen * dashDot
                // 两端沿连线方向各内缩 dashDot
                val startX = x0 + ux
                val startY = y0 + uy
                val endX = x1 - ux
                val endY = y1 - uy
                // 纵向两端再各向外延伸到中点距离的 0.67 倍
                val midY = (startY + endY) / 2f
                // Example: startY 0 and endY 100 give midY 50, dotStartY -33.5 and dotEndY 133.5,
                // so the dot line runs steeper than the anchor line.
                val dotStartY = startY - (midY - startY) * 0.67f
                val dotEndY = endY - (midY - endY) * 0.67f
                val dx = endX - startX
                val dy = dotEndY - dotStartY
                val availableLen = kotlin.math.sqrt(dx * dx + dy * dy)
                if (availableLen <= 0f) continue
                val uxn = dx / availableLen
                val uyn = dy / availableLen
                // Example: availableLen 100 and dashGap 30 give 3 gaps and 4 dots spanning 90; the
                // leftover 10 is split, so dots sit at offsets 5, 35, 65 and 95.
                val segmentCount = (availableLen / dashGap).toInt()
                val actualCount = segmentCount + 1
                val totalDashSpan = segmentCount * dashGap
                val leftover = availableLen - totalDashSpan
                // 剩余长度两端平分，使点阵在线段内居中
                val baseStart = leftover / 2f
                for (i in 0 until actualCount) {
                    val offset = baseStart + i * dashGap
                    val dotX = startX + offset * uxn
                    val dotY = dotStartY + offset * uyn
                    canvas.drawCircle(dotX, dotY, dotRadius, dotPaint)
                }
            }
        }
    }
}
