/*
 * Payment request body that Gson writes under the annotated keys; every field is required except
 * firebaseAppInstanceId.
 */
package com.soldetra.feature.pay.impl.data.model

import com.google.gson.annotations.SerializedName

data class PaymentParam(
    @SerializedName("paymentToken")
    val paymentToken: String,
    @SerializedName("transactionId")
    val transactionId: String,
    @SerializedName("orderNo")
    val orderNo: String,
    @SerializedName("transactionStatus")
    val transactionStatus: String,
    @SerializedName("productId")
    val productId: String,
    @SerializedName("payChannel")
    val payChannel: String,
    @SerializedName("firebaseAppInstanceId")
    val firebaseAppInstanceId: String? = null,
)
