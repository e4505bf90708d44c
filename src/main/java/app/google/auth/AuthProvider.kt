package app.google.auth

import android.app.Activity

/**
 * Google sign-in as the login screen uses it (implemented by GoogleAuthManagerImpl): [signIn]
 * yields the signed-in account with its ID token, [signOut] clears the stored credential.
 */
interface AuthProvider {
    suspend fun signIn(activity: Activity): Result<GoogleAccount>

    suspend fun signOut(): Result<Unit>
}
