/*
 * Reports the check of one product field, with the field name as sub type and the page.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/** 字段校验诊断事件。 */
internal class FieldValidationDiagEvent(
    private val fieldName: String,
    private val fieldValue: String?,
    private val productId: Int?,
    private val platformProductId: String?,
    private val fieldSource: String?,
) : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action("app_billing_field_validation_diag")
        p.subType(fieldName)
        // A null value becomes the literal string "null", so result is set on every call.
        p.result(fieldValue ?: "null")
        // Null product ids or source leave their fields unset, and productId goes out as a string.
        productId?.let { p.content(it.toString()) }
        platformProductId?.let { p.type(it) }
        fieldSource?.let { p.typeInfo(it) }

        p.page(PAGE)
    }
}
