/*
 * Runs a credential request alongside a window-focus watch, so a 3000ms wait can tell a stalled
 * request from one whose sign-in UI took focus. The AtomicBoolean is shared between the
 * main-thread listener and this coroutine. The listener is attached before the timed wait and
 * detached in finally, whichever way the call ends.
 */
package com.soldetra.feature.account.impl.internal

import android.app.Activity
import android.view.ViewTreeObserver
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import timber.log.Timber

/**
 * 3000ms 안에 응답이 없고 로그인 UI도 나타나지 않았다면 요청을 취소하고 타임아웃 예외를 던진다.
 * 로그인 UI가 이미 표시되었다면 응답을 계속 기다린다.
 */
internal suspend inline fun CoroutineScope.getCredentialWithUiAwareLayer1Timeout(
    authManager: GoogleAuthManagerImpl,
    activity: Activity,
    request: GetCredentialRequest,
): GetCredentialResponse {
    val signInUiAppeared = AtomicBoolean(false)
    val focusListener = Ref.ObjectRef<ViewTreeObserver.OnWindowFocusChangeListener?>()

    val responseDeferred = async { requestCredential(authManager, activity, request) }

    try {
        // View tree observers are touched on the main thread.
        withContext(Dispatchers.Main) {
            addWindowFocusListener(focusListener, activity, signInUiAppeared)
        }

        return try {
            withTimeout(3000L) {
                awaitCredentialResponse(responseDeferred)
            }
        } catch (e: TimeoutCancellationException) {
            if (!signInUiAppeared.get()) {
                // Cancelling the deferred stops the pending getCredential call before the timeout
                // reaches the caller.
                responseDeferred.cancel()
                Timber.d("GoogleAuth Layer 1 timeout and no UI appearance detected -> cancel request and fallback")
                throw e
            }

            Timber.d("GoogleAuth Layer 1 exceeded 3000ms, but sign-in UI is shown; keep waiting")
            awaitCredentialResponse(responseDeferred)
        }
    } finally {
        // NonCancellable lets the removal run even if the calling coroutine has been cancelled.
        withContext(NonCancellable + Dispatchers.Main) {
            removeWindowFocusListener(focusListener, activity)
        }
    }
}
