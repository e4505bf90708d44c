/*
 * Free-lesson quota for a level: the allowance, the used count and the remaining count, each a
 * non-null Int.
 */
package app.dalvovel.dto

import com.google.gson.annotations.SerializedName

data class DalvoVelFreeQuotaDto(
    @SerializedName("perLevelFreeLessons") var perLevelFreeLessons: Int,
    @SerializedName("used") var used: Int,
    @SerializedName("remaining") var remaining: Int
)
