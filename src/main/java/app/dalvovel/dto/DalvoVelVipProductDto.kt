/*
 * Holds one VIP subscription product as Gson reads it from JSON, with each wire key the same as
 * its property name; the nullable properties mark the fields a payload may omit or send as null.
 */
package app.dalvovel.dto

import com.google.gson.annotations.SerializedName

data class DalvoVelVipProductDto(
  @SerializedName("subscriptionId") val subscriptionId: String?,
  @SerializedName("productId") val productId: Int?,
  @SerializedName("platformProductId") val platformProductId: String,
  @SerializedName("productName") val productName: String,
  @SerializedName("productDesc") val productDesc: String?,
  @SerializedName("productType") val productType: String,
  @SerializedName("periodUnit") val periodUnit: String?,
  @SerializedName("periodCount") val periodCount: Int?,
  @SerializedName("upgradeType") val upgradeType: String?,
  @SerializedName("packageSkuId") val packageSkuId: Int?,
  @SerializedName("skuType") val skuType: String?,
)
