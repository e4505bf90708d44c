package com.soldetra.pay.api

/** Why a requested product got no price in a [PriceQueryResult]. */
enum class UnfetchedReason
