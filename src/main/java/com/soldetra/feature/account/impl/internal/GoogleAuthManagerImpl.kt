/*
 * Drives Google sign-in for an Activity through up to five layers and clears every sign-in state
 * on sign-out. signIn picks a start layer from screen height and a recent Layer 1 cooldown, then
 * calls a wrapper that runs one layer's attempt and, based on classifyFailure, either returns or
 * calls the next wrapper. The credential request, One Tap and legacy intent layers all end in
 * buildAccountFromToken, which checks the ID token and builds the GoogleAccount. The layer
 * wrappers write the current layer and stage into activeTrace, and signIn reads it at the end to
 * report one analytics result and then clears it. layerCooldown and lastCredential persist across
 * calls, and signOut resets both.
 */
package com.soldetra.feature.account.impl.internal

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Base64
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.GetCredentialProviderConfigurationException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.GoogleSignInErrorReason
import com.soldetra.core.analytics.ext.GoogleSignInLayer
import com.soldetra.core.analytics.ext.GoogleSignInStage
import com.soldetra.core.analytics.ext.GoogleSignInTrigger
import com.soldetra.core.analytics.ext.RegisterResult
import com.soldetra.core.analytics.ext.trackGoogleSignInClick
import com.soldetra.core.analytics.ext.trackGoogleSignInResult
import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.everyday.HiltApplicationBase
import com.soldetra.feature.account.api.GoogleAuthUserCancelledException
import com.soldetra.feature.account.impl.R
import app.google.auth.AuthProvider
import app.google.auth.GoogleAccount
import app.google.auth.GoogleAuthConfig
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import timber.log.Timber

/**
 * Signs in through a chain of up to five layers, from silent Credential Manager sign-in down to
 * the legacy GoogleSignIn intent. Each layer either finishes the sign-in or classifies its failure
 * to decide whether the next layer runs. A call to signIn owns activeTrace for analytics until it
 * returns or a later call replaces it.
 */
