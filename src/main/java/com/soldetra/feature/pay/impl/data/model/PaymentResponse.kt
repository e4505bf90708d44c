/*
 * Gson-mapped payment result carrying only the raw status string.
 */
package com.soldetra.feature.pay.impl.data.model

import com.google.gson.annotations.SerializedName

data class PaymentResponse(
    @SerializedName("paymentStatus")
    val paymentStatus: String,
)
