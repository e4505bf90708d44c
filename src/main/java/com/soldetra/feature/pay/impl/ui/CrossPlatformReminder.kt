/*
 * One-off pay-screen effect whose message handleUiEffect passes to showOnceToast.
 */
package com.soldetra.feature.pay.impl.ui

data class CrossPlatformReminder(val message: String) : PayHomeEffect
