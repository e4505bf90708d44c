package com.soldetra.feature.account.impl.data.net

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * 登录配置信息
 */
@Parcelize
data class PhoneConfigs(
    @SerializedName("dialCode")
    val dialCode: String,
    @SerializedName("phonePattern")
    val phonePattern: String? = null,
    @SerializedName("phonePrefix")
    val phonePrefix: String? = null,
    @SerializedName("countryCode")
    val countryCode: String,
    @SerializedName("status")
    var status: Boolean,
) : Parcelable
