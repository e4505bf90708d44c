/*
 * Holds the splash state as a StateFlow that starts idle. After the install referrer fetch
 * finishes on a background dispatcher, the state switches to navigating to the main destination.
 */
package com.soldetra.everyday.splash

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import account.login.LoginService
import com.soldetra.everyday.deeplink.InstallReferrerHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SplashViewModel @Inject constructor(
    application: Application,
    private val accountRestService: LoginService,
) : AndroidViewModel(application) {
    private val destinationState = MutableStateFlow<SplashContract>(SplashIdle)
    val destinations = destinationState.asStateFlow()

    init {
        viewModelScope.launch(Dispatchers.Default) {
            InstallReferrerHelper.fetchIfNeeded(getApplication())
            // Emitted only after fetchIfNeeded returns, so the splash waits for the referrer work.
            destinationState.emit(Navigate(SplashDestination.Main))
        }
    }
}
