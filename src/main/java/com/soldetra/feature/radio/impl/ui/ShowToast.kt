/*
 * Carries a toast message string and is typed as a radio home entry marker.
 */
package com.soldetra.feature.radio.impl.ui

data class ShowToast(val message: String) : RadioHomeEntryMarker
