package com.soldetra.feature.me.impl.ui.edit

/**
 * Event asking the profile edit screen to show [message] as a toast.
 */
internal data class ShowToast(val message: String) : ProfileEditExtrasHolder()
