/*
 * Runnable that, depending on mode, either applies the measured height of a learn tab holder's
 * extras or recenters its highlight tag.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

class LearnTabTask(
    val holder: LearnTabViewHolder,
    val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            // For modes 0 and 1, a negative height becomes 0 and only a positive height is
            // applied; e.g. 120 gives setExtrasHeight(Integer.MAX_VALUE, 120, false).
            0,
            1 -> {
                holder.measureExtras()
                val height = holder.extrasMeasuredHeight
                val safeHeight = if (height >= 0) height else 0
                if (safeHeight > 0) {
                    holder.setExtrasHeight(
                        Integer.MAX_VALUE,
                        safeHeight,
                        false
                    )
                }
            }

            else -> {
                // Any other mode acts only while the holder is expanded and has an animator.
                if (holder.isExpanded) {
                    val animator = holder.highlightAnimator
                    if (animator != null) {
                        holder.centerHighlightTag()
                    }
                }
            }
        }
    }
}
