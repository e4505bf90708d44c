/*
 * Refreshes list-driven fragment state by calling updateSelectedCard, applyCarouselScale and
 * scheduleTabRefresh, in that order, in every mode. Only mode 2 passes false to
 * applyCarouselScale. Modes 1 and 3 and the else branch return early when fragment._binding is
 * null, while modes 0 and 2 skip that check. Mode 0 also queues a further run.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

import androidx.recyclerview.widget.RecyclerView

class RecyclerTaskRunnable(
    val fragment: LearnPageFragment,
    val recyclerView: RecyclerView,
    val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                fragment.updateSelectedCard(recyclerView)
                fragment.applyCarouselScale(recyclerView, true)
                fragment.scheduleTabRefresh(recyclerView)
                // Mode 4 falls into the else branch, which repeats the same refresh on a later
                // UI-thread pass and skips it if the view has been destroyed.
                recyclerView.post(RecyclerTaskRunnable(fragment, recyclerView, 4))
            }
            1 -> {
                if (fragment._binding == null) {
                    return
                }
                fragment.updateSelectedCard(recyclerView)
                fragment.applyCarouselScale(recyclerView, true)
                fragment.scheduleTabRefresh(recyclerView)
            }
            2 -> {
                fragment.updateSelectedCard(recyclerView)
                fragment.applyCarouselScale(recyclerView, false)
                fragment.scheduleTabRefresh(recyclerView)
            }
            3 -> {
                if (fragment._binding == null) {
                    return
                }
                fragment.updateSelectedCard(recyclerView)
                fragment.applyCarouselScale(recyclerView, true)
                fragment.scheduleTabRefresh(recyclerView)
            }
            else -> {
                if (fragment._binding == null) {
                    return
                }
                fragment.updateSelectedCard(recyclerView)
                fragment.applyCarouselScale(recyclerView, true)
                fragment.scheduleTabRefresh(recyclerView)
            }
        }
    }
}
