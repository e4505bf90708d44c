package com.soldetra.pay.internal

/** Why the price cache is invalidated. */
enum class CacheInvalidateReason {
    LOGIN,
    LOGOUT,
    ACCOUNT_SWITCH,
    LOCALE_CHANGE,
    COUNTRY_CHANGE,
    PRODUCT_CONFIG_CHANGE,
    PURCHASE_SUCCESS,
    RESTORE_PURCHASE;

    /**
     * Account changes only: the cache key is shared across accounts, so prices stay; locale,
     * country, product config and purchases change what the prices are.
     */
    fun isSessionLevelChange(): Boolean = this == LOGIN || this == LOGOUT || this == ACCOUNT_SWITCH
}
