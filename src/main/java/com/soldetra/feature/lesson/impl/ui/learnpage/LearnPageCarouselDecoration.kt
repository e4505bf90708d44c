/*
 * Draws connector lines between neighbouring carousel blocks and adds a gap between them.
 * getItemOffsets gives every item after the first an itemSpacing gap on the side that faces the
 * previous item. onDraw walks the attached children in child order and pairs each one with the
 * previous child when their adapter positions differ by one. For each pair it finds both blocks'
 * indicatorDot, maps the dots into RecyclerView coordinates with each block's scale applied, and
 * draws either a solid or a dashed line. statusProvider chooses the line style, and both paints
 * are built once and reused for every frame.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PathEffect
import android.graphics.Rect
import android.view.View
import com.soldetra.feature.lesson.impl.R
import com.soldetra.feature.lesson.impl.domain.learnpage.entity.LearnStatus
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * 1. 좌우로 이웃한 블록의 점 사이에 가로 연결선 그리기,
 * 2. 블록 사이 여백 제공.
 *
 * onDraw 는 뷰 좌표계만 사용하므로 RTL 환경에서도 자연스럽게 좌↔우가 뒤집힘. */
class LearnPageCarouselDecoration(
    private val itemSpacing: Int,
    private val strokeWidth: Float,
    dashOn: Float,
    dashOff: Float,
    private val dotSpacing: Float,
    private val statusProvider: (Int) -> LearnStatus?,
) : RecyclerView.ItemDecoration() {

    /**
     * Used only when statusProvider reports DONE for the lower position of a pair.
     */
    private val doneLinePaint = makeLinePaint(strokeWidth, pathEffect = null)
    /**
     * Used for every other status, including null, and phase 0 starts the dash pattern at leftEnd.
     */
    private val pendingLinePaint = makeLinePaint(
        strokeWidth,
        DashPathEffect(floatArrayOf(dashOn, dashOff), 0f),
    )

    /**
     * The two paints differ only in pathEffect, and round caps extend each line end by half the
     * stroke width.
     */
    private fun makeLinePaint(width: Float, pathEffect: PathEffect?) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = width
        strokeCap = Paint.Cap.ROUND
        // 반투명 흰색
        color = 0x80FFFFFF.toInt()
        this.pathEffect = pathEffect
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val p = parent.getChildAdapterPosition(view)
        // Position 0 gets no gap, and neither does NO_POSITION (-1), because both fail p > 0.
        val extra = if (p > 0) itemSpacing else 0
        // RTL 에서 LM 과 좌표계가 뒤집힘
        if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            // In RTL the previous item sits to the right, so the gap goes on the right edge.
            outRect.left = 0
            outRect.right = extra
        } else {
            outRect.left = extra
            outRect.right = 0
        }
        outRect.top = 0
        outRect.bottom = 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val nCh = parent.childCount
        // With fewer than two attached children there is no pair to connect.
        if (nCh < 2) return
        var prev: View? = null
        var prevPos = RecyclerView.NO_POSITION
        for (i in 0 until nCh) {
            val child = parent.getChildAt(i) ?: continue
            val pos = parent.getChildAdapterPosition(child)
            if (pos == RecyclerView.NO_POSITION) continue
            // Only children with a valid position update prev, so a jump such as 3 then 5 draws
            // nothing.
            if (prev != null && abs(pos - prevPos) == 1) {
                // LTR/RTL 상관없이 prev, cur 을 좌→우 순서로 정렬.
                val (left, right, lo) = if (prev.left <= child.left) {
                    Triple(prev, child, minOf(prevPos, pos))
                } else {
                    Triple(child, prev, minOf(prevPos, pos))
                }
                // Prefers the bound LearnTabViewHolder binding and falls back to a lookup by id
                // for other holders.
                val leftDot = (parent.getChildViewHolder(left) as? LearnTabViewHolder)?.binding?.indicatorDot
                    ?: left.findViewById<View?>(R.id.indicatorDot)
                val rightDot = (parent.getChildViewHolder(right) as? LearnTabViewHolder)?.binding?.indicatorDot
                    ?: right.findViewById<View?>(R.id.indicatorDot)
                if (leftDot != null && rightDot != null) {
                    // 블록에 적용된 scale — dot 의 로컬 좌표/크기에 곱해야 RV 좌표와 일치.
                    val leftScale = if (left.scaleX > 0f) left.scaleX else 1f
                    val rightScale = if (right.scaleX > 0f) right.scaleX else 1f

                    // left 블록 기준 leftDot 의 로컬 좌표 합산
                    var leftDotLocalX = 0
                    // Adds each view's left while walking up the parent chain until it reaches the
                    // block, and stops early if a parent is not a View.
                    var anc: View? = leftDot
                    while (anc !== left) {
                        leftDotLocalX += anc!!.left
                        anc = if (anc.parent is View) anc.parent as View else null
                        if (anc == null) break
                    }
                    var leftDotLocalY = 0
                    anc = leftDot
                    while (anc !== left) {
                        leftDotLocalY += anc!!.top
                        anc = if (anc.parent is View) anc.parent as View else null
                        if (anc == null) break
                    }
                    // right 블록 기준 rightDot 의 로컬 좌표 합산
                    var rightDotLocalX = 0
                    anc = rightDot
                    while (anc !== right) {
                        rightDotLocalX += anc!!.left
                        anc = if (anc.parent is View) anc.parent as View else null
                        if (anc == null) break
                    }
                    var rightDotLocalY = 0
                    anc = rightDot
                    while (anc !== right) {
                        rightDotLocalY += anc!!.top
                        anc = if (anc.parent is View) anc.parent as View else null
                        if (anc == null) break
                    }

                    // RV 좌표에서 각 dot 의 세로 중심. 블록은 중심 기준으로 scale 됨.
                    val leftDivY =
                        left.top + left.height * (1f - leftScale) / 2f + (leftDotLocalY + leftDot.height / 2f) * leftScale
                    // For example, with top 100, height 200, scale 0.8, dot localY 50 and dot
                    // height 10: 100 + 200 × 0.2 / 2 = 120, then 120 + (50 + 5) × 0.8 = 164.
                    val rightDivY =
                        right.top + right.height * (1f - rightScale) / 2f + (rightDotLocalY + rightDot.height / 2f) * rightScale
                    // 선은 leftDot 오른쪽 끝 + dotSpacing 에서 rightDot 왼쪽 끝 - dotSpacing 까지 (모두 scale 적용).
                    //   leftEnd    = leftBlockLeft  + leftBlockWidth  * (1 - leftScale)/2  + (leftDotLocalX + leftDot.width + dotSpacing) * leftScale
                    //   rightStart = rightBlockLeft + rightBlockWidth * (1 - rightScale)/2 + (rightDotLocalX - dotSpacing) * rightScale
                    val leftEnd =
                        left.left + left.width * (1f - leftScale) / 2f + (leftDotLocalX + leftDot.width + dotSpacing) * leftScale
                    val rightStart =
                        right.left + right.width * (1f - rightScale) / 2f + (rightDotLocalX - dotSpacing) * rightScale
                    // A gap shorter than the stroke width draws nothing, e.g. leftEnd 174 and
                    // rightStart 180 with strokeWidth 8, which also rules out a reversed line.
                    if (rightStart - leftEnd >= strokeWidth) {
                        // The lower position of the pair picks the style, so the line between
                        // items 2 and 3 follows item 2's status.
                        val paint = when (statusProvider(lo)) {
                            LearnStatus.DONE -> doneLinePaint
                            else -> pendingLinePaint
                        }
                        c.drawLine(leftEnd, leftDivY, rightStart, rightDivY, paint)
                    }
                }
            }
            // prev advances after every valid child, whether or not a line was drawn, so each
            // adjacent pair is checked once.
            prev = child
            prevPos = pos
        }
    }
}
