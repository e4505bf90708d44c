// Stand-in for the Kakao SDK's com.kakao.sdk.auth.TalkAuthCodeActivity, the screen that receives
// KakaoTalk's sign-in answer as an activity result.
package com.kakao.sdk.auth

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.user.UserApiClient

class TalkAuthCodeActivity : ComponentActivity() {
    companion object {
        const val EXTRA_ACCESS_TOKEN = "access_token"

        /**
         * KakaoTalk's answer: RESULT_OK with an access token signs in, anything else is a cancel.
         * Either way the waiting login callback gets it and the screen closes.
         */
        @JvmStatic
        fun q(activity: TalkAuthCodeActivity, result: ActivityResult) {
            val accessToken = result.data?.getStringExtra(EXTRA_ACCESS_TOKEN)
            if (result.resultCode == Activity.RESULT_OK && !accessToken.isNullOrEmpty()) {
                UserApiClient.instance.deliverLoginResult(OAuthToken(accessToken))
            } else {
                UserApiClient.instance.deliverLoginResult(null, ClientError(ClientErrorCause.Cancelled))
            }
            activity.finish()
        }
    }
}
