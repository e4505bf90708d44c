/*
 * Request body with one optional levelSn, which stays null unless the caller supplies one.
 */
package app.dalvovel.dto

import com.google.gson.annotations.SerializedName

data class DalvoVelEntryRequest(
    @SerializedName("levelSn") val levelSn: String? =null
)
