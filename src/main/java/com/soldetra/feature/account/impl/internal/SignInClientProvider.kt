/*
 * Returns a new Identity SignInClient for the manager's context on each call.
 */
package com.soldetra.feature.account.impl.internal

import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient

internal class SignInClientProvider(
    private val manager: GoogleAuthManagerImpl,
) : () -> SignInClient {
    override fun invoke(): SignInClient = Identity.getSignInClient(manager.context)
}
