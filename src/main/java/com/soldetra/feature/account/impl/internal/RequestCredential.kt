/*
 * Issues the credential request through the auth manager's credential manager, passing the
 * activity as context for any sign-in UI.
 */
package com.soldetra.feature.account.impl.internal

import android.app.Activity
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse

internal suspend fun requestCredential(
    authManager: GoogleAuthManagerImpl,
    activity: Activity,
    request: GetCredentialRequest,
): GetCredentialResponse {
    val manager = authManager.credentialManager
    return manager.getCredential(activity, request)
}
