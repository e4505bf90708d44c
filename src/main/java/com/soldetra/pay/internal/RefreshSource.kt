package com.soldetra.pay.internal

/** What started a background price refresh. */
enum class RefreshSource {
    CONNECTION_RECOVERED
}
