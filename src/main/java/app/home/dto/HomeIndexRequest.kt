package app.home.dto

import com.google.gson.annotations.SerializedName

/**
 * Body of v1/home/index. Null fields are left out of the JSON, so the server uses its defaults.
 */
data class HomeIndexRequest(
    @SerializedName("from") val from: String?,
    @SerializedName("source") val source: String?,
    @SerializedName("cardLimit") val cardLimit: Int?
)
