/*
 * Language-change bus event; timestamp defaults to creation time in epoch milliseconds.
 */
package com.soldetra.core.communication.event

data class LocaleChangedEvent(
    val languageTag: String,
    val timestamp: Long = System.currentTimeMillis()
) : CommunicationEvent()
