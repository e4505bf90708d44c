/*
 * Creates a new legacy GoogleSignInClient on each call from the manager's context and legacy
 * sign-in options.
 */
package com.soldetra.feature.account.impl.internal

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient

internal class LegacyClientProvider(
    private val manager: GoogleAuthManagerImpl,
) : () -> GoogleSignInClient {
    override fun invoke(): GoogleSignInClient = GoogleSignIn.getClient(
        manager.context,
        manager.legacySignInOptions,
    )
}
