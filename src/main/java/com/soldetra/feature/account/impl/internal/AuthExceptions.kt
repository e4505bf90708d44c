package com.soldetra.feature.account.impl.internal

/*
 * Failures of the Google sign-in chain that GoogleAuthManagerImpl tells apart: a configuration the
 * provider rejects (stops the chain), Play services missing, and a provider error after which the
 * next layer may still succeed. The message is the text shown to the user.
 */

internal class GoogleAuthConfigException(
    userMessage: String,
    cause: Throwable? = null,
) : Exception(userMessage, cause)

internal class GoogleServiceUnavailableException(
    message: String,
    cause: Throwable? = null,
) : Exception(message, cause)

internal class RecoverableProviderException(
    message: String,
    cause: Throwable? = null,
) : Exception(message, cause)
