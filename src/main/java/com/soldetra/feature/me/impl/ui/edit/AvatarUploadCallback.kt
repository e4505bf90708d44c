/*
 * Relays avatar upload results to ProfileEditViewModel, logging each outcome and then calling the
 * matching view-model handler inside a coroutine.
 */
package com.soldetra.feature.me.impl.ui.edit

import android.util.Log

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

internal class AvatarUploadCallback(
    private val viewModel: ProfileEditViewModel
) {
    fun onUploadSucceeded(response: String) {
        Log.d("ProfileEditViewModel", "Avatar upload success: $response")
        // The handler runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModel.viewModelScope.launch {
            viewModel.uploadAvatarOnSuccess(response)
        }
    }

    fun onUploadFailed(error: String) {
        Log.e("ProfileEditViewModel", "Avatar upload failed: $error")
        viewModel.viewModelScope.launch {
            viewModel.uploadAvatarOnFail(error)
        }
    }
}
