/*
 * Routes taps on the login screen's buttons to LoginAccountActivity actions, with the integer mode
 * choosing which button this instance serves. Modes 0, 3 and 8 start Google sign-in, and 5 and any
 * unlisted mode start Facebook. Modes 2, 4 and 7 open phone login, 1 starts Kakao login, 6 fades
 * out the options layout and 10 shows more ways. Every branch ends by reporting the click to
 * SensorsData auto-tracking, even when the action itself is skipped.
 */
package com.soldetra.feature.account.impl.ui.login

import android.view.View
import com.soldetra.core.analytics.ext.trackRegisterClick
import com.soldetra.core.analytics.ext.GoogleSignInPageSource
import com.soldetra.core.analytics.ext.RegisterType
import kotlinx.coroutines.flow.update

class LoginAccountClickListener(
    private val activity: LoginAccountActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val mode = this.mode
        val activity = this.activity
        when (mode) {
            0 -> {
                // Mode 0 tags the Google sign-in with the default page source, while modes 3 and 8
                // use the phone page source.
                activity.loginWithGoogle(GoogleSignInPageSource.DEFAULT_SIGNIN_PAGE)
                com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(
                    v
                )
            }
            1 -> {
                // Ignored while a login is already loading, so repeated taps during loading start
                // nothing.
                if (!activity.viewModel.uiStateFlow.value.isLoading) {
                    activity.registerType = RegisterType.KAKAO
                    activity.registerSubType = null
                    // The register type is stored on the activity before tracking, so the event
                    // reads KAKAO with no subtype.
                    activity.analyticsTracker.trackRegisterClick(activity.registerType, null)
                    val viewModel = activity.viewModel
                    // The loading flag is set and any old error cleared before the event is
                    // emitted, so the UI shows progress before StartKakaoLogin is handled. tryEmit
                    // does not suspend, which a plain click handler requires.
                    viewModel.mutableUiState.update { it.copy(isLoading = true, errorMessage = null) }
                    viewModel.loginEvents.tryEmit(StartKakaoLogin)
                }
                com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(
                    v
                )
            }
            2 -> {
                // Unlike modes 4 and 7, this phone-login entry is blocked while loading.
                if (!activity.viewModel.uiStateFlow.value.isLoading) {
                    activity.openPhoneLogin()
                }
                com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(
                    v
                )
            }
            3 -> {
                activity.loginWithGoogle(GoogleSignInPageSource.PHONE_SIGNIN_PAGE)
                com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(
                    v
                )
            }
            4 -> {
                activity.openPhoneLogin()
                com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(
                    v
                )
            }
            5 -> {
                activity.loginWithFacebook()
                com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(
                    v
                )
            }
            6 -> {
                // While loading, or while the fade below is still marked as running, the tap is
                // only tracked.
                if (activity.viewModel.uiStateFlow.value.isLoading) {
                    com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(
                        v
                    )
                } else if (activity.animating || activity.viewModel.uiStateFlow.value.isLoading) {
                    com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(
                        v
                    )
                } else {
                    // animating is set before the fade starts, so further taps fall into the
                    // branch above until it is reset.
                    activity.animating = true
                    // Cancelling first stops any animation already running on the layout, so the
                    // 180 ms fade starts from the current alpha. resetAccountMethods runs only
                    // when the fade ends normally.
                    activity.binding.loginOptionsLayout.animate().cancel()
                    activity.binding.loginOptionsLayout.animate().alpha(0f)
                        .setDuration(180L)
                        .withEndAction { activity.resetAccountMethods() }
                        .start()
                    com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(
                        v
                    )
                }
            }
            7 -> {
                activity.openPhoneLogin()
                com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(
                    v
                )
            }
            8 -> {
                activity.loginWithGoogle(GoogleSignInPageSource.PHONE_SIGNIN_PAGE)
                com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(
                    v
                )
            }
            10 -> {
                activity.showMoreWays()
                com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(
                    v
                )
            }
            else -> {
                // Any mode without its own case, 9 included, falls back to Facebook login like
                // mode 5.
                activity.loginWithFacebook()
                com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(
                    v
                )
            }
        }
    }
}
