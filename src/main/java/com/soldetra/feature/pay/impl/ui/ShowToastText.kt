/*
 * One-off effect carrying toast text; handleUiEffect skips blank messages.
 */
package com.soldetra.feature.pay.impl.ui

data class ShowToastText(val message: String) : PayHomeEffect
