/*
 * Carries a phone sign-in (dial code, phone number, verification code) as JSON along with device
 * and ad identifiers, which may be null.
 */
package account.login

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.soldetra.core.common.AppHelper

/**
 * channel defaults to AppHelper.channel, read when each instance is built.
 */
@Keep
data class SmartLoginRequest(
    @SerializedName("dialCode") val dialCode: String,
    @SerializedName("phone") val phone: String,
    @SerializedName("verifyCode") val verifyCode: String,
    @SerializedName("channel") val channel: String = AppHelper.channel,
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("adjustId") val adjustId: String?,
    @SerializedName("gpsAdid") val gpsAdid: String?,
    @SerializedName("idfa") val idfa: String?,
    @SerializedName("firebaseAppInstanceId") val firebaseAppInstanceId: String?
)
