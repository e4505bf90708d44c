/*
 * UI model pairing a PayProduct with its display name, formatted price, optional badge and
 * optional price details.
 */
package com.soldetra.feature.pay.impl.ui.retention

import com.soldetra.feature.pay.impl.data.model.PayProduct
import com.soldetra.pay.api.ProductPrice

data class ProductUi(
    val product: PayProduct,
    val name: String,
    val formattedPrice: String,
    val badge: String?,
    val productPrice: ProductPrice?
)
