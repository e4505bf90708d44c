/*
 * Applies the login screen's load result to the activity: it rebuilds the country configs,
 * resolves the country code, then decides which login buttons show. Country code KR, codes that
 * CountryCodes flags as special, and all other codes each get their own button layout. The
 * server's method list and the AppHelper phone flag decide each button. Errors and successes
 * without data both end in showPhoneState.
 */
package com.soldetra.feature.account.impl.ui.login

import android.view.View
import androidx.core.view.isVisible
import locale.codes.CountryCodes
import com.soldetra.core.common.AppHelper
import com.soldetra.feature.account.impl.R
import com.soldetra.feature.account.impl.data.net.PhoneConfigs

internal fun handleLoginUiEvent(
    activity: LoginAccountActivity,
    event: LoginUiEvent
) {
    when (event) {
        is SuccessResult -> {
            activity.binding.run {
                // A success without data is handled like a failed load.
                val result = event.result ?: return activity.showPhoneState()
                // Each config is copied, and a null list becomes an empty ArrayList, which the
                // fallback check below relies on.
                activity.countryConfigs = result.phoneConfigs
                    ?.map { it.copy() }
                    ?.toCollection(ArrayList())
                    ?: ArrayList()
                activity.selectCountry(result.countryCode)
                // phoneConfigs is a separate read-only snapshot, so any later change to
                // countryConfigs needs it set again, as the fallback does.
                activity.phoneConfigs = activity.countryConfigs.toList()
                activity.countryCode = activity.resolveCountryCode(result.countryCode)
                heroLogo.setImageResource(
                    if (CountryCodes.isSpecialCode(activity.countryCode)) {
                        R.drawable.icon_tick_public
                    } else {
                        R.drawable.icon_share_public
                    }
                )
                // A null method list counts as empty and takes the branch that enables both flags.
                val options = result.loginMethods ?: emptyList()
                val defaultCountryCode = result.countryCode
                // Fall back to built-in phone configs when the server sends none
                if (AppHelper.isPhoneLoginVisible && activity.countryConfigs.isEmpty()) {
                    activity.countryConfigs = arrayListOf(
                        PhoneConfigs("+971", "", "", "AE", true),
                        PhoneConfigs("+966", "", "", "SA", false)
                    )
                    // Repeats the select, snapshot and resolve steps so phoneConfigs and
                    // countryCode reflect the fallback list.
                    activity.selectCountry(defaultCountryCode)
                    activity.phoneConfigs = activity.countryConfigs.toList()
                    activity.countryCode = activity.resolveCountryCode(defaultCountryCode)
                }
                // With no methods, only the two flags change and showPhoneState runs; button
                // visibilities stay as they were.
                if (options.isEmpty()) {
                    activity.countryPickerEnabled = true
                    activity.facebookAllowed = true
                    activity.showPhoneState()
                } else {
                    val country = AppHelper.isPhoneLoginVisible
                    // Phone counts as offered when the server lists PHONE or the AppHelper flag is
                    // set; for example, options [GOOGLE] with the flag on gives true.
                    val isPhoneVisible = "PHONE" in options || country
                    val country0 = "GOOGLE" in options
                    val country1 = "KAKAO" in options
                    val country2 = "FACEBOOK" in options

                    // The picker flag follows Google and facebookAllowed follows Facebook.
                    activity.countryPickerEnabled = country0
                    activity.facebookAllowed = country2

                    if (activity.countryCode == "KR") {
                        activity.resetAnimations()
                        btnKakaoLogin.visibility = if (country1) View.VISIBLE else View.GONE
                        btnGoogleLogin.visibility = View.GONE
                        btnPhoneLogin.visibility = View.GONE
                        llSecondaryLogin.visibility = View.GONE
                        ivGoogleLoginRound.visibility = View.GONE
                        ivFacebookLoginRound.visibility = View.GONE
                        ivPhoneLoginRound.visibility = View.GONE
                        // Kakao stays primary; the other methods go to the secondary row
                        val options = country1 && (isPhoneVisible || country0 || country2)
                        llKrSecondaryLogin.visibility = if (options) View.VISIBLE else View.GONE

                        // Example: options [KAKAO, GOOGLE] with the flag off show the Kakao button
                        // and the more-ways entry; without KAKAO, every control this branch sets
                        // stays hidden.
                        if (options) {
                            ivKrPhoneRound.visibility = if (isPhoneVisible) View.VISIBLE else View.GONE
                            llKrMoreWays.visibility = if (country0 || country2) View.VISIBLE else View.GONE
                            // Here Google and Facebook are reached through llKrMoreWays, not as
                            // separate round icons.
                            ivKrGoogleRound.visibility = View.GONE
                            ivKrFacebookRound.visibility = View.GONE
                            activity.adjustRowMargins()
                        }
                    } else if (CountryCodes.isSpecialCode(activity.countryCode)) {
                        activity.resetAnimations()
                        llKrSecondaryLogin.visibility = View.GONE
                        llSecondaryLogin.visibility = View.VISIBLE
                        btnPhoneLogin.visibility = if (isPhoneVisible) View.VISIBLE else View.GONE
                        btnKakaoLogin.visibility = View.GONE
                        btnGoogleLogin.visibility = View.GONE
                        ivPhoneLoginRound.visibility = View.GONE
                        ivGoogleLoginRound.visibility = if (country0) View.VISIBLE else View.GONE
                        ivFacebookLoginRound.visibility = if (country2) View.VISIBLE else View.GONE
                    } else {
                        // Other countries put Google on the main button and Facebook and phone in
                        // the round icons.
                        activity.resetAnimations()
                        llKrSecondaryLogin.visibility = View.GONE
                        llSecondaryLogin.visibility = View.VISIBLE
                        btnGoogleLogin.visibility = if (country0) View.VISIBLE else View.GONE
                        btnKakaoLogin.visibility = View.GONE
                        btnPhoneLogin.visibility = View.GONE
                        ivGoogleLoginRound.visibility = View.GONE
                        ivFacebookLoginRound.visibility = if (country2) View.VISIBLE else View.GONE
                        ivPhoneLoginRound.visibility = if (isPhoneVisible) View.VISIBLE else View.GONE
                    }

                    // KR requires the row itself to be visible, because its child icons keep their
                    // old visibility whenever the row is hidden. Elsewhere any visible round icon
                    // counts; for example, a non-special, non-KR code with only GOOGLE gives
                    // false, since Google uses the main button.
                    val hasAny = when {
                        activity.countryCode == "KR" -> llKrSecondaryLogin.isVisible &&
                            (ivKrPhoneRound.isVisible || llKrMoreWays.isVisible ||
                                ivKrGoogleRound.isVisible || ivKrFacebookRound.isVisible)
                        else -> ivGoogleLoginRound.isVisible || ivFacebookLoginRound.isVisible ||
                            ivPhoneLoginRound.isVisible
                    }

                    llOtherWays.visibility = if (hasAny) View.VISIBLE else View.GONE
                    activity.adjustStartMargins()
                }
            }
        }

        is ErrorState -> {
            // Errors fall back to the same phone state as a success without data.
            activity.showPhoneState()
        }
    }
}
