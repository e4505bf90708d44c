/*
 * Holds a quick-logon reply read from JSON; bindType, parentInfo and quickLogon may be absent,
 * while needOnboarding is a plain Boolean.
 */
package account.login

import com.google.gson.annotations.SerializedName
import com.soldetra.feature.account.impl.data.net.QuickLogonInfo

data class QuickLogonResponse(
    @SerializedName("bindType") var bindType: String?,
    @SerializedName("parentInfo") var parentInfo: LoginResponse?,
    @SerializedName("quickLogon") var quickLogon: QuickLogonInfo?,
    @SerializedName("needOnboarding") var needOnboarding: Boolean
)
