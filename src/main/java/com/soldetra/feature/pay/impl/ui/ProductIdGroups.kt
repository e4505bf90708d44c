/*
 * Groups product IDs by tier and purchase type. The combined views are computed once at
 * construction and do not reflect later changes to the mutable inputs.
 */
package com.soldetra.feature.pay.impl.ui

import com.soldetra.pay.api.ProductType

import com.soldetra.pay.api.ProductPrice

/** 商品 ID 分组结果。 */
data class ProductIdGroups(
    val subscriptionId: String?,
    val vipSubsBasePlanIds: ArrayList<String>,
    val plusSubsBasePlanIds: ArrayList<String>,
    val vipInappProducts: LinkedHashMap<String, ProductType>,
    val plusInappProducts: LinkedHashMap<String, ProductType>,
    val freeTrialBasePlanIds: Set<String>
) {
    val allSubsBasePlanIds: List<String> = plusSubsBasePlanIds + vipSubsBasePlanIds
    /**
     * On a shared key the PLUS type wins, but the key keeps its VIP position.
     */
    val allInappProducts: LinkedHashMap<String, ProductType> = LinkedHashMap(vipInappProducts).apply { putAll(plusInappProducts) }
}
