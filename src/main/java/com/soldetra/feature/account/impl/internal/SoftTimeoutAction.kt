/*
 * Runs the credential request and turns its outcome into a Result placed in the shared
 * resultDeferred. A response goes through manager.handleCredentialResponse, while each failure
 * type is logged under its own phase tag together with the sign-in-UI and user-triggered flags.
 * Every completion checks isCompleted first, so if another holder of the deferred has already
 * completed it, that first outcome is kept.
 */
package com.soldetra.feature.account.impl.internal

import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.GetCredentialProviderConfigurationException
import androidx.credentials.exceptions.NoCredentialException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

/**
 * Coroutine body executed in the soft-timeout + focus-loss flow.
 *
 *
 */
internal class SoftTimeoutAction(
    private val action: suspend () -> GetCredentialResponse,
    private val manager: GoogleAuthManagerImpl,
    private val resultDeferred: CompletableDeferred<Result<Any?>>,
    private val layer: GoogleAuthManagerImpl.Layer,
    private val signInUiAppeared: AtomicBoolean,
    private val userTriggeredAction: Ref.BooleanRef,
) {
    /**
     * The three specific GetCredentialException subtypes are caught before their base class, so
     * only other credential errors get wrapped as recoverable, and CancellationException is caught
     * before Exception so cancellation is never reported as an error.
     */
    suspend fun run() {
        try {
            val response = action()
            // The Result returned here is delivered as-is; only an exception thrown by this call
            // reaches the catches below.
            val result = manager.handleCredentialResponse(response)
            if (!resultDeferred.isCompleted) {
                resultDeferred.complete(result)
            }
        } catch (e: GetCredentialCancellationException) {
            manager.logDiagnostic(
                layer = layer,
                phase = "soft_timeout_flow_cancellation",
                throwable = e,
                extra = "signInUiAppeared=${signInUiAppeared.get()}, userTriggeredAction=${userTriggeredAction.element}",
            )
            // Cancellation, no-credential and provider-configuration errors are passed through
            // unchanged, keeping their original type for whoever awaits the deferred.
            if (!resultDeferred.isCompleted) resultDeferred.complete(Result.failure(e))
        } catch (e: NoCredentialException) {
            manager.logDiagnostic(
                layer = layer,
                phase = "soft_timeout_flow_no_credential",
                throwable = e,
                extra = "signInUiAppeared=${signInUiAppeared.get()}, userTriggeredAction=${userTriggeredAction.element}",
            )
            if (!resultDeferred.isCompleted) resultDeferred.complete(Result.failure(e))
        } catch (e: GetCredentialProviderConfigurationException) {
            manager.logDiagnostic(
                layer = layer,
                phase = "soft_timeout_flow_provider_config_error",
                throwable = e,
                extra = "signInUiAppeared=${signInUiAppeared.get()}, userTriggeredAction=${userTriggeredAction.element}",
            )
            if (!resultDeferred.isCompleted) resultDeferred.complete(Result.failure(e))
        } catch (e: GetCredentialException) {
            manager.logDiagnostic(
                layer = layer,
                phase = "soft_timeout_flow_recoverable_get_credential_exception",
                throwable = e,
                extra = "signInUiAppeared=${signInUiAppeared.get()}, userTriggeredAction=${userTriggeredAction.element}",
            )
            // Any other GetCredentialException is wrapped in RecoverableProviderException; a null
            // message becomes "Failed" and the original exception is kept as the cause.
            if (!resultDeferred.isCompleted) {
                resultDeferred.complete(
                    Result.failure(
                        RecoverableProviderException(e.message ?: "Failed", e),
                    ),
                )
            }
        } catch (e: CancellationException) {
            // Coroutine was cancelled; rethrow so cancellation propagates
            Timber.d("GoogleAuth Layer $layer action cancelled (userTriggered=${userTriggeredAction.element})")
            // Rethrowing ends the coroutine as cancelled without touching the deferred, so any
            // completion has to come from elsewhere.
            throw e
        } catch (e: Exception) {
            manager.logDiagnostic(
                layer = layer,
                phase = "soft_timeout_flow_unexpected_error",
                throwable = e,
                extra = "signInUiAppeared=${signInUiAppeared.get()}, userTriggeredAction=${userTriggeredAction.element}",
            )
            // Any remaining exception is delivered as a failure with its original type.
            if (!resultDeferred.isCompleted) resultDeferred.complete(Result.failure(e))
        }
    }
}
