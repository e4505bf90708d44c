package com.soldetra.feature.account.impl.internal

import com.google.android.gms.auth.api.signin.GoogleSignInOptions

internal class LegacySignInOptionsProvider(
    private val manager: GoogleAuthManagerImpl,
) : () -> GoogleSignInOptions {
    // Options for the legacy Google Sign-In client: e-mail and an ID token
    // for the configured web client.
    override fun invoke(): GoogleSignInOptions {
        return GoogleSignInOptions.Builder(
            GoogleSignInOptions.DEFAULT_SIGN_IN,
        )
            .apply {
                requestEmail()
                // getWebClientId() is read on every invoke, so each options instance uses the
                // current config.
                requestIdToken(manager.config.serverClientId)
            }
            .build()
    }
}
