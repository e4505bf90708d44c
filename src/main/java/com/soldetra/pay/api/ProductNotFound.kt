package com.soldetra.pay.api

/**
 * Product not found error
 *
 * @property productId The product ID that was not found
 */
data class ProductNotFound(val productId: String) : PaymentFailure("Product not found: $productId", null)
