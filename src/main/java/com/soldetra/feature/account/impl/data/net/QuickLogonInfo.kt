/*
 * Holds a quick-logon record that Gson fills from the JSON keys named in the annotations and that
 * is passed between Android components as a Parcelable; nickname and avatarUrl may be null.
 */
package com.soldetra.feature.account.impl.data.net

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class QuickLogonInfo(
    @SerializedName("quickLogonId")
    val quickLogonId: String,
    @SerializedName("targetType")
    val targetType: String,
    @SerializedName("sign")
    val sign: String,
    @SerializedName("nickname")
    val nickname: String?,
    @SerializedName("avatarUrl")
    val avatarUrl: String?

) : Parcelable
