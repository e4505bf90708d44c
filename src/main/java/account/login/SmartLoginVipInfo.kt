/*
 * Holds VIP status, member type and a jump URL from a phone sign-in reply.
 */
package account.login

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SmartLoginVipInfo(
    @SerializedName("isVip") var isVip: Boolean,
    @SerializedName("memberType") var memberType: String,
    @SerializedName("jumpUrl") var jumpUrl: String
)
