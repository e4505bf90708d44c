/*
 * Turns each LoginEvent from the view model into a UI action on the activity. Google and Kakao
 * sign-ins are launched as coroutines in the activity's lifecycleScope, so collect returns before
 * they finish. Facebook is started through the shared login manager. A LoginSuccess event is
 * mapped to parameters for LoginSuccessHandler. Error and cancel events show toasts and re-enable
 * buttons, and the activity's registerResult is shared with the sign-in collectors and handlers.
 */
package com.soldetra.feature.account.impl.ui.login

import android.util.Log
import android.view.Gravity
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.soldetra.core.analytics.ext.RegisterResult
import com.soldetra.feature.account.impl.R
import kotlinx.coroutines.launch
import app.config.RouterConfig
import timber.log.Timber
import java.util.ArrayList

class LoginEventCollector(private val activity: LoginAccountActivity) {

    suspend fun collect(event: LoginEvent) {
        when (event) {
            is LoginStarted -> {
                // Only the Google button is disabled here, whereas the Kakao and Facebook branches
                // disable all buttons.
                activity.binding.btnGoogleLogin.isEnabled = false
                // Launched rather than awaited, so the sign-in runs in its own coroutine tied to
                // the activity's lifecycle.
                activity.lifecycleScope.launch {
                    GoogleSignInCollector(activity).run()
                }
            }

            is StartKakaoLogin -> {
                activity.disableButtons()
                activity.lifecycleScope.launch {
                    KakaoSignInCollector(activity).run()
                }
            }

            is FacebookLoginRequested -> {
                activity.disableButtons()
                // These are the read permissions requested from Facebook, public profile and
                // email.
                val permissions: Collection<String> = listOf("public_profile", "email")
                val loginManager = FacebookLoginManagerHolder.loginManager
                // Only read permissions may be requested here; the SDK rejects publish or manage
                // permissions with a FacebookException before a request is built.
                loginManager.logInWithReadPermissions(activity, permissions)
            }

            is LoginSuccess -> {
                // The success toast is shown even when the event's result is null. In that case
                // nothing further happens.
                Toast.makeText(activity, R.string.login_success, Toast.LENGTH_SHORT).show()
                Timber.d("LoginEvent.Success: ${event.result}")
                event.result?.let { result ->
                    val dateFormat = LoginSuccessHandler.dateFormat
                    // Name and avatar come from the first student only. With an empty list both
                    // are null.
                    val firstStudent = result.students.firstOrNull()
                    val params = com.soldetra.feature.account.impl.ui.login.LoginSuccessParams(
                        token = result.token,
                        userId = result.userId,
                        userName = firstStudent?.name,
                        avatar = firstStudent?.avatar,
                        userType = result.userType,
                        isVip = result.vipInfo.isVip(),
                        weeklyGoal = result.weeklyGoal,
                        isNewUser = result.isNewUser,
                        loginType = activity.registerType.value,
                        needOnboarding = result.needOnboarding
                    )
                    // All trackers, billing warm-up and the event bus are taken from the activity
                    // and handed over in a single call.
                    LoginSuccessHandler.handleLoginSuccess(
                        activity = activity,
                        params = params,
                        analyticsTracker = activity.analyticsTracker,
                        appsFlyerTracker = activity.appsFlyerTracker,
                        uxCamTracker = activity.eventLogger,
                        velvaTroTracker = activity.analyticsManager,
                        billingWarmUp = activity.billingWarmUp,
                        eventBus = activity.eventHandler
                    )
                }
            }


            // Unlike ErrorMessage, this branch leaves registerResult unchanged.
            LoginCancelled -> {
                Toast.makeText(activity, R.string.login_event_cancelled, Toast.LENGTH_SHORT).show()
                //更新注册结果
                activity.enableButtons()
            }

            is ErrorMessage -> {
                // A null or blank message falls back to the generic unknown-error string, e.g. a
                // message of only spaces shows error_unknown.
                val msg = event.message?.takeIf { it.isNotBlank() } ?: activity.getString(R.string.error_unknown)
                ToastUtils.showShort(msg)
                //更新注册结果
                activity.apply {
                    // An earlier CANCEL or SUCCESS is kept. For example, after a Google cancel set
                    // CANCEL, a later ErrorMessage does not overwrite it with FAIL.
                    if (registerResult != RegisterResult.CANCEL && registerResult != RegisterResult.SUCCESS) {
                        registerResult = RegisterResult.FAIL
                    }
                }
                activity.enableButtons()
            }

            is KakaoNeedBinding -> {
                val configs = event.phoneConfigs
                // With no phone configs there is nothing to bind, so a centered error toast is
                // shown and no navigation occurs.
                if (configs.isEmpty()) {
                    // 错误提示
                    val toast = Toast.makeText(activity, R.string.error_unknown, Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                } else {
                    // The quick-logon info and a new ArrayList copy of the configs are passed as
                    // extras to the Kakao bind-phone route.
                    RouterConfig.config.build("/account/kakaoAccountBindPhone")
                        .withParcelable("quickLogonInfo", event.quickLogonInfo)
                        .withParcelableArrayList("phone_configs", ArrayList(configs))
                        .navigation(activity)
                }

            }

            // LoginCompleted is handled by the activity itself.
            else -> Unit
        }
    }
}
