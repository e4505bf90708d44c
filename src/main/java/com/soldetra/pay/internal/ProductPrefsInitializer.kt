package com.soldetra.pay.internal

import android.content.Context
import android.content.SharedPreferences

// Opens the product prefetch preferences in private mode.
internal class ProductPrefsInitializer(
    private val service: BillingPrefetchService
) : () -> SharedPreferences {
    /**
     * The file name is fixed, and changing it would orphan product data already stored.
     */
    override fun invoke(): SharedPreferences {
        return service.context.getSharedPreferences("billing_prefetch_products", Context.MODE_PRIVATE)
    }
}
