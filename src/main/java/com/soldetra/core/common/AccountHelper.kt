/*
 * Holds the signed-in account's state in process-wide mutable fields and keeps them consistent
 * with the shared common request params and disk storage. The setters first change the in-memory
 * field and userInfo (creating an empty UserInfo when none exists), then optionally persist both
 * the whole UserInfo and the single value. logout runs those setters with disk writes, clears the
 * token and stored values, and restarts the task at the login screen. localizeUrl is independent
 * of the account state and only rewrites a URL's lang parameter.
 */
package com.soldetra.core.common

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.util.Log

import androidx.core.os.LocaleListCompat

import com.soldetra.core.common.auth.AccountPreferenceStorage
import com.soldetra.core.common.auth.AuthTokenStorage
import com.soldetra.core.common.bean.UserInfo
import com.soldetra.core.common.locale.AppLocale
import com.soldetra.core.common.locale.LocalizationManager

import java.util.Locale

object AccountHelper {
    /**
     * Null until state is restored or a setter creates one; the setters below fill it with an
     * empty UserInfo before changing a field.
     */
    var userInfo: UserInfo? = null
    /**
     * An empty string means signed out; setToken and logout store "" rather than null.
     */
    var token: String = ""
    var needOnboarding: Boolean = false

    /**
     * Invoked first in logout, while userInfo and token still hold the old account's values.
     */
    var logoutCallback: (() -> Unit)? = null

    /**
     * Returns [baseUrl] with its "lang" query parameter set to the current app language.
     */
    fun localizeUrl(baseUrl: String): String {
        // A blank URL is returned unchanged without parsing.
        if (baseUrl.isBlank()) {
            return baseUrl
        }
        // The language falls back step by step, and each candidate must pass isValidLanguageTag;
        // for example AppLocale.French yields "fr-fr" directly, while an invalid or null candidate
        // moves on to the next source.
        val appLocale = LocalizationManager.currentLocale
        val preferred = when (appLocale) {
            AppLocale.EnglishUs -> "en-us"
            AppLocale.SpanishSpain -> "es-es"
            AppLocale.Portuguese -> "pt-pt"
            AppLocale.French -> "fr-fr"
            AppLocale.German -> "de-de"
            AppLocale.Italian -> "it-it"
            AppLocale.Dutch -> "nl-nl"
            AppLocale.Polish -> "pl-pl"
            AppLocale.Turkish -> "tr-tr"
            AppLocale.Indonesian -> "id-id"
            AppLocale.Vietnamese -> "vi-vn"
            AppLocale.Russian -> "ru-ru"
            AppLocale.Hindi -> "hi-in"
            AppLocale.Thai -> "th-th"
            AppLocale.Japanese -> "ja-jp"
            AppLocale.Korean -> "ko-kr"
            AppLocale.ChineseSimplified -> "zh-cn"
            AppLocale.ChineseTraditional -> "zh-tw"
            AppLocale.Arabic -> "ar-ae"
            // System has no fixed tag, so it falls through to primaryTag(), then to the part of
            // the app tags before the first comma ("en-US,fr-FR" gives "en-US"), then to the
            // adjusted default locale, then to Locale.getDefault().
            AppLocale.System -> null
        }?.takeIf(LocalizationManager::isValidLanguageTag)
            ?: appLocale.primaryTag().takeIf(LocalizationManager::isValidLanguageTag)
            ?: LocalizationManager.applicationLanguageTags
                .let { tags -> tags.substringBefore(',', missingDelimiterValue = tags) }
                .takeIf(LocalizationManager::isValidLanguageTag)
            ?: LocaleListCompat.getAdjustedDefault()[0]?.toLanguageTag()
            ?.takeIf(LocalizationManager::isValidLanguageTag)
            ?: Locale.getDefault().toLanguageTag()
        // Lowercases and turns underscores into hyphens, so a tag such as pt_BR from a fallback
        // source becomes pt-br.
        val normalized = preferred.replace('_', '-').lowercase(Locale.ROOT)
        // If every source yields a blank tag, the URL is left as is rather than getting an empty
        // lang value.
        if (normalized.isBlank()) {
            return baseUrl
        }
        val uri = Uri.parse(baseUrl)
        // The query is rebuilt instead of edited: every parameter except any case variant of lang
        // is added back with all its values, so "page?a=1&LANG=en" with French becomes
        // "page?a=1&lang=fr-fr"; values of a repeated name end up grouped together.
        val builder = uri.buildUpon().clearQuery()
        uri.queryParameterNames.filterNot { it.equals("lang", ignoreCase = true) }.forEach { name ->
            uri.getQueryParameters(name).forEach { value ->
                builder.appendQueryParameter(name, value)
            }
        }
        builder.appendQueryParameter("lang", normalized)
        return builder.build().toString()
    }

