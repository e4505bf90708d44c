/*
 * Serialises a user id and device id to JSON; both are required.
 */
package account.login

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UnbindFcmTokenRequest(
    @SerializedName("userId") val userId: String,
    @SerializedName("deviceId") val deviceId: String,
)
