package com.soldetra.feature.pay.impl.data.retention

/** Which membership the exit-retention offer sells. */
enum class RetentionMode {
    VIP,
    VIP_PLUS
}
