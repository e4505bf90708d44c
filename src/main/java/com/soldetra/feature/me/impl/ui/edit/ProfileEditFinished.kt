package com.soldetra.feature.me.impl.ui.edit

/**
 * Event: the profile was saved (or had nothing to save); the screen closes with RESULT_OK.
 */
internal object ProfileEditFinished : ProfileEditExtrasHolder()
