/*
 * Carries the shared request parameters as an immutable snapshot whose SerializedName keys, such
 * as Authorization for token and v-did for deviceId, name the JSON fields when serialized with
 * Gson.
 */
package com.soldetra.core.common

import com.google.gson.annotations.SerializedName

/**
 * language and mLanguage default to null, which default Gson output omits; the others default to
 * empty strings.
 */
data class CommonParams(
    @SerializedName("language")
    val language: String? = null,
    @SerializedName("m-language")
    val mLanguage: String? = null,
    @SerializedName("Authorization")
    val token: String? = "",
    @SerializedName("region")
    val region: String? = "",
    @SerializedName("v-did")
    val deviceId: String? = "",
    @SerializedName("v-deviceType")
    val deviceType: String? = "",
    @SerializedName("v-model")
    val deviceModel: String? = "",
    @SerializedName("v-appV")
    val appVersion: String? = "",
    @SerializedName("downloadChannel")
    val downloadChannel: String? = "",
    @SerializedName("osBranch")
    val osBranch: String? = "",
    @SerializedName("osVersion")
    val osVersion: String? = "",
    @SerializedName("v-timezone")
    //这里代指device的时区
    val timezone: String? = "",
)
