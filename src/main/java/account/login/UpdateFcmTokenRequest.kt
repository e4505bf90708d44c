/*
 * Serialises an FCM token with its device id and platform to JSON; userId alone may be null.
 */
package account.login

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UpdateFcmTokenRequest(
    @SerializedName("userId") val userId: String?,
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("fcmToken") val fcmToken: String,
    @SerializedName("platform") val platform: String
)
