package com.soldetra.core.communication.event

/**
 * Equality compares the country value only.
 */
data class SelectCountrySuccess(
    val selectCountry: String
) : CommunicationEvent()
