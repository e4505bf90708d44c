package com.soldetra.pay.api

/** How much of a price query came back. */
enum class ResultScope {
    ALL_SUCCESS,
    PARTIAL_FAILED,
    ALL_FAILED
}
