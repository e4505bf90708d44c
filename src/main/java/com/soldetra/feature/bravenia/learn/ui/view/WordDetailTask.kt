/*
 * Runs delayed work on the view's handler: mode 0 sets up the lifecycle observer, other modes show
 * the guide hand.
 */
package com.soldetra.feature.bravenia.learn.ui.view

class WordDetailTask(private val view: WordDetailView,private val mode:Int) : Runnable {
    override fun run() {
        when(mode){
            0 -> view.setupLifecycleObserver()
            else -> {
                view.guideAnimator.showHand()
            }
        }
    }
}
