/*
 * Copies a parsed PayProduct field by field into the PayProductArgs type from the pay api package.
 */
package com.soldetra.feature.pay.impl.data.model

import com.soldetra.feature.pay.api.PayProductArgs

/**
 * originalPriceFactor is read through its public getter, so a missing factor in the JSON reaches
 * the args as 0.5f, not as null.
 */
fun PayProduct.toArgs(): PayProductArgs = PayProductArgs(
    productId = productId,
    platformProductId = platformProductId,
    productType = productType,
    productName = productName,
    productDesc = productDesc,
    badge = badge,
    periodUnit = periodUnit,
    periodCount = periodCount,
    periodKey = periodKey,
    periodLabel = periodLabel,
    upgradeType = upgradeType,
    packageSkuId = packageSkuId,
    skuType = skuType,
    originalPriceFactor = originalPriceFactor,
)
