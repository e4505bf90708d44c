/*
 * Gson-mapped VIP flag that can only be read, through isVip(); an absent flag reads false.
 */
package account.login

import com.google.gson.annotations.SerializedName

data class VipInfo(
    @SerializedName("isVip") private var isVip: Boolean = false,
) {
    fun isVip(): Boolean = isVip
}
