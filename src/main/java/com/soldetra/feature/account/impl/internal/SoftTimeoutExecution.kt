/*
 * Runs a Google credential request in a child coroutine and waits on a shared CompletableDeferred
 * that both the action helper and the Snackbar click handler receive. A focus watcher, installed
 * on the main thread, records when sign-in UI appears. A 15-second main-thread timer shows a
 * Snackbar only if neither a result nor that UI has arrived by then. The helpers share state
 * through atomics and Ref holders that are filled in after the helpers are built, so the watcher
 * is installed before either job starts. However the wait ends, both jobs are cancelled and the UI
 * is cleaned up before the result is logged and returned.
 */
package com.soldetra.feature.account.impl.internal

import android.app.Activity
import android.view.ViewTreeObserver
import androidx.credentials.GetCredentialResponse
import app.google.auth.GoogleAccount
import com.google.android.material.snackbar.Snackbar
import com.soldetra.feature.account.impl.internal.GoogleAuthManagerImpl.Layer
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Executes [action] under a soft-timeout policy.
 *
 * No hard timeout is enforced. If the credential request is not finished and no interactive
 * sign-in UI has appeared after 15 seconds, a Snackbar is displayed.
 *
 * If the user triggered the fallback action and the request failed with
 * [UserTriggeredFallbackException], [onSoftTimeoutAction] runs and that failure is returned.
 */
@Suppress("TooGenericExceptionCaught")
internal suspend fun executeWithSoftTimeout(
    self: GoogleAuthManagerImpl,
    layer: Layer,
    onSoftTimeoutAction: suspend () -> Unit,
    activity: Activity,
    action: suspend () -> GetCredentialResponse,
): Result<GoogleAccount> = coroutineScope {
    // Typed as Result<Any?> so the helpers can complete it generically; the final return narrows
    // it with an unchecked cast.
    val resultDeferred = CompletableDeferred<Result<Any?>>()
    // The focus watcher, the action helper, the timer and the final logging all touch these flags,
    // and they run on different dispatchers, hence the atomics.
    val signInUiAppeared = AtomicBoolean(false)
    val fallbackActionConsumed = AtomicBoolean(false)
    // Ref holders let helpers built earlier see values assigned later; for example, actionJobRef
    // is set only after launch returns.
    val userTriggeredAction = Ref.BooleanRef()
    val snackbarRef = Ref.ObjectRef<Snackbar?>()
    val focusListenerRef = Ref.ObjectRef<ViewTreeObserver.OnWindowFocusChangeListener?>()
    val actionJobRef = Ref.ObjectRef<Job?>()
    val timeoutJobRef = Ref.ObjectRef<Job?>()

    // A null ref is skipped, which happens if setup failed before that job was launched.
    fun cancelJobs() {
        timeoutJobRef.element?.cancel()
        actionJobRef.element?.cancel()
    }

    // Cleanup must still run on the main thread when the surrounding scope is cancelled.
    suspend fun cleanUi() = withContext(NonCancellable + Dispatchers.Main) {
        snackbarRef.element?.dismiss()
        val listener = focusListenerRef.element
        if (listener != null) {
            try {
                activity.window.decorView.viewTreeObserver.removeOnWindowFocusChangeListener(listener)
            } catch (e: Exception) {
                Timber.w(e, "GoogleAuth Failed to remove focus listener")
            }
        }
    }

    // The finally block also runs when the await throws or the caller is cancelled, so jobs and UI
    // never outlive this call.
    val result = try {
        withContext(Dispatchers.Main) {
            // The watcher is registered before the action starts. It gets the shared refs rather than
            // values because timeoutJobRef and snackbarRef are still null here.
            FocusListenerInstaller(
                focusListener = focusListenerRef,
                activity = activity,
                signInUiAppeared = signInUiAppeared,
                softTimeoutJob = timeoutJobRef,
                snackbar = snackbarRef,
                layer = layer,
            ).install()
        }

        // Both jobs are children of coroutineScope, which waits for them. Cancelling them in
        // finally lets the function return as soon as the result is ready.
        actionJobRef.element = launch {
            SoftTimeoutAction(
                action = action,
                manager = self,
                resultDeferred = resultDeferred,
                layer = layer,
                signInUiAppeared = signInUiAppeared,
                userTriggeredAction = userTriggeredAction,
            ).run()
        }

        // If the result arrives after 3 seconds, finally cancels this job while it is still in
        // delay, so no Snackbar is shown.
        timeoutJobRef.element = launch(Dispatchers.Main) {
            delay(15_000L)
            // Both conditions are checked again because either can change during the 15-second
            // delay.
            if (!resultDeferred.isCompleted && !signInUiAppeared.get()) {
                Timber.d("GoogleAuth Layer $layer soft timeout reached, showing Snackbar")
                val onAction = FallbackActionClick(
                    fallbackActionConsumed = fallbackActionConsumed,
                    layer = layer,
                    userTriggeredAction = userTriggeredAction,
                    snackbar = snackbarRef,
                    actionJob = actionJobRef,
                    resultDeferred = resultDeferred,
                )

                // The Snackbar is stored so that cleanUi can dismiss it.
                snackbarRef.element = withContext(Dispatchers.Main) {
                    showSoftTimeoutNotification(
                        activity = activity,
                        layer = layer,
                        manager = self,
                        onActionClick = onAction,
                    )
                }
            }
        }

        resultDeferred.await()
    } finally {
        cancelJobs()
        cleanUi()
    }

    if (result.isSuccess) {
        Timber.d("GoogleAuth Layer $layer finished successfully (signInUiAppeared=${signInUiAppeared.get()}, userTriggeredAction=${userTriggeredAction.element})")
    } else {
        self.logDiagnostic(
            layer = layer,
            phase = "soft_timeout_flow_result_failure",
            throwable = result.exceptionOrNull(),
            extra = "signInUiAppeared=${signInUiAppeared.get()}, userTriggeredAction=${userTriggeredAction.element}",
        )
    }
    // All three conditions must hold. Only then does the callback run, and a new
    // UserTriggeredFallbackException is returned instead of the original failure.
    if (userTriggeredAction.element && fallbackActionConsumed.get() && result.exceptionOrNull() is UserTriggeredFallbackException) {
        onSoftTimeoutAction()
        return@coroutineScope Result.failure(UserTriggeredFallbackException())
    }
    @Suppress("UNCHECKED_CAST")
    (result as Result<GoogleAccount>)
}
