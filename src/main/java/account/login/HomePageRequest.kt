package account.login

import com.google.gson.annotations.SerializedName

/**
 * HomePageRequest
 * 对应接口：`v1/homePage/getPrologueAndMap`
 */
data class HomePageRequest(
    @SerializedName("from") val from: String = "OPEN_APP",
    @SerializedName("source") val source: String = "NOTHING"
)
