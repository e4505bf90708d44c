/*
 * Keeps the profile screen's state: MeRepository's profile response is flattened into one
 * ProfileUiState flow, and a country edit patches that state in place with copy. Each operation
 * sets the loading flag, clears the previous error and, on failure, stores a message from
 * ErrorMapper with a localized fallback string that the UI clears through consumeError. Account
 * deletion and FCM token unbinding are suspend functions run in the caller's coroutine, so the
 * caller acts on their result or callbacks. A successful country change also posts a one-off
 * message to a separate flow.
 */
package com.soldetra.feature.me.impl.ui.vm

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.feature.account.impl.data.AccountDataRepository
import com.soldetra.feature.me.impl.R
import com.soldetra.feature.me.impl.data.repository.MeRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import mapping.ErrorMapper
import account.login.UnbindFcmTokenRequest
import unnamed.ProfileEditRequest
import java.util.Locale

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val meRepository: MeRepository,
    private val accountRepository: AccountDataRepository
) : ViewModel() {

    /**
     * Placeholder state shown before the first load, with empty strings, nulls and zeros.
     */
    internal val _uiState = MutableStateFlow(ProfileUiState("", "", null, null, null, null, 0, null, 0, 0, 0, 0, 0, null))
    val uiState = _uiState.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage = _errorMessage.asStateFlow()

    internal var hasInitialized = false

    /** A message about the last country change, shown once by the sidebar. */
    val countryUpdateMessage = MutableStateFlow<String?>(null)

    /**
     * Fire-and-forget: the result arrives only through uiState or errorMessage, and refreshProfile
     * calls this again.
     */
    fun loadProfileData() {
        viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null

            // Every field is rebuilt from the response except interfaceLanguageName, which is
            // carried over from the current state. On failure the old state stays unchanged.
            meRepository.getProfile().onSuccess { data ->
                _uiState.value = ProfileUiState(
                    userId = data.basicInfo.userId,
                    userName = data.basicInfo.userName,
                    avatarUrl = data.basicInfo.avatarUrl,
                    countryCode = data.basicInfo.countryCode,
                    countryName = data.basicInfo.countryName,
                    flag = data.basicInfo.flag,
                    joinedDays = data.basicInfo.joinedDays,
                    birthday = data.basicInfo.birthday,
                    sex = data.basicInfo.sex,
                    appOpenDays = data.studyReport.appOpenDays,
                    completedCourses = data.studyReport.completedCourses,
                    learnedWords = data.studyReport.learnedWords,
                    averageStudyTimeSeconds = data.studyReport.averageStudyTimeSeconds,
                    interfaceLanguageName = _uiState.value.interfaceLanguageName
                )
            }.onFailure {
                _errorMessage.value = ErrorMapper.toMessage(it, LocalizationManager.getString(R.string.error_load_profile))
            }

            _isLoading.value = false
        }
    }
    
    /**
     * 注销账号
     */
    suspend fun cancelAccount(): Result<Unit> {
        // This runs in the caller's scope rather than viewModelScope, so cancelling the caller
        // stops the request before the loading flag is reset.
        _isLoading.value = true
        _errorMessage.value = null
        val result = meRepository.cancelAccount()
        _isLoading.value = false
        result.onFailure {
            _errorMessage.value = ErrorMapper.toMessage(it, LocalizationManager.getString(R.string.account_delete_failed))
        }
        // The result is returned as well as recorded, so the caller can branch on success while
        // the error message is already set.
        return result
    }

    /**
     * 解绑 FCM Token
     */
    suspend fun unbindFcmToken(
        onSuccess: (suspend () -> Unit)? = null,
        onFailure: (suspend () -> Unit)? = null
    ) {
        val userId = AccountHelper.userInfo?.userId
        val deviceId = AppHelper.androidDeviceId
        // When either id is missing, the method returns without calling either callback, so a
        // caller waiting on a callback gets neither.
        if (userId.isNullOrEmpty() || deviceId.isNullOrEmpty()) return

        accountRepository.unbindFcmToken(
            UnbindFcmTokenRequest(userId = userId, deviceId = deviceId)
        ).onSuccess {
            // The callbacks are suspend lambdas awaited here, so unbindFcmToken returns only after
            // they finish.
            onSuccess?.invoke()
        }.onFailure {
            onFailure?.invoke()
            Log.e("ProfileViewModel", "解绑 FCM Token 失败: ${it.message}")
        }
    }

    /** Reloads the profile, e.g. after the app language changed. */
    fun refreshProfile() {
        loadProfileData()
    }

    /** The error was shown; the next collector sees none. */
    fun consumeError() {
        _errorMessage.value = null
    }

    fun updateCountry(countryCode: String, countryName: String) {
        val normalizedCountryCode = countryCode.trim()
        // A blank or whitespace-only code does nothing at all: no loading flag and no request.
        if (normalizedCountryCode.isBlank()) return

        viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null

            // Locale.ROOT makes the uppercasing independent of the device locale, so the letter i
            // always becomes I.
            val upperCountryCode = normalizedCountryCode.uppercase(Locale.ROOT)
            val result = meRepository.editProfile(
                ProfileEditRequest(countryCode = upperCountryCode)
            )

            result.onSuccess {
                // The code is stored uppercased in both countryCode and flag.
                _uiState.value = _uiState.value.copy(
                    countryCode = upperCountryCode,
                    countryName = countryName.ifBlank {
                        // This runs only when the given name is blank. For example, code "de"
                        // becomes "DE" and shows as "Germany" in an English default locale. If the
                        // platform returns a blank name for the code, the previous countryName is
                        // kept.
                        Locale("", upperCountryCode)
                            .getDisplayCountry(Locale.getDefault())
                            .takeIf { name -> name.isNotBlank() }
                            ?: _uiState.value.countryName
                    },
                    flag = upperCountryCode
                )
                // This is set only on success and is never cleared here, so whoever shows it must
                // reset it.
                countryUpdateMessage.value = LocalizationManager.getString(R.string.settings_update_country_success)
            }.onFailure {
                _errorMessage.value = ErrorMapper.toMessage(it, LocalizationManager.getString(R.string.settings_update_country_failed))
            }

            // The flag is reset after either outcome because neither branch returns early.
            _isLoading.value = false
        }
    }
}
