/*
 * Holds the server client ID for Google sign-in and an optional nonce that defaults to null.
 */
package app.google.auth

data class GoogleAuthConfig(
    val serverClientId: String = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com",
    val nonce: String? = null
)
