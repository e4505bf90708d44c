/*
 * Carries a country code, allowed login-method names and phone configs; every field has a default,
 * so missing keys stay empty or null.
 */
package account.login

import com.google.gson.annotations.SerializedName
import com.soldetra.feature.account.impl.data.net.PhoneConfigs

data class LoginMethods(
    @SerializedName("countryCode") val countryCode: String = "",
    @SerializedName("loginMethods") val loginMethods: List<String>? = null,
    @SerializedName("phoneConfigs") val phoneConfigs: List<PhoneConfigs>? = null
)
