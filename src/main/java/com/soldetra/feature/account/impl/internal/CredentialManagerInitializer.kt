package com.soldetra.feature.account.impl.internal

import androidx.credentials.CredentialManager

/**
 * Creates the CredentialManager for the manager's context.
 */
internal class CredentialManagerInitializer(
    private val manager: GoogleAuthManagerImpl
) : () -> CredentialManager {
    /**
     * Built from the manager's context at call time, not at construction.
     */
    override fun invoke(): CredentialManager = CredentialManager.create(manager.context)
}
