/*
 * Fills a text view with a terms-and-privacy sentence whose two embedded phrases are tappable
 * links. useAndPrivacy builds the text and spans, and a tap on either phrase calls openPolicy,
 * which routes to the H5 container with that phrase's localized page address.
 */
package com.soldetra.feature.account.impl.util

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.core.view.isVisible
import app.config.RouterConfig
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.core.common.util.buildLinkedText
import com.soldetra.core.common.util.StatementLink
import timber.log.Timber

internal object AccountSpanUtils {
    fun useAndPrivacy(view: TextView) {
        val termsText = view.context.getString(2132017841)
        val privacyText = view.context.getString(2132017839)
        // Both phrases are formatted into the full sentence, so each StatementLink names text that
        // occurs in fullText.
        val fullText = view.context.getString(2132017840, termsText, privacyText)
        // If buildLinkedText returns null, the method returns here and leaves the view's
        // visibility and text unchanged.
        val builder = buildLinkedText(
            fullText,
            "#4F86D1",
            listOf(
                StatementLink(termsText) { openPolicy(AccountHelper.localizeUrl("https://app.example/agreement/tos/?lang=")) },
                StatementLink(privacyText) { openPolicy(AccountHelper.localizeUrl("https://app.example/agreement/privacy/?lang=")) }
            )
        ) ?: return
        view.isVisible = true
        view.text = builder
        // LinkMovementMethod makes the clickable spans respond to taps, and a highlight color of 0
        // removes the tint normally shown when a link is tapped.
        view.movementMethod = LinkMovementMethod.getInstance()
        view.highlightColor = 0
    }

    /** 在 H5 容器中打开协议页面 */
    private fun openPolicy(url: String) {
        val context = AppHelper.context
        // Routing needs a context, so when none is available the tap only logs a warning.
        if (context == null) {
            Timber.w("openPolicy: application context is null, skip launching privacy policy")
        } else {
            RouterConfig.config.build("/h5/container")
                .withString("url", AccountHelper.localizeUrl(url))
                .navigation(context)
        }
    }
}
