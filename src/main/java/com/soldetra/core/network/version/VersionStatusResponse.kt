/*
 * Holds the version status payload that Gson maps from the JSON fields named in SerializedName. It
 * is Parcelable, so it can be passed between Android components.
 */
package com.soldetra.core.network.version

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Both flags default to false, which means no alert and no forced update.
 */
@Parcelize
data class VersionStatusResponse(
    @SerializedName("alertStatus")
    val alertStatus: Boolean = false,
    @SerializedName("forceStatus")
    val forceStatus: Boolean = false,
    @SerializedName("latestVersion")
    val latestVersion: String = "",
    @SerializedName("updateUrl")
    val updateUrl: String = "",
    @SerializedName("updateButton")
    val updateButton: String = "",
    @SerializedName("updateContent")
    val updateContent: String = "",
    @SerializedName("updateTitle")
    val updateTitle: String = ""
) : Parcelable
