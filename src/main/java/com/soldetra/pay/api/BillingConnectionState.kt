package com.soldetra.pay.api

/** State of the connection to the Play Billing service. */
enum class BillingConnectionState {
    CONNECTED,
    CONNECTING,
    CONNECTION_FAILED,
    DISCONNECTED,
    NOT_READY,
    UNAVAILABLE
}
