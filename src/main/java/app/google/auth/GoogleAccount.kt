/*
 * Carries the identity, token and profile fields of a Google account; every field may be null.
 */
package app.google.auth

import android.net.Uri

data class GoogleAccount(
    val subject: String?,
    val idToken: String?,
    val email: String?,
    val displayName: String?,
    val givenName: String?,
    val familyName: String?,
    val photoUrl: Uri?
)
