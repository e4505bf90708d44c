/*
 * Runs a Kakao login and passes the returned access token to the view model. A user cancel is
 * tracked as a cancel with a toast, and other exceptions go to the view model as failures. In both
 * cases registerResult is set, and the finally block restores the buttons on every outcome.
 */
package com.soldetra.feature.account.impl.ui.login

import com.blankj.utilcode.util.ToastUtils
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.soldetra.core.analytics.ext.RegisterResult
import com.soldetra.core.analytics.ext.RegisterType
import com.soldetra.core.analytics.ext.trackUserAuthCancel
import com.soldetra.feature.account.impl.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import timber.log.Timber

class KakaoSignInCollector(private val activity: LoginAccountActivity) {

    // Runs the Kakao sign-in; buttons are re-enabled whatever the outcome
    suspend fun run() {
        try {
            val token = KakaoHelper.login(activity)
            activity.viewModel.onKakaoSignInSuccess(token.accessToken)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Only a ClientError whose reason is Cancelled counts as a user cancel. Any other
            // ClientError cause falls through to the failure branch.
            if (e is ClientError && e.reason == ClientErrorCause.Cancelled) {
                val model = activity.viewModel
                Timber.w("LoginViewModel onKakaoSignInCancelled: User cancelled")
                model.mutableUiState.update { it.copy(false, null) }
                model.analyticsTracker.trackUserAuthCancel(RegisterType.KAKAO.value)
                activity.apply {
                    registerResult = RegisterResult.CANCEL
                }
                ToastUtils.showShort(activity.getString(R.string.login_cancelled))
            } else {
                // If the exception has no message, its toString text is passed instead, so the
                // failure text is never null.
                activity.viewModel.onKakaoSignInFailed(e.message ?: e.toString())
                activity.apply {
                    registerResult = RegisterResult.FAIL
                }
            }
        } finally {
            // Buttons are re-enabled after success, cancel, failure or coroutine cancellation
            // alike.
            activity.enableButtons()
        }
    }
}
