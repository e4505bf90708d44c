/*
 * Pairs a device id with a Firebase app instance id, both required, for JSON.
 */
package account.login

import com.google.gson.annotations.SerializedName

data class UpdateFirebaseAppInstanceIdRequest(
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("firebaseAppInstanceId") val firebaseAppInstanceId: String
)
