/*
 * Gson-mapped basic user fields from the pay profile; each is nullable, so absent keys leave null.
 */
package com.soldetra.feature.pay.impl.data.model

import com.google.gson.annotations.SerializedName

data class PayProfileBasicInfo(
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("userName") val userName: String? = null,
    @SerializedName("avatarUrl") val avatarUrl: String? = null,
)
