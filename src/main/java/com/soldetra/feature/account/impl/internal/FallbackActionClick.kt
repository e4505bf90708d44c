package com.soldetra.feature.account.impl.internal

import com.google.android.material.snackbar.Snackbar
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import timber.log.Timber

/**
 * Snackbar action click handler.
 *
 * When user taps Snackbar action button, this handler:
 * 1. Marks the action as consumed (idempotent via CAS)
 * 2. Signals user-triggered intent
 * 3. Dismisses Snackbar
 * 4. Cancels the action job
 * 5. Completes resultDeferred with UserTriggeredFallbackException
 *
 */
internal class FallbackActionClick(
    private val fallbackActionConsumed: AtomicBoolean,
    private val layer: GoogleAuthManagerImpl.Layer,
    private val userTriggeredAction: Ref.BooleanRef,
    private val snackbar: Ref.ObjectRef<Snackbar?>,
    private val actionJob: Ref.ObjectRef<Job?>,
    private val resultDeferred: CompletableDeferred<Result<Any?>>,
) : () -> Unit {
    override fun invoke() {
        onFallbackClicked()
    }

    private fun onFallbackClicked() {
        // compareAndSet lets only the first tap through, so repeated or concurrent taps return
        // with no side effects.
        if (!fallbackActionConsumed.compareAndSet(false, true)) {
            return
        }

        Timber.d("GoogleAuth Layer $layer Snackbar action clicked, cancelling credential request")
        // Set before cancelling, so the action's cancellation log reports userTriggered=true.
        userTriggeredAction.element = true

        snackbar.element?.dismiss()
        actionJob.element?.cancel()

        // The cancelled action never completes resultDeferred itself, so the fallback failure is
        // delivered here unless a result already arrived.
        if (!resultDeferred.isCompleted) {
            resultDeferred.complete(Result.failure(UserTriggeredFallbackException()))
        }
    }
}
