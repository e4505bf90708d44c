// Stand-in for the Kakao SDK's com.kakao.sdk.common.model.ClientError / ClientErrorCause.
package com.kakao.sdk.common.model

/** Why a Kakao call failed on the client side. */
enum class ClientErrorCause {
    Cancelled,
    NotSupported,
    TokenNotFound,
    Unknown,
}

/** An error raised on the client side of a Kakao call, e.g. the user backing out of sign-in. */
class ClientError(val reason: ClientErrorCause, val msg: String = reason.name) : Exception(msg)
