// Stand-in for the Kakao SDK's com.kakao.sdk.auth.model.OAuthToken.
package com.kakao.sdk.auth.model

/** The token Kakao's sign-in hands to the app; the app sends [accessToken] to its backend. */
data class OAuthToken(
    val accessToken: String,
    val refreshToken: String = "",
    val scopes: List<String>? = null,
)
