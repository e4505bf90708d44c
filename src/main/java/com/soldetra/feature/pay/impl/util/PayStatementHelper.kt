/*
 * Makes the terms and privacy phrases in a shared agreement sentence clickable in one or more
 * TextViews. setupStatementSpans builds the sentence from string resources, passes it to
 * buildLinkedText with two link handlers and gives the same result to every view. A tapped link
 * localizes a fixed policy URL and hands it to openPolicyPage, which routes to the in-app web
 * container.
 */
package com.soldetra.feature.pay.impl.util

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.widget.TextView
import app.config.RouterConfig
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import appcontext.AppContextHolder
import com.soldetra.core.common.util.StatementLink
import com.soldetra.core.common.util.buildLinkedText
import com.soldetra.feature.pay.impl.R
import timber.log.Timber

/**
 * 用户协议/隐私政策链接写死在客户端，跳转 URL 由 [AccountHelper.localizeUrl] 处理。
 */
object PayStatementHelper {

    /**
     * Blank URLs are ignored.
     */
    fun openPolicyPage(url: String) {
        if (url.isNotBlank()) {
            // Without an application context, the launch is skipped with a warning instead of
            // failing.
            val context = AppContextHolder.context ?: run {
                Timber.w("PayStatementHelper: application context is null, skip launching policy")
                return
            }
            RouterConfig.config.build("/h5/container")
                .withString("url", url)
                .navigation(context)
        }
    }

    fun setupStatementSpans(
        textViews: Array<TextView>,
        linkColorHex: String,
    ) {
        // Strings are resolved through the first view's context, so an empty array must return
        // before that lookup.
        if (textViews.isEmpty()) return
        val context = textViews.first().context

        val termsTos = context.getString(R.string.pay_statement_terms_tos_link)
        val termsPrivacy = context.getString(R.string.pay_statement_terms_privacy_link)
        val hint = context.getString(R.string.pay_statement_terms_html, termsTos, termsPrivacy)

        // A null result leaves every view's text unchanged.
        val linkedContent = buildLinkedText(
            hint,
            linkColorHex,
            listOf(
                StatementLink(termsTos) {
                    openPolicyPage(AccountHelper.localizeUrl("https://policy.example/app/agreement/tos/?lang="))
                },
                StatementLink(termsPrivacy) {
                    openPolicyPage(AccountHelper.localizeUrl("https://policy.example/app/agreement/privacy/?lang="))
                }
            )
        ) ?: return

        textViews.forEach { textView ->
            textView.text = linkedContent
            // LinkMovementMethod makes the clickable spans respond to taps, and the transparent
            // highlight hides the background shown on press.
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.highlightColor = Color.TRANSPARENT
        }
    }
}
