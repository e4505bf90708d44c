/*
 * Parcelable value carrying a subscription status and id, optional trial info and a product list;
 * the config version and price-query failure flag default to null and false.
 */
package com.soldetra.feature.pay.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FreeTrialProductsArgs(
    val currentStatus: String?,
    val subscriptionId: String?,
    val trialInfo: TrialInfoArgs?,
    val productList: List<PayProductArgs>,
    val productConfigVersion: String? = null,
    val priceQueryFailed: Boolean = false,
) : Parcelable
