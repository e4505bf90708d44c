// Stand-in for the Kakao SDK's com.kakao.sdk.user.model.User / Account.
package com.kakao.sdk.user.model

/** The signed-in Kakao user as `UserApiClient.me` reports it. */
data class User(
    val id: Long? = null,
    val kakaoAccount: Account? = null,
)

/** The parts of the Kakao account the app reads: whether the phone number scope still needs consent. */
data class Account(
    val phoneNumberNeedsAgreement: Boolean? = null,
    val phoneNumber: String? = null,
)
