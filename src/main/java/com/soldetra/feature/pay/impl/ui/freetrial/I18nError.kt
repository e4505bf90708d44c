package com.soldetra.feature.pay.impl.ui.freetrial

/** Errors the free-trial page reports with localized texts. */
sealed class I18nError {
    /** The store price rose from the shown [price] to [newPrice] while the page was open. */
    data class PriceIncreased(val price: String, val newPrice: String) : I18nError()
}