    /**
     * Updates the field and the token in the common params together, so requests use the new value
     * at once.
     */
    fun setToken(token: String, toDisk: Boolean) {
        this.token = token
        AppHelper.updateCommonParams {
            it.copy(token = token)
        }
        // A blank token is persisted as null, which clears the stored token instead of saving an
        // empty string.
        if (toDisk) {
            AuthTokenStorage.persistAsync(token.takeIf { it.isNotBlank() })
        }
    }

    /**
     * The flag is kept both in its own field and inside userInfo; with toDisk, both the whole
     * UserInfo and the separate flag are written.
     */
    fun setNeedOnboarding(needOnboarding: Boolean, toDisk: Boolean) {
        this.needOnboarding = needOnboarding
        
        // 更新userInfo中的字段
        val info = this.userInfo ?: UserInfo()
        info.needOnboarding = needOnboarding
        this.userInfo = info
        if (toDisk) {
            AccountPreferenceStorage.persistUserInfo(info)
        }
        
        if (toDisk) {
            AccountPreferenceStorage.persistNeedOnBoarding(needOnboarding)
        }
    }

    /**
     * Changes only userInfo.isVip; there is no separate VIP field in this object. With toDisk, the
     * UserInfo and the single VIP value are both persisted.
     */
    fun setVip(isVip: Boolean, toDisk: Boolean) {
        val info = this.userInfo ?: UserInfo()
        info.isVip = isVip
        this.userInfo = info
        if (toDisk) {
            AccountPreferenceStorage.persistUserInfo(info)
        }
        
        if (toDisk) {
            AccountPreferenceStorage.persistVipStatus(isVip)
        }
    }


    /**
     * Same pattern as setVip: userInfo is updated or created, then the UserInfo and the separate
     * goal value are persisted when toDisk is true.
     */
    fun setWeeklyGoal(weeklyGoal: Int, toDisk: Boolean) {
        val info = this.userInfo ?: UserInfo()
        info.weeklyGoal = weeklyGoal
        this.userInfo = info
        if (toDisk) {
            AccountPreferenceStorage.persistUserInfo(info)
        }
        
        if (toDisk) {
            AccountPreferenceStorage.persistWeeklyGoal(weeklyGoal)
        }
    }

    fun logout() {
        logoutCallback?.invoke()
        // These setters write their reset values to disk and recreate userInfo if it was null, so
        // userInfo must be set to null only after them, as the next lines do.
        setWeeklyGoal(0, toDisk = true)
        setNeedOnboarding(false, toDisk = true)
        setVip(false, toDisk = true)
        userInfo = null
        AccountPreferenceStorage.persistUserInfo(null)

        // toDisk is false because the stored token is cleared by the persistAsync(null) call
        // below.
        setToken("", toDisk = false)
        
        AccountPreferenceStorage.persistFcmToken("")

        AuthTokenStorage.persistAsync(null)

        // 默认跳转登录页
        val context = AppHelper.context
        // Without an application context the state is still cleared; only the navigation is
        // skipped.
        if (context == null) {
            Log.w("AccountHelper", "logout: application context is null, skip launching login activity")
            return
        }
        // The login screen is named by a string, so renaming or moving that class is not caught at
        // compile time. makeRestartActivityTask clears the current task, so the user cannot go
        // back into the signed-out screens.
        val intent = Intent.makeRestartActivityTask(
            ComponentName(context, "com.soldetra.feature.account.impl.ui.login.LoginAccountActivity")
        )
        // A failed launch is only logged; logout has already cleared all state.
        runCatching {
            context.startActivity(intent)
        }.onFailure { throwable ->
            Log.e("AccountHelper", "logout: failed to launch login activity", throwable)
        }
    }

    /**
     * Unlike the other setters, this one always persists, both the full UserInfo and the separate
     * VIP value; isVipPlus, membershipStatus and validUntilDate are stored only inside UserInfo.
     */
    fun updateMembership(isVip: Boolean, isVipPlus: Boolean, membershipStatus: String?, validUntilDate: String?) {
        val info = this.userInfo ?: UserInfo()
        info.isVip = isVip
        info.isVipPlus = isVipPlus
        info.membershipStatus = membershipStatus
        info.validUntilDate = validUntilDate
        this.userInfo = info
        AccountPreferenceStorage.persistUserInfo(info)
        AccountPreferenceStorage.persistVipStatus(isVip)
    }
}
