package com.soldetra.pay.internal

/** [CheckResult] subtype. */
data class PurchaseSuccess(val productId: String) : CheckResult()
