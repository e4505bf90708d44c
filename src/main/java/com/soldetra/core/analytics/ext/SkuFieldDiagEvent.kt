/*
 * Reports a SKU type and field-source diagnostic, with the SKU type as sub type, the source as
 * type and the page.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/** SKU 类型与商品字段来源诊断事件。 */
internal class SkuFieldDiagEvent(
    private val skuType: String,
    private val packageSkuId: Int?,
    private val fieldSource: String,
    private val productId: Int?,
) : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action("app_billing_sku_field_diag")
        p.subType(skuType)
        // A null package SKU id or product id leaves content or typeInfo unset, and ids go out as
        // strings.
        packageSkuId?.let { p.content(it.toString()) }
        p.type(fieldSource)
        productId?.let { p.typeInfo(it.toString()) }

        p.page(PAGE)
    }
}