@Suppress("TooManyFunctions")
internal class GoogleAuthManagerImpl(
    internal val context: HiltApplicationBase,
    internal val config: GoogleAuthConfig,
    private val analyticsTracker: AnalyticsTracker,
) : AuthProvider {

    /**
     * Outcome of classifyFailure that each layer wrapper switches on: CANCEL and TERMINAL_FAIL
     * return the layer's failure unchanged, CONFIG_ERROR returns a localized
     * GoogleAuthConfigException, and RECOVERABLE moves on to a later layer.
     */
    internal enum class AuthFailureKind {
        CANCEL,
        TERMINAL_FAIL,
        RECOVERABLE,
        CONFIG_ERROR,
    }

    /**
     * Layers in fallback order, matching the "Layer 1" to "Layer 5" numbering in the log messages;
     * signIn uses it to choose the starting wrapper and to map the analytics layer back for
     * diagnostics.
     */
    internal enum class Layer {
        AUTHORIZED,
        ALL_ACCOUNTS,
        BUTTON,
        ONE_TAP_LEGACY,
        GOOGLE_SIGNIN_LEGACY,
    }

    /**
     * Built on first use, so the credential clients are not created until a sign-in or sign-out
     * needs them.
     */
    internal val credentialManager: CredentialManager by lazy { CredentialManager.create(context) }

    internal val signInClient: SignInClient by lazy { Identity.getSignInClient(context) }

    /**
     * Requests an ID token for config.serverClientId plus the email, so the legacy account
     * returned in Layer 5 carries the token that buildAccountFromToken requires.
     */
    internal val legacySignInOptions: GoogleSignInOptions by lazy {
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(config.serverClientId)
            .requestEmail()
            .build()
    }

    private val legacyClient: GoogleSignInClient by lazy { GoogleSignIn.getClient(context, legacySignInOptions) }

    /**
     * Set on every successful buildAccountFromToken and reset to null by signOut.
     */
    private val lastCredential: AtomicReference<GoogleAccount?> = AtomicReference(null)
    /**
     * Cooldown state for Layer 1: signIn reads lastTimeout to decide whether to skip Layer 1, the
     * wrappers clear it on any success, and signOut sets lastTimeout back to 0.
     */
    private val layerCooldown = SkipState()
    /**
     * Analytics trace of the sign-in in progress; layer wrappers update its layer and stage, and
     * only the signIn call that installed it reports and clears it.
     */
    private val activeTrace = AtomicReference<SignInAnalyticsEvent?>(null)

    override suspend fun signIn(activity: Activity): Result<GoogleAccount> {
        // A UUID string without hyphens is 32 hex characters; keeping the first 16 gives a short
        // id that ties the click event, the diagnostics and the result event together.
        val contentId = UUID.randomUUID().toString().replace("-", "").take(16)
        val triggerPoint = GoogleSignInTrigger.BUTTON
        // Classifies the screen by the lowercased Activity class name: "ProfileActivity" becomes
        // "profileactivity" and maps to "settings", while any name matching neither rule, such as
        // "MainActivity", falls back to "login_page".
        val typeInfo =
            activity.javaClass.simpleName.lowercase().let {
                when {
                    it.contains("login") -> "login_page"
                    it.contains("profile") || it.contains("setting") -> "settings"
                    else -> "login_page"
                }
            }
        val trace = SignInAnalyticsEvent(contentId, triggerPoint, typeInfo)
        // Installing the trace before any layer runs lets every wrapper and logDiagnostic read the
        // same trace through activeTrace.
        activeTrace.set(trace)
        analyticsTracker.trackGoogleSignInClick(
            contentId = contentId,
            trigger = triggerPoint,
            source = typeInfo,
        )
        val sdkInt = Build.VERSION.SDK_INT
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val screenHeightDp = activity.resources.configuration.screenHeightDp
        // Compact screens go straight to One Tap; a Layer 1 timeout within the last 45 minutes skips Layer 1
        val startLayer = when {
            // Screens below 420 dp of height skip Layers 1 to 3 entirely and start at the
            // intent-based One Tap layer.
            screenHeightDp < 420 -> Layer.ONE_TAP_LEGACY
            else -> {
                val nowMs = System.currentTimeMillis()
                val timeoutMs = layerCooldown.lastTimeout
                when {
                    // 2_700_000 ms is 45 minutes; for example, a lastTimeout 10 minutes ago gives
                    // a difference of 600,000 ms, which is below the limit, so the call starts at
                    // Layer 2; a lastTimeout of 0 means no cooldown is recorded.
                    timeoutMs > 0L && (nowMs - timeoutMs) < 2_700_000L ->
                        Layer.ALL_ACCOUNTS

                    else -> Layer.AUTHORIZED
                }
            }
        }
        Timber.i(
            "GoogleAuth diag signIn start " +
                "contentId=$contentId, sdk=$sdkInt, manufacturer=$manufacturer, model=$model, " +
                "screenHeightDp=$screenHeightDp, skipEnabled=true, startLayer=$startLayer",
        )
        // Each wrapper runs its own fallbacks, so this single call returns the final outcome of
        // the whole chain.
        var result =
            when (startLayer) {
                Layer.AUTHORIZED -> tryAuthorizedThenFallback(activity)
                Layer.ALL_ACCOUNTS -> tryAllAccountsThenFallback(activity)
                Layer.BUTTON -> tryButtonFlow(activity)
                Layer.ONE_TAP_LEGACY -> tryOneTapThenLegacyFallback(activity)
                Layer.GOOGLE_SIGNIN_LEGACY -> tryLayer5LegacyGoogleSignIn(activity)
            }
        if (result.isFailure) {
            val exception = result.exceptionOrNull()
            // Turns any failure that isUserCancellation accepts into
            // GoogleAuthUserCancelledException, so callers check one type for a cancel; the
            // original error stays as the cause and the message is kept when present.
            if (exception != null && isUserCancellation(exception) && exception !is GoogleAuthUserCancelledException) {
                result =
                    Result.failure(
                        GoogleAuthUserCancelledException(
                            message = exception.message ?: "Google Sign-In cancelled by user",
                            cause = exception,
                        ),
                    )
            }
        }
        val finalError = result.exceptionOrNull()
        if (result.isSuccess) {
            Timber.i(
                buildString {
                    append("GoogleAuth diag signIn end ")
                    append("contentId=${trace.contentId}, ")
                    append("result=success, ")
                    append("finalLayer=${trace.layer}, ")
                    append("finalStage=${trace.stage}")
                },
            )
        } else {
            // Maps the analytics layer back to the local Layer so logDiagnostic reports the layer
            // where the chain stopped, not the one it started from.
            val finalLayer =
                when (trace.layer) {
                    GoogleSignInLayer.AUTHORIZED -> Layer.AUTHORIZED
                    GoogleSignInLayer.ALL_ACCOUNTS -> Layer.ALL_ACCOUNTS
                    GoogleSignInLayer.BUTTON -> Layer.BUTTON
                    GoogleSignInLayer.ONE_TAP_LEGACY -> Layer.ONE_TAP_LEGACY
                    GoogleSignInLayer.GOOGLE_SIGNIN_LEGACY -> Layer.GOOGLE_SIGNIN_LEGACY
                }
            logDiagnostic(
                finalLayer,
                "signIn_end_failure",
                finalError,
                "contentId=${trace.contentId}, finalStage=${trace.stage}",
            )
        }
        // Reports the result only when activeTrace still holds this call's trace; if a later
        // signIn has replaced it, that call owns the analytics and this one records nothing.
        val traceForResult = activeTrace.get()?.takeIf { it === trace }
        traceForResult?.let { currentTrace ->
            val registerResult: RegisterResult
            val errorReason: GoogleSignInErrorReason?
            val apiStatusCode: Int?

            if (result.isSuccess) {
                registerResult = RegisterResult.SUCCESS
                errorReason = null
                apiStatusCode = null
            } else {
                val error = result.exceptionOrNull()
                // Branch order matters: TimeoutCancellationException is a CancellationException,
                // which extends IllegalStateException, so it has to be matched before the
                // IllegalStateException branch or timeouts would be counted as PARSE_ERROR.
                errorReason =
                    when (error) {
                        null -> null
                        is GoogleAuthUserCancelledException -> GoogleSignInErrorReason.USER_CANCEL
                        is GetCredentialCancellationException ->
                            if (isUserCancellation(error)) {
                                GoogleSignInErrorReason.USER_CANCEL
                            } else {
                                GoogleSignInErrorReason.PROVIDER_ERROR
                            }

                        is TimeoutCancellationException -> GoogleSignInErrorReason.TIMEOUT
                        is NoCredentialException -> GoogleSignInErrorReason.NO_CREDENTIAL
                        is GetCredentialProviderConfigurationException -> GoogleSignInErrorReason.CONFIG_ERROR
                        is GoogleAuthConfigException -> GoogleSignInErrorReason.CONFIG_ERROR
                        is GoogleServiceUnavailableException -> GoogleSignInErrorReason.PROVIDER_ERROR
                        is RecoverableProviderException -> GoogleSignInErrorReason.PROVIDER_ERROR
                        is IOException -> GoogleSignInErrorReason.NETWORK_ERROR
                        is ApiException ->
                            when {
                                // The reauth check comes first because a reauth failure can also
                                // carry the canceled status, and it is reported as a provider
                                // error rather than a user cancel.
                                isCanceledStatus(error.statusCode) && isAccountReauthFailed(error.message) ->
                                    GoogleSignInErrorReason.PROVIDER_ERROR
                                isCanceledStatus(error.statusCode) ->
                                    GoogleSignInErrorReason.USER_CANCEL
                                error.statusCode == CommonStatusCodes.DEVELOPER_ERROR ->
                                    GoogleSignInErrorReason.CONFIG_ERROR
                                error.statusCode == CommonStatusCodes.NETWORK_ERROR ->
                                    GoogleSignInErrorReason.NETWORK_ERROR
                                else -> GoogleSignInErrorReason.UNKNOWN
                            }

                        is IllegalStateException -> GoogleSignInErrorReason.PARSE_ERROR
                        else -> GoogleSignInErrorReason.UNKNOWN
                    }
                // Pulls a numeric status from an ApiException, from a wrapped cancel's cause or
                // from a bracketed code in a credential message, and is null when none is found.
                apiStatusCode = extractStatusCode(error)
                // Uses the same cancellation test as the wrapping step above, so a wrapped cancel
                // is always reported as CANCEL.
                registerResult =
                    if (isUserCancellation(error)) {
                        RegisterResult.CANCEL
                    } else {
                        RegisterResult.FAIL
                    }
            }
            analyticsTracker.trackGoogleSignInResult(
                contentId = currentTrace.contentId,
                result = registerResult,
                layer = currentTrace.layer,
                stage = currentTrace.stage,
                typeInfo = currentTrace.typeInfo,
                reason = errorReason,
                errorCode = apiStatusCode,
            )
        }
        // Clears the trace only if it is still this call's own, so a newer signIn's trace is never
        // cleared.
        activeTrace.compareAndSet(trace, null)
        return result
    }

    /**
     * The three clears run in sequence and each one's failure is recorded without stopping the
     * rest, so one broken client cannot keep the others signed in.
     */
    override suspend fun signOut(): Result<Unit> {
        return runCatching {
            Timber.d("GoogleAuth signOut: clearing credential manager + GIS + legacy states")
            // Collects every step's error so the thrown exception can carry all of them.
            val failures = mutableListOf<Throwable>()
            runCatching {
                credentialManager.clearCredentialState(ClearCredentialStateRequest())
            }.onFailure { throwable ->
                failures += throwable
                Timber.w(throwable, "GoogleAuth signOut: CredentialManager clearCredentialState failed")
            }
            runCatching {
                signInClient.signOut().awaitTask()
            }.onFailure { throwable ->
                failures += throwable
                Timber.w(throwable, "GoogleAuth signOut: GIS One Tap signOut failed")
            }
            runCatching {
                legacyClient.signOut().awaitTask()
            }.onFailure { throwable ->
                failures += throwable
                Timber.w(throwable, "GoogleAuth signOut: Legacy GoogleSignIn signOut failed")
            }
            // Local state is reset even when some remote clears failed: the cached account is
            // dropped and the Layer 1 cooldown is cleared.
            lastCredential.set(null)
            layerCooldown.lastTimeout = 0L
            // The exception is caught by the outer runCatching, so a partial failure reaches the
            // caller as Result.failure; for example, two failed steps give failedSteps=2.
            if (failures.isNotEmpty()) {
                throw GoogleSignOutPartialFailureException(
                    message = "Google signOut partially failed, failedSteps=${failures.size}",
                    stepErrors = failures,
                )
            }
        }
    }

    /**
     * Layer 1 wrapper: success clears the cooldown; a cancel, a terminal failure or a config error
     * ends the chain; a recoverable failure moves to Layer 2, or to Layer 4 when the provider
     * itself is unavailable.
     */
    private suspend fun tryAuthorizedThenFallback(activity: Activity): Result<GoogleAccount> {
        activeTrace.get()?.setLayerAndStage(GoogleSignInLayer.AUTHORIZED, GoogleSignInStage.REQUEST_AUTHORIZED)
        val layer1Result = tryLayer1AuthorizedOnly(activity)
        if (layer1Result.isSuccess) {
            activeTrace.get()?.stage = GoogleSignInStage.PARSE_TOKEN
            layerCooldown.clear()
            return layer1Result
        }
        val layer1Exception = layer1Result.exceptionOrNull()
        Timber.d("GoogleAuth Layer 1 failed: ${layer1Exception?.javaClass?.simpleName}")
        logDiagnostic(Layer.AUTHORIZED, "layer1_failed_before_decision", layer1Exception)
        // A GetCredentialProviderConfigurationException counts as RECOVERABLE here only when its
        // message points to Play Services or a missing provider; otherwise it is CONFIG_ERROR and
        // ends the chain.
        val decision = classifyFailure(Layer.AUTHORIZED, layer1Exception)
        return when (decision) {
            AuthFailureKind.CANCEL -> {
                Timber.d("GoogleAuth Layer 1 decision: cancellation -> terminate (no fallback)")
                layer1Result
            }
            AuthFailureKind.CONFIG_ERROR -> {
                Timber.e(layer1Exception, "GoogleAuth Layer 1 decision: app config/integration error -> terminate")
                Result.failure(layer1Exception.toConfigException())
            }
            AuthFailureKind.RECOVERABLE -> {
                val shouldTryOneTapDirectly =
                    layer1Exception is GetCredentialProviderConfigurationException &&
                            isPlayServicesUnavailable(layer1Exception)
                // When the credential provider is unavailable, Layers 2 and 3 would use the same
                // provider, so control jumps to the intent-based One Tap layer instead.
                if (shouldTryOneTapDirectly) {
                    Timber.w(
                        "GoogleAuth Layer 1 decision: provider unavailable -> fallback to Layer 4 (GIS One Tap)",
                    )
                    layerCooldown.recordTimeout(Layer.AUTHORIZED)
                    return tryOneTapThenLegacyFallback(activity)
                }
                // Only timeouts and wrapped provider errors mark the cooldown;
                // NoCredentialException goes to Layer 2 without marking it, so the next signIn
                // still tries Layer 1.
                if (layer1Exception is TimeoutCancellationException || layer1Exception is RecoverableProviderException) {
                    layerCooldown.recordTimeout(Layer.AUTHORIZED)
                }
                Timber.d("GoogleAuth Layer 1 decision: fallback to Layer 2")
                tryAllAccountsThenFallback(activity)
            }
            AuthFailureKind.TERMINAL_FAIL -> {
                Timber.d("GoogleAuth Layer 1 decision: terminal fail -> terminate")
                layer1Result
            }
        }
    }

    /**
     * Layer 4 wrapper, the only route into Layer 5: a recoverable One Tap failure falls back to
     * the legacy intent, and Layer 5's result is returned without any further classification.
     */
    private suspend fun tryOneTapThenLegacyFallback(activity: Activity): Result<GoogleAccount> {
        activeTrace.get()?.setLayerAndStage(GoogleSignInLayer.ONE_TAP_LEGACY, GoogleSignInStage.REQUEST_ONE_TAP_LEGACY)
        val layer4Result = tryLayer4OneTap(activity)
        if (layer4Result.isSuccess) {
            activeTrace.get()?.stage = GoogleSignInStage.PARSE_TOKEN
            layerCooldown.clear()
            return layer4Result
        }
        val layer4Exception = layer4Result.exceptionOrNull()
        Timber.d("GoogleAuth Layer 4 failed: ${layer4Exception?.javaClass?.simpleName}")
        logDiagnostic(Layer.ONE_TAP_LEGACY, "layer4_failed_before_decision", layer4Exception)
        // Checked before classifyFailure because that method treats a reauth-failure
        // GetCredentialCancellationException as RECOVERABLE, which would go on to Layer 5; here it
        // ends the chain with a service-unavailable error.
        if (layer4Exception is GetCredentialCancellationException &&
            isAccountReauthFailed(layer4Exception.message)
        ) {
            Timber.w("GoogleAuth Layer 4 decision: account reauth failed -> terminate as service unavailable")
            return Result.failure(layer4Exception.buildServiceUnavailableException())
        }
        val decision = classifyFailure(Layer.ONE_TAP_LEGACY, layer4Exception)
        return when (decision) {
            AuthFailureKind.CANCEL -> {
                Timber.d("GoogleAuth Layer 4 decision: cancellation -> terminate (no fallback)")
                layer4Result
            }
            AuthFailureKind.CONFIG_ERROR -> {
                Timber.d("GoogleAuth Layer 4 decision: app config error -> terminate")
                Result.failure(layer4Exception.toConfigException())
            }
            AuthFailureKind.RECOVERABLE -> {
                Timber.d("GoogleAuth Layer 4 decision: fallback to Layer 5 (Legacy GoogleSignIn)")
                // The trace moves to the Layer 5 layer and stage before the attempt, so a Layer 5
                // failure is reported against Layer 5.
                activeTrace.get()?.setLayerAndStage(
                    GoogleSignInLayer.GOOGLE_SIGNIN_LEGACY,
                    GoogleSignInStage.REQUEST_GOOGLE_SIGNIN_LEGACY,
                )
                val layer5Result = tryLayer5LegacyGoogleSignIn(activity)
                if (layer5Result.isSuccess) {
                    activeTrace.get()?.stage = GoogleSignInStage.PARSE_TOKEN
                    layerCooldown.clear()
                }
                layer5Result
            }
            AuthFailureKind.TERMINAL_FAIL -> {
                Timber.d("GoogleAuth Layer 4 decision: terminal fail -> terminate")
                layer4Result
            }
        }
    }

    /**
     * Layer 2 wrapper: a UserTriggeredFallbackException skips classification and goes straight to
     * the button flow, and a recoverable failure goes to Layer 3 or, when the provider is
     * unavailable, to Layer 4.
     */
    private suspend fun tryAllAccountsThenFallback(activity: Activity): Result<GoogleAccount> {
        activeTrace.get()?.setLayerAndStage(GoogleSignInLayer.ALL_ACCOUNTS, GoogleSignInStage.REQUEST_ALL_ACCOUNTS)
        val layer2Result = tryLayer2AllAccounts(activity)
        if (layer2Result.isSuccess) {
            activeTrace.get()?.stage = GoogleSignInStage.PARSE_TOKEN
            layerCooldown.clear()
            return layer2Result
        }
        val layer2Exception = layer2Result.exceptionOrNull()
        Timber.d("GoogleAuth Layer 2 failed: ${layer2Exception?.javaClass?.simpleName}")
        logDiagnostic(Layer.ALL_ACCOUNTS, "layer2_failed_before_decision", layer2Exception)
        // This check runs before classifyFailure, so this exception type never gets CANCEL or
        // TERMINAL_FAIL and always continues to Layer 3.
        if (layer2Exception is UserTriggeredFallbackException) {
            Timber.d("GoogleAuth Layer 2 decision: user action -> fallback to Layer 3")
            return tryButtonFlow(activity)
        }
        val decision = classifyFailure(Layer.ALL_ACCOUNTS, layer2Exception)
        return when (decision) {
            AuthFailureKind.CANCEL -> {
                Timber.d("GoogleAuth Layer 2 decision: cancellation -> terminate (no fallback)")
                layer2Result
            }
            AuthFailureKind.CONFIG_ERROR -> {
                Timber.d("GoogleAuth Layer 2 decision: app config/integration error -> terminate")
                Result.failure(layer2Exception.toConfigException())
            }
            AuthFailureKind.RECOVERABLE -> {
                // Same provider-unavailable shortcut as Layer 1, but it does not mark the Layer 1
                // cooldown.
                if (layer2Exception is GetCredentialProviderConfigurationException &&
                    isPlayServicesUnavailable(layer2Exception)
                ) {
                    Timber.w("GoogleAuth Layer 2 decision: provider unavailable -> fallback to Layer 4 (GIS One Tap)")
                    return tryOneTapThenLegacyFallback(activity)
                }
                Timber.d("GoogleAuth Layer 2 decision: fallback to Layer 3")
                tryButtonFlow(activity)
            }
            AuthFailureKind.TERMINAL_FAIL -> {
                Timber.d("GoogleAuth Layer 2 decision: terminal fail -> terminate")
                layer2Result
            }
        }
    }

    /**
     * Layer 3 wrapper: a reauth-failure cancellation ends the chain as service unavailable, while
     * a UserTriggeredFallbackException or a recoverable failure continues to Layer 4.
     */
    private suspend fun tryButtonFlow(activity: Activity): Result<GoogleAccount> {
        activeTrace.get()?.setLayerAndStage(GoogleSignInLayer.BUTTON, GoogleSignInStage.REQUEST_BUTTON_FLOW)
        val layer3Result = tryLayer3ButtonFlow(activity)
        if (layer3Result.isSuccess) {
            activeTrace.get()?.stage = GoogleSignInStage.PARSE_TOKEN
            layerCooldown.clear()
            return layer3Result
        }
        val layer3Exception = layer3Result.exceptionOrNull()
        Timber.d("GoogleAuth Layer 3 failed: ${layer3Exception?.javaClass?.simpleName}")
        logDiagnostic(Layer.BUTTON, "layer3_failed_before_decision", layer3Exception)
        // These special cases run before classifyFailure; any other exception, including a
        // cancellation without a reauth message, falls through to the general decision below.
        when (layer3Exception) {
            is GetCredentialCancellationException -> {
                if (isAccountReauthFailed(layer3Exception.message)) {
                    Timber.w("GoogleAuth Layer 3 decision: account reauth failed -> terminate as service unavailable")
                    return Result.failure(layer3Exception.buildServiceUnavailableException())
                }
            }
            is UserTriggeredFallbackException -> {
                Timber.d("GoogleAuth Layer 3 decision: user action -> fallback to Layer 4 (GIS One Tap)")
                return tryOneTapThenLegacyFallback(activity)
            }
            else -> Unit
        }
        val decision = classifyFailure(Layer.BUTTON, layer3Exception)
        return when (decision) {
            AuthFailureKind.CANCEL -> {
                Timber.d("GoogleAuth Layer 3 decision: cancellation -> terminate (no fallback)")
                layer3Result
            }
            AuthFailureKind.CONFIG_ERROR -> {
                Timber.d("GoogleAuth Layer 3 decision: app config/integration error -> terminate")
                Result.failure(layer3Exception.toConfigException())
            }
            AuthFailureKind.RECOVERABLE -> {
                Timber.d("GoogleAuth Layer 3 decision: fallback to Layer 4 (GIS One Tap)")
                tryOneTapThenLegacyFallback(activity)
            }
            AuthFailureKind.TERMINAL_FAIL -> {
                Timber.d("GoogleAuth Layer 3 decision: terminal fail -> terminate")
                layer3Result
            }
        }
    }

    /**
     * Writes one warning line per failure with the exception, its credential type, its cause and
     * the layer and stage from activeTrace, so log lines can be matched to the analytics trace; a
     * null throwable gives a shorter line.
     */
    internal fun logDiagnostic(
        layer: Layer?,
        phase: String,
        throwable: Throwable?,
        extra: String? = null,
    ) {
        if (throwable == null) {
            Timber.w(
                "GoogleAuth diag phase=$phase, layer=${layer ?: "unknown"}, throwable=null, extra=${extra.orEmpty()}",
            )
            return
        }
        val credentialType = (throwable as? GetCredentialException)?.type
        val cause = throwable.cause
        val causeCredentialType = (cause as? GetCredentialException)?.type
        // Reads the live trace, so the tracking layer can differ from the layer argument after a
        // wrapper has already moved the trace on.
        val trackingLayer = activeTrace.get()?.layer
        val trackingStage = activeTrace.get()?.stage
        Timber.w(
            throwable,
            "GoogleAuth diag " +
                "phase=$phase, " +
                "layer=${layer ?: "unknown"}, " +
                "exception=${throwable.javaClass.simpleName}, " +
                "credentialType=$credentialType, " +
                "message=${throwable.message}, " +
                "cause=${cause?.javaClass?.simpleName}, " +
                "causeCredentialType=$causeCredentialType, " +
                "causeMessage=${cause?.message}, " +
                "trackingLayer=$trackingLayer, " +
                "trackingStage=$trackingStage, " +
                "extra=${extra.orEmpty()}",
        )
    }

    /**
     * Layer 1 asks only for accounts that have already authorized this app and allows auto-select,
     * so a returning user can sign in without choosing an account.
     */
    private suspend fun tryLayer1AuthorizedOnly(activity: Activity): Result<GoogleAccount> {
        Timber.d("GoogleAuth Layer 1: Authorized accounts only (3s timeout)")
        val googleIdOption =
            GetGoogleIdOption.Builder()
                .setServerClientId(config.serverClientId)
                .setFilterByAuthorizedAccounts(true)
                .setAutoSelectEnabled(true)
                .setNonce(config.nonce)
                .build()
        val request =
            GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build()
        // Catch order matters: the specific GetCredentialException subclasses come before the
        // general one, and TimeoutCancellationException comes before the CancellationException
        // rethrow, which would otherwise catch it.
        return try {
            val response = getCredentialWithUiAwareLayer1Timeout(activity, request)
            handleCredentialResponse(response)
        } catch (exception: TimeoutCancellationException) {
            // A timeout is returned as a failure rather than rethrown, and classifyFailure then
            // treats it as RECOVERABLE.
            Timber.w("GoogleAuth Layer 1 timeout after 3000ms")
            logDiagnostic(Layer.AUTHORIZED, phase = "layer1_timeout", throwable = exception)
            Result.failure(exception)
        } catch (exception: GetCredentialCancellationException) {
            Timber.d("GoogleAuth Layer 1 user cancelled")
            logDiagnostic(Layer.AUTHORIZED, phase = "layer1_cancellation", throwable = exception)
            Result.failure(exception)
        } catch (exception: NoCredentialException) {
            Timber.d("GoogleAuth Layer 1 no authorized credential found")
            logDiagnostic(Layer.AUTHORIZED, phase = "layer1_no_credential", throwable = exception)
            Result.failure(exception)
        } catch (exception: GetCredentialProviderConfigurationException) {
            Timber.e(exception, "GoogleAuth Layer 1 configuration error")
            logDiagnostic(Layer.AUTHORIZED, phase = "layer1_provider_config_error", throwable = exception)
            Result.failure(exception)
        } catch (exception: GetCredentialException) {
            Timber.w(exception, "GoogleAuth Layer 1 recoverable error: ${exception.type}")
            logDiagnostic(
                Layer.AUTHORIZED,
                phase = "layer1_recoverable_get_credential_exception",
                throwable = exception,
            )
            // Other credential errors are wrapped in RecoverableProviderException so that
            // classifyFailure returns RECOVERABLE for them, and the wrapper then records the
            // cooldown.
            Result.failure(
                RecoverableProviderException(
                    message = exception.message ?: "Layer 1 failed",
                    cause = exception,
                ),
            )
        } catch (exception: CancellationException) {
            // Any other cancellation belongs to the calling coroutine, so it is rethrown instead
            // of being turned into a Result.
            throw exception
        } catch (exception: Exception) {
            Timber.e(exception, "GoogleAuth Layer 1 unexpected error")
            logDiagnostic(Layer.AUTHORIZED, phase = "layer1_unexpected_error", throwable = exception)
            Result.failure(exception)
        }
    }

    /**
     * Layer 2 turns off both the authorized-account filter and auto-select, so the user picks from
     * all Google accounts on the device.
     */
    private suspend fun tryLayer2AllAccounts(activity: Activity): Result<GoogleAccount> {
        Timber.d("GoogleAuth Layer 2: All accounts (soft timeout)")
        val googleIdOption =
            GetGoogleIdOption.Builder()
                .setServerClientId(config.serverClientId)
                .setFilterByAuthorizedAccounts(false)
                .setAutoSelectEnabled(false)
                .setNonce(config.nonce)
                .build()
        val request =
            GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build()
        // Only GetCredentialException is turned into a failed Result inside the operation;
        // anything else thrown by the request leaves this method as an exception.
        return executeWithSoftTimeout(
            activity = activity,
            layer = Layer.ALL_ACCOUNTS,
            operation = {
                try {
                    val response = credentialManager.getCredential(activity, request)
                    handleCredentialResponse(response)
                } catch (exception: GetCredentialException) {
                    Result.failure(exception)
                }
            },
            onSoftTimeout = { awaitCancellation() },
        )
    }

    /**
     * Layer 3 uses the Sign in with Google button option instead of the ID-token option used by
     * Layers 1 and 2, with the same server client id and nonce.
     */
    private suspend fun tryLayer3ButtonFlow(activity: Activity): Result<GoogleAccount> {
        Timber.d("GoogleAuth Layer 3: Sign-In with Google button flow")
        val signInWithGoogleOption =
            GetSignInWithGoogleOption.Builder(config.serverClientId)
                .setNonce(config.nonce)
                .build()
        val request =
            GetCredentialRequest.Builder()
                .addCredentialOption(signInWithGoogleOption)
                .build()
        // Here the soft-timeout handler only suspends until it is cancelled, so the select in
        // executeWithSoftTimeout finishes when the credential request does.
        return executeWithSoftTimeout(
            activity = activity,
            layer = Layer.BUTTON,
            operation = {
                try {
                    val response = credentialManager.getCredential(activity, request)
                    handleCredentialResponse(response)
                } catch (exception: GetCredentialException) {
                    Result.failure(exception)
                }
            },
            onSoftTimeout = { awaitCancellation() },
        )
    }

    /**
     * Layer 4 gets a One Tap sign-in PendingIntent from the Identity client, launches it for a
     * result, reads the credential from the returned Intent and builds the account from it.
     */
    private suspend fun tryLayer4OneTap(activity: Activity): Result<GoogleAccount> {
        Timber.d("GoogleAuth Layer 4: GIS One Tap fallback")
        return try {
            val requestBuilder =
                GetSignInIntentRequest.builder()
                    .setServerClientId(config.serverClientId)
                    .apply {
                        // The nonce is set only when it is non-blank; Layers 1 to 3 pass
                        // config.nonce unchanged.
                        config.nonce?.takeIf { it.isNotBlank() }?.let { setNonce(it) }
                    }
            // The 5000 ms limit covers only fetching the PendingIntent; the launched UI is not
            // timed, so the user can take as long as they need.
            val pendingIntent =
                withTimeout(5000L) {
                    signInClient.getSignInIntent(requestBuilder.build()).awaitTask()
                }
            val activityResult = launchIntentSenderForResult(activity, pendingIntent!!)
            // Any result code other than RESULT_OK counts as a user cancel, including cases where
            // the sheet was closed without a choice.
            if (activityResult.resultCode != Activity.RESULT_OK) {
                return Result.failure(GoogleAuthUserCancelledException("User cancelled GIS One Tap", null))
            }
            val data =
                activityResult.data
                    ?: return Result.failure(IllegalStateException("GIS One Tap returned empty intent data"))
            val credential = signInClient.getSignInCredentialFromIntent(data)
            handleOneTapCredential(credential)
        } catch (exception: ApiException) {
            logDiagnostic(Layer.ONE_TAP_LEGACY, phase = "layer4_api_exception", throwable = exception)
            // Order matters: a canceled status counts as a user cancel only without a reauth
            // message; a reauth message with any status becomes service unavailable; other status
            // codes are returned unchanged for classifyFailure.
            when {
                isCanceledStatus(exception.statusCode) && !isAccountReauthFailed(exception.message) ->
                    Result.failure(GoogleAuthUserCancelledException("User cancelled GIS One Tap", exception))

                exception.statusCode == CommonStatusCodes.DEVELOPER_ERROR ->
                    Result.failure(localizedConfigException(exception))

                isAccountReauthFailed(exception.message) ->
                    Result.failure(exception.buildServiceUnavailableException())

                else -> Result.failure(exception)
            }
        } catch (exception: TimeoutCancellationException) {
            logDiagnostic(
                Layer.ONE_TAP_LEGACY,
                phase = "layer4_get_signin_intent_timeout",
                throwable = exception,
            )
            Result.failure(exception)
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            logDiagnostic(Layer.ONE_TAP_LEGACY, phase = "layer4_unexpected_error", throwable = exception)
            Result.failure(exception)
        }
    }

    /**
     * Layer 5 launches the legacy GoogleSignIn intent, then reads the signed-in account from the
     * returned Intent and builds the account from its ID token.
     */
    private suspend fun tryLayer5LegacyGoogleSignIn(activity: Activity): Result<GoogleAccount> {
        Timber.d("GoogleAuth Layer 5: Legacy GoogleSignIn fallback")
        return try {
            // Uses legacyClient, so the request carries the ID-token and email options from
            // legacySignInOptions.
            val signInIntent = legacyClient.signInIntent
            val activityResult = launchIntentForResult(activity, signInIntent)
            if (activityResult.resultCode != Activity.RESULT_OK) {
                return Result.failure(GoogleAuthUserCancelledException("User cancelled Legacy GoogleSignIn", null))
            }
            val data =
                activityResult.data
                    ?: return Result.failure(IllegalStateException("Legacy GoogleSignIn returned empty intent data"))
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            val account = task.awaitTask()
            handleLegacyAccount(account!!)
        } catch (exception: ApiException) {
            logDiagnostic(Layer.GOOGLE_SIGNIN_LEGACY, phase = "layer5_api_exception", throwable = exception)
            // Uses the same ApiException mapping as Layer 4, so both intent layers report cancels,
            // config errors and reauth failures the same way.
            when {
                isCanceledStatus(exception.statusCode) && !isAccountReauthFailed(exception.message) ->
                    Result.failure(GoogleAuthUserCancelledException("User cancelled Legacy GoogleSignIn", exception))

                exception.statusCode == CommonStatusCodes.DEVELOPER_ERROR ->
                    Result.failure(localizedConfigException(exception))

                isAccountReauthFailed(exception.message) ->
                    Result.failure(exception.buildServiceUnavailableException())

                else -> Result.failure(exception)
            }
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            logDiagnostic(Layer.GOOGLE_SIGNIN_LEGACY, phase = "layer5_unexpected_error", throwable = exception)
            Result.failure(exception)
        }
    }

    /**
     * The 3000 ms limit covers the whole getCredential call, including any account UI it shows;
     * when it expires, TimeoutCancellationException reaches tryLayer1AuthorizedOnly and is
     * returned as a recoverable failure.
     */
    private suspend fun getCredentialWithUiAwareLayer1Timeout(
        activity: Activity,
        request: GetCredentialRequest,
    ): GetCredentialResponse =
        coroutineScope {
            withTimeout(3000L) {
                credentialManager.getCredential(activity, request)
            }
        }

    private suspend fun launchIntentForResult(activity: Activity, intent: Intent): ActivityResult =
        withContext(Dispatchers.Main) {
            // Registers a one-off launcher with the activity's result registry under a random key,
            // launches the intent and resumes with the ActivityResult; activity must be a
            // ComponentActivity, or the cast throws.
            suspendCancellableCoroutine { continuation ->
                val registry = (activity as ComponentActivity).activityResultRegistry
                // lateinit lets the result callback refer to the launcher it was registered with,
                // so it can unregister itself.
                lateinit var launcher: ActivityResultLauncher<Intent>
                launcher =
                    registry.register(
                        UUID.randomUUID().toString(),
                        ActivityResultContracts.StartActivityForResult(),
                    ) { activityResult ->
                        launcher.unregister()
                        continuation.resume(activityResult)
                    }
                // Unregistering on cancellation as well as on result keeps the registry from
                // holding a launcher for a coroutine that is gone.
                continuation.invokeOnCancellation { launcher.unregister() }
                launcher.launch(intent)
            }
        }

    /**
     * Same register, launch and resume sequence as launchIntentForResult, but it wraps the
     * PendingIntent in an IntentSenderRequest for the StartIntentSenderForResult contract.
     */
    private suspend fun launchIntentSenderForResult(activity: Activity, pendingIntent: PendingIntent): ActivityResult =
        withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { continuation ->
                val registry = (activity as ComponentActivity).activityResultRegistry
                lateinit var launcher: ActivityResultLauncher<IntentSenderRequest>
                launcher =
                    registry.register(
                        UUID.randomUUID().toString(),
                        ActivityResultContracts.StartIntentSenderForResult(),
                    ) { activityResult ->
                        launcher.unregister()
                        continuation.resume(activityResult)
                    }
                continuation.invokeOnCancellation { launcher.unregister() }
                launcher.launch(IntentSenderRequest.Builder(pendingIntent).build())
            }
        }

    /**
     * Layers 1 to 3 share this parser: only a CustomCredential of the Google ID token type is
     * accepted, and everything else becomes a failed Result.
     */
    internal fun handleCredentialResponse(response: GetCredentialResponse): Result<GoogleAccount> {
        val credential = response.credential
        if (credential is CustomCredential &&
            credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
        ) {
            return try {
                // createFrom can throw on malformed credential data; the catch turns that into a
                // failed Result instead of letting it escape.
                val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
                buildAccountFromToken(
                    idToken = googleIdTokenCredential.idToken,
                    email = googleIdTokenCredential.id,
                    displayName = googleIdTokenCredential.displayName,
                    givenName = googleIdTokenCredential.givenName,
                    familyName = googleIdTokenCredential.familyName,
                    photoUrl = googleIdTokenCredential.profilePictureUri,
                )
            } catch (exception: Exception) {
                Timber.e(exception, "GoogleAuth Failed to parse credential")
                Result.failure(exception)
            }
        }
        // Any other credential type gives an IllegalStateException, which signIn reports as
        // PARSE_ERROR.
        Timber.e("GoogleAuth Unexpected credential type: ${credential.javaClass.simpleName}")
        return Result.failure(IllegalStateException("Unexpected credential type"))
    }

    /**
     * Maps the One Tap credential fields into the shared builder, so the token and sub checks are
     * the same as for the other layers.
     */
    private fun handleOneTapCredential(credential: SignInCredential): Result<GoogleAccount> =
        buildAccountFromToken(
            idToken = credential.googleIdToken,
            email = credential.id,
            displayName = credential.displayName,
            givenName = credential.givenName,
            familyName = credential.familyName,
            photoUrl = credential.profilePictureUri,
        )

    /**
     * Maps the legacy account fields into the shared builder; idToken can be null here, and the
     * builder rejects that.
     */
    private fun handleLegacyAccount(account: GoogleSignInAccount): Result<GoogleAccount> =
        buildAccountFromToken(
            idToken = account.idToken,
            email = account.email,
            displayName = account.displayName,
            givenName = account.givenName,
            familyName = account.familyName,
            photoUrl = account.photoUrl,
        )

    /**
     * Every layer ends here: the token must be non-blank and its JWT payload must hold a non-blank
     * sub claim, or the result is an IllegalStateException; on success the account is cached in
     * lastCredential.
     */
    private fun buildAccountFromToken(
        idToken: String?,
        email: String?,
        displayName: String?,
        givenName: String?,
        familyName: String?,
        photoUrl: Uri?,
    ): Result<GoogleAccount> {
        // Checked first so that no JWT decoding is attempted on a missing or blank token.
        if (idToken.isNullOrBlank()) {
            val missingTokenException = IllegalStateException("Google ID token is missing")
            Timber.e("GoogleAuth Failed to build account: ${missingTokenException.message}")
            return Result.failure(missingTokenException)
        }
        // 标准化 ID：从 JWT Token 中提取 sub claim
        val subject =
            if (idToken.isNotBlank()) {
                try {
                    // Any decode or JSON error is caught and gives a null subject, so a malformed
                    // token fails with "missing sub claim" instead of throwing.
                    val payloadBytes = decodeJwtPayload(idToken)
                    if (payloadBytes == null) {
                        null
                    } else {
                        val payload = String(payloadBytes, StandardCharsets.UTF_8)
                        val json = JSONObject(payload)
                        json.optString("sub").takeIf { it.isNotBlank() }
                    }
                } catch (e: Exception) {
                    Timber.w(e, "GoogleAuth Failed to extract sub from JWT")
                    null
                }
            } else {
                null
            }
        // A blank or missing sub fails the build even when the email and other fields are present,
        // because the subject is the account's id.
        if (subject.isNullOrBlank()) {
            val missingSubException = IllegalStateException("Google ID token missing sub claim")
            Timber.e("GoogleAuth Failed to build account: ${missingSubException.message}")
            return Result.failure(missingSubException)
        }
        // 从JWT payload提取email，缺失时使用传入的email
        val emailFromJWT =
            if (idToken.isNotBlank()) {
                try {
                    // The email claim wins over the provider-supplied email; for a payload whose
                    // "email" is "" or absent, optString plus takeIf gives null and the passed
                    // email is used.
                    val payloadBytes = decodeJwtPayload(idToken)
                    if (payloadBytes == null) {
                        null
                    } else {
                        val payload = String(payloadBytes, StandardCharsets.UTF_8)
                        val json = JSONObject(payload)
                        json.optString("email").takeIf { it.isNotBlank() }
                    }
                } catch (e: Exception) {
                    Timber.w(e, "GoogleAuth Failed to extract email from JWT")
                    null
                }
            } else {
                null
            }
        val finalEmail = emailFromJWT ?: email
        val account =
            GoogleAccount(
                email = finalEmail,
                subject = subject,
                idToken = idToken,
                photoUrl = photoUrl,
                displayName = displayName,
                givenName = givenName,
                familyName = familyName,
            )
        Timber.d("GoogleAuth Credential parsed: email=$finalEmail, subject=$subject")
        // The cache is written only after all checks pass, so a failed build leaves the previous
        // value in place.
        lastCredential.set(account)
        return Result.success(account)
    }

    /**
     * Returns the decoded middle segment of a three-part token, or null for any other segment
     * count; Base64.decode can still throw on invalid characters, which the callers catch.
     */
    private fun decodeJwtPayload(token: String): ByteArray? {
        val parts = token.split('.')
        if (parts.size != 3) {
            return null
        }
        val payload = parts[1]
        // Base64url payloads may come without their trailing padding
        val padding = (4 - payload.length % 4) % 4
        // Padding brings the length to a multiple of four: a 22-character payload gives (4 - 2) %
        // 4 = 2, so "==" is added, while a 24-character one gives 0 and is left as it is.
        return Base64.decode(
            if (padding > 0) payload + "=".repeat(padding) else payload,
            Base64.URL_SAFE or Base64.NO_WRAP,
        )
    }

    /**
     * Finds the first bracketed number in a message: "failed [12] again" gives 12, and a message
     * with no bracketed digits, or a blank or null message, gives null.
     */
    private fun extractBracketedStatusCode(message: String?): Int? {
        if (message == null || message.isBlank()) {
            return null
        }
        val match = STATUS_CODE_REGEX.find(message) ?: return null
        return match.groupValues.getOrNull(1)?.toIntOrNull()
    }

    /**
     * Walks the cause chain to find an ApiException, so wrapped Play Services errors still yield a
     * status code; for example, a wrapper whose cause's cause is an ApiException is found at depth
     * 2.
     */
    private fun findApiException(throwable: Throwable?): ApiException? {
        var current = throwable
        var depth = 0
        // The limit of 8 steps keeps a cyclic or very deep cause chain from looping forever.
        while (current != null && depth < 8) {
            if (current is ApiException) {
                return current
            }
            current = current.cause
            depth++
        }
        return null
    }

    /**
     * Case-insensitive substring test on the exception message; null or blank messages are never
     * treated as reauth failures.
     */
    private fun isAccountReauthFailed(message: String?): Boolean {
        if (message == null || message.isBlank()) {
            return false
        }
        val lower = message.lowercase()
        return lower.contains("account reauth failed") || lower.contains("reauth failed")
    }

    /**
     * Joins the exception's message with its cause's message, lowercases them and matches them
     * against known phrases for an outdated or missing credential provider.
     */
    private fun isPlayServicesUnavailable(exception: GetCredentialProviderConfigurationException): Boolean {
        val combinedMessage =
            buildString {
                append(exception.message.orEmpty())
                exception.cause?.message?.let {
                    append(' ')
                    append(it)
                }
            }.lowercase()
        return combinedMessage.contains("play services out of date") ||
            combinedMessage.contains("play services") ||
            combinedMessage.contains("service version update required") ||
            combinedMessage.contains("no provider")
    }

    /**
     * Checks are ordered: an explicit cancel type is always a cancel; for
     * GetCredentialCancellationException a reauth message is never a cancel, and a bracketed
     * status code decides the matter when present; any other throwable is a cancel only if its
     * cause chain has an ApiException with the canceled status and no reauth message.
     */
    private fun isUserCancellation(throwable: Throwable?): Boolean {
        if (throwable is GoogleAuthUserCancelledException) {
            return true
        }
        if (throwable is GetCredentialCancellationException) {
            val message = throwable.message
            if (isAccountReauthFailed(message)) {
                return false
            }
            // When a code like "[N]" is present, only whether N equals CommonStatusCodes.CANCELED
            // matters, and the phrase checks below are skipped.
            val statusCode = extractBracketedStatusCode(message)
            if (statusCode != null) {
                return isCanceledStatus(statusCode)
            }
            // Explicit user-cancel phrases are checked before the error keywords, so "cancelled by
            // user after network change" still counts as a cancel.
            if (!message.isNullOrBlank()) {
                val lower = message.lowercase()
                if (lower.contains("activity is cancelled by the user") ||
                    lower.contains("canceled by the user") ||
                    lower.contains("cancelled by the user") ||
                    lower.contains("canceled by user") ||
                    lower.contains("cancelled by user") ||
                    lower.contains("user canceled") ||
                    lower.contains("user cancelled")
                ) {
                    return true
                }
            }
            // Messages mentioning a provider, the network, a timeout or a failure are treated as
            // system errors; for example, "network timeout" returns false.
            if (!message.isNullOrBlank()) {
                val lower = message.lowercase()
                if (lower.contains("provider") ||
                    lower.contains("play services") ||
                    lower.contains("service unavailable") ||
                    lower.contains("network") ||
                    lower.contains("timeout") ||
                    lower.contains("interrupted") ||
                    lower.contains("failed")
                ) {
                    return false
                }
            }
            // A GetCredentialCancellationException with a null or blank message, or with text that
            // matches neither list, counts as a user cancel.
            return true
        }
        val apiException = findApiException(throwable) ?: return false
        if (!isCanceledStatus(apiException.statusCode)) {
            return false
        }
        return !isAccountReauthFailed(apiException.message)
    }

    private fun isCanceledStatus(statusCode: Int): Boolean = statusCode == CommonStatusCodes.CANCELED

    /**
     * Decides for every layer whether a failure ends the chain: a null throwable is terminal,
     * GetCredentialCancellationException is only ever CANCEL or RECOVERABLE, and the ApiException
     * status is the last resort.
     */
    private fun classifyFailure(layer: Layer, throwable: Throwable?): AuthFailureKind {
        if (throwable == null) {
            return AuthFailureKind.TERMINAL_FAIL
        }
        if (throwable is GetCredentialCancellationException) {
            return if (isUserCancellation(throwable)) AuthFailureKind.CANCEL else AuthFailureKind.RECOVERABLE
        }
        // Reached only for non-credential cancels such as GoogleAuthUserCancelledException or a
        // canceled ApiException found in the cause chain.
        if (isUserCancellation(throwable)) {
            return AuthFailureKind.CANCEL
        }
        if (throwable is GoogleAuthConfigException) {
            return AuthFailureKind.CONFIG_ERROR
        }
        if (throwable is GetCredentialProviderConfigurationException) {
            val combinedMessage =
                buildString {
                    append(throwable.message.orEmpty())
                    throwable.cause?.message?.let {
                        append(' ')
                        append(it)
                    }
                }.lowercase()
            // The dependency check must come before isPlayServicesUnavailable: "no provider
            // dependencies found" also contains "no provider", so reversing the order would turn
            // this config error into RECOVERABLE.
            return when {
                combinedMessage.contains("no provider dependencies found") ||
                    combinedMessage.contains("provider dependencies") -> AuthFailureKind.CONFIG_ERROR
                isPlayServicesUnavailable(throwable) -> AuthFailureKind.RECOVERABLE
                else -> AuthFailureKind.CONFIG_ERROR
            }
        }
        // These three mean the account or provider was not reachable this time, so a later layer
        // is tried instead of ending the chain.
        if (throwable is NoCredentialException ||
            throwable is TimeoutCancellationException ||
            throwable is RecoverableProviderException
        ) {
            return AuthFailureKind.RECOVERABLE
        }
        // Failures with no ApiException anywhere in the cause chain, such as parse errors, end the
        // chain as TERMINAL_FAIL.
        val apiException = findApiException(throwable) ?: return AuthFailureKind.TERMINAL_FAIL
        val statusCode = apiException.statusCode
        return when {
            isCanceledStatus(statusCode) -> AuthFailureKind.CANCEL
            statusCode == CommonStatusCodes.DEVELOPER_ERROR -> AuthFailureKind.CONFIG_ERROR
            statusCode == CommonStatusCodes.NETWORK_ERROR ||
                statusCode == CommonStatusCodes.INTERNAL_ERROR ||
                statusCode == CommonStatusCodes.TIMEOUT -> AuthFailureKind.RECOVERABLE
            statusCode == 12500 && layer == Layer.GOOGLE_SIGNIN_LEGACY -> AuthFailureKind.TERMINAL_FAIL
            else -> AuthFailureKind.TERMINAL_FAIL
        }
    }

    /**
     * Gives signIn the errorCode for analytics: it unwraps a user-cancel wrapper one cause at a
     * time, reads bracketed codes from credential messages and otherwise searches the cause chain.
     */
    private fun extractStatusCode(throwable: Throwable?): Int? =
        when (throwable) {
            null -> null
            is ApiException -> throwable.statusCode
            is GoogleAuthUserCancelledException -> extractStatusCode(throwable.cause)
            is GetCredentialCancellationException -> extractBracketedStatusCode(throwable.message)
            else -> findApiException(throwable)?.statusCode
        }

    /**
     * Prefers the string from LocalizationManager and falls back to the context's resources if
     * that lookup throws; the receiver is kept as the cause.
     */
    private fun Exception.buildServiceUnavailableException(): GoogleServiceUnavailableException =
        GoogleServiceUnavailableException(
            runCatching {
                LocalizationManager.getString(R.string.auth_google_error_play_services_unavailable)
            }.getOrElse { context.getString(R.string.auth_google_error_play_services_unavailable) },
            this,
        )

    /**
     * An existing GoogleAuthConfigException is returned as it is; every other value, including
     * null, is wrapped by localizedConfigException with the original as the cause.
     */
    private fun Throwable?.toConfigException(): GoogleAuthConfigException =
        when (this) {
            is GoogleAuthConfigException -> this
            is GetCredentialProviderConfigurationException -> localizedConfigException(this)
            is ApiException -> localizedConfigException(this)
            else -> localizedConfigException(this)
        }

    /**
     * The user message uses the same lookup order as the service-unavailable message:
     * LocalizationManager first, then the context's resources on failure.
     */
    private fun localizedConfigException(cause: Throwable?): GoogleAuthConfigException =
        GoogleAuthConfigException(
            userMessage =
                runCatching {
                    LocalizationManager.getString(R.string.auth_google_error_configuration)
                }.getOrElse { context.getString(R.string.auth_google_error_configuration) },
            cause = cause,
        )

    /**
     * coroutineScope makes sure the losing child has finished cancelling before the result is
     * returned, and an exception in either child cancels the whole race.
     */
    private suspend fun executeWithSoftTimeout(
        activity: Activity,
        layer: Layer,
        operation: suspend () -> Result<GoogleAccount>,
        onSoftTimeout: suspend () -> Result<GoogleAccount>,
    ): Result<GoogleAccount> =
        coroutineScope {
            // The layer request races the soft-timeout handler; whichever finishes first decides the result
            val attempt = async { operation() }
            // Both children start at once; the handler's result is used only if it completes
            // before the attempt does.
            val softTimeout = async { onSoftTimeout() }
            select {
                // The first child to complete wins the select, and the other is cancelled at once
                // so it cannot show UI or resume later.
                attempt.onAwait { result ->
                    softTimeout.cancel()
                    result
                }
                softTimeout.onAwait { result ->
                    attempt.cancel()
                    result
                }
            }
        }

    /**
     * Group 1 holds only the digits, so extractBracketedStatusCode gets "42" from "[42]" and
     * converts it with toIntOrNull.
     */
    private companion object {
        // Bracketed status code inside credential error messages, e.g. "[16]"
        val STATUS_CODE_REGEX = Regex("\\[(\\d+)]")
    }
}
