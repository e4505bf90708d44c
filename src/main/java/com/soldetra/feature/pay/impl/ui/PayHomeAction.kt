package com.soldetra.feature.pay.impl.ui

/**
 * The paywall's one-off effects under the names the view model uses: a toast from a string
 * resource, a toast with a text, and the purchase success with the new expiry date.
 */
object PayHomeAction {
    fun ShowToastEffect(resId: Int): PayHomeEffect = com.soldetra.feature.pay.impl.ui.ShowToastEffect(resId)

    fun ShowToastEvent(message: String): PayHomeEffect = ShowToastText(message)

    fun PaySuccessEvent(validUntilDate: String?): PayHomeEffect = PaySuccess(validUntilDate)
}
