/*
 * Fills an EventParams with the "app_home_dino_greet" action and the greeting text given at
 * construction as its content.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

class DinoGreetViewEvent(private val greetContent: String) : (EventParams) -> Unit {
    override fun invoke(trackPageView: EventParams) {
        trackPageView.setAction("app_home_dino_greet")
        trackPageView.setContent(greetContent)
    }
}
