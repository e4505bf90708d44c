package com.soldetra.feature.account.api

/**
 * Thrown when the user cancels Google Sign-In.
 */
class GoogleAuthUserCancelledException(
    message: String = "Google Sign-In cancelled by user",
    cause: Throwable? = null
) : Exception(message, cause)
