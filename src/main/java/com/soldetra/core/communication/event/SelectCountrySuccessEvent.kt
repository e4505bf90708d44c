/*
 * Bus event carrying the country chosen after a successful selection.
 */
package com.soldetra.core.communication.event

data class SelectCountrySuccessEvent(
    val selectCountry: String
) : CommunicationEvent()
