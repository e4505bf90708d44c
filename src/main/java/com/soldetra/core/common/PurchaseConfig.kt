package com.soldetra.core.common

import android.content.Context
import app.config.RouterConfig
import com.soldetra.feature.pay.api.PayHomeEntry

/** The app's purchase entries; the 365 course is bought from the paywall's study-time entry. */
class PurchaseConfig {
    val v365PurchaseEntry = PurchaseEntry(PayHomeEntry.STUDY_TIME)
}

/** Opens the paywall on [entry]; [source] names the screen that sent the user there. */
class PurchaseEntry(private val entry: PayHomeEntry) {
    fun launchPurchase(context: Context, source: String) {
        RouterConfig.config.build("/pay/home")
            .withString("entry", entry.rawValue)
            .withString("source", source)
            .navigation(context)
    }
}
