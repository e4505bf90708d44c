/*
 * Gson-serialized pair of a dial code and a phone number.
 */
package account.login

import com.google.gson.annotations.SerializedName

data class VerificationRequest(
    @SerializedName("dialCode") val dialCode: String,
    @SerializedName("phone") val phone: String,
)
