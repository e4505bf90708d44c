/*
 * Backs the profile edit screen. loadProfile fills a state flow from the repository and keeps a
 * copy in loadedProfile as the baseline for change checks. save compares the inputs with that
 * baseline and sends only the changed fields, while uploadAvatar starts a file upload whose
 * outcome is handled by uploadAvatarOnSuccess or uploadAvatarOnFail. All of these paths share the
 * saving flag and emit toast or finished events to the UI through one shared flow.
 */
package com.soldetra.feature.me.impl.ui.edit

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.feature.me.impl.R
import com.soldetra.feature.me.impl.data.repository.MeRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import mapping.ErrorMapper
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.ProfileEditRequest
import upload.UploadCallback
import app.task3.UploadHelper

@HiltViewModel
internal class ProfileEditViewModel @Inject constructor(
    private val meRepository: MeRepository,
) : ViewModel() {

    /**
     * Placeholder state with sex 0 and an empty name, shown until loadProfile succeeds.
     */
    internal val mutableProfile = MutableStateFlow(
        EditUiState(
            sex = 0,
            userName = "",
            avatarUrl = null,
            countryCode = null,
            countryName = null,
            birthday = null,
        )
    )
    val profile: StateFlow<EditUiState> = mutableProfile.asStateFlow()

    /**
     * Holds the last loaded or saved state and stays null until the first successful load;
     * hasChanges and save measure edits against it.
     */
    internal var loadedProfile: EditUiState? = null

    fun hasChanges(
        currentName: String,
        currentSex: Int,
        currentCountry: String?,
        currentBirthday: String?,
    ): Boolean {
        // Before any successful load, nothing counts as changed.
        val saved = loadedProfile ?: return false
        // Names are compared trimmed, and a null saved name counts as empty: a saved "Ann" against
        // a typed " Ann " is no change.
        return currentName.trim() != (saved.userName?.trim() ?: "") ||
            currentSex != saved.sex ||
            currentCountry != saved.countryCode ||
            currentBirthday != saved.birthday
    }

    private val mutableSaving = MutableStateFlow(false)
    val saving: StateFlow<Boolean> = mutableSaving.asStateFlow()

    /**
     * With no replay, events emitted while nothing collects are lost.
     */
    private val mutableEvents = MutableSharedFlow<ProfileEditExtrasHolder>()
    val events = mutableEvents.asSharedFlow()

    /**
     * Only the editable state changes here; loadedProfile keeps the old value so the edit still
     * counts as a change.
     */
    fun updateGender(sex: Int) {
        mutableProfile.value = mutableProfile.value.copy(sex = sex)
    }

    fun loadProfile() {
        viewModelScope.launch {
            // On failure the state keeps its current values, and loadedProfile stays null if no
            // load has succeeded before.
            meRepository.getProfile().fold(
                onSuccess = { data ->
                    with(data.basicInfo) {
                        val state = EditUiState(
                            userName = userName,
                            sex = sex,
                            countryCode = countryCode,
                            countryName = countryName,
                            birthday = birthday,
                            avatarUrl = avatarUrl,
                        )
                        mutableProfile.value = state
                        // The same object serves as both the displayed state and the baseline.
                        loadedProfile = state
                    }
                },
                onFailure = { error ->
                    ErrorMapper.toMessage(error, LocalizationManager.getString(R.string.error_failed))
                        ?.let { mutableEvents.emit(ShowToast(it)) }
                },
            )
        }
    }

    fun save(
        currentName: String,
        currentSex: Int,
        currentCountry: String?,
        currentBirthday: String?,
    ) {
        val current = mutableProfile.value
        // Without a loaded baseline the current state is the baseline, so only parameters that
        // differ from it count as changed.
        val saved = loadedProfile ?: current
        val trimmedName = currentName.trim()
        val nameChanged = trimmedName != (saved.userName?.trim() ?: "")
        val genderChanged = currentSex != saved.sex
        val countryChanged = currentCountry != saved.countryCode
        val birthdayChanged = currentBirthday != saved.birthday

        // Nothing to send: report the profile as saved right away.
        if (!nameChanged && !genderChanged && !countryChanged && !birthdayChanged) {
            // emit suspends, so even the no-change path needs a coroutine.
            viewModelScope.launch {
                mutableEvents.emit(ProfileEditFinished)
            }
            return
        }

        viewModelScope.launch {
            mutableSaving.value = true

            // Only changed fields are sent; unchanged ones stay null.
            val name = if (nameChanged) trimmedName else null
            // The sent values come from the state at call time, not from the parameters; the
            // parameters only decide which fields are sent.
            val sex = if (genderChanged) current.sex else null
            val country = if (countryChanged) current.countryCode else null
            val birthday = if (birthdayChanged) current.birthday else null

            meRepository.editProfile(
                ProfileEditRequest(
                    userName = name,
                    sex = sex,
                    countryCode = country,
                    birthday = birthday,
                )
            ).fold(
                onSuccess = {
                    if (nameChanged) {
                        // Only the name is written back to the state, as the other fields are
                        // already held there. Then the state becomes the new baseline.
                        mutableProfile.value = mutableProfile.value.copy(userName = trimmedName)
                    }
                    loadedProfile = mutableProfile.value
                    mutableEvents.emit(ProfileEditFinished)
                },
                onFailure = { error ->
                    ErrorMapper.toMessage(error, LocalizationManager.getString(R.string.error_save_failed))
                        ?.let { mutableEvents.emit(ShowToast(it)) }
                },
            )

            // Runs after either branch, so the flag is cleared whether the save worked or not.
            mutableSaving.value = false
        }
    }

    fun uploadAvatar(context: Context, imagePath: String) {
        viewModelScope.launch {
            // The flag stays set until an upload callback or the exception handler below clears
            // it.
            mutableSaving.value = true
            // On a started upload the saving flag is cleared by the callback.
            runCatching {
                val callback = AvatarUploadCallback(this@ProfileEditViewModel)
                UploadHelper.uploadFile(context, imagePath, object : UploadCallback {
                    override fun onSuccess(response: String) = callback.onUploadSucceeded(response)

                    override fun onFail(error: String) = callback.onUploadFailed(error)
                })
            }.onFailure { e ->
                Log.e("ProfileEditViewModel", "Avatar upload exception", e)
                // No callback will follow a failed start, so the flag is cleared here.
                ErrorMapper.toMessage(e, LocalizationManager.getString(R.string.profile_avatar_upload_failed))?.let { mutableEvents.emit(ShowToast(it)) }
                mutableSaving.value = false
            }
        }
    }

    /** The avatar file is uploaded: its URL is saved as the profile's avatar. */
    internal suspend fun uploadAvatarOnSuccess(response: String) {
        // The upload response string is used as the avatar URL and sent as the only field of the
        // request.
        meRepository.editProfile(ProfileEditRequest(avatarUrl = response)).fold(
            onSuccess = {
                mutableProfile.value = mutableProfile.value.copy(avatarUrl = response)
                loadedProfile = loadedProfile?.copy(avatarUrl = response)
            },
            onFailure = { updateError ->
                Log.e("ProfileEditViewModel", "Avatar update failed", updateError)
                ErrorMapper.toMessage(updateError, LocalizationManager.getString(R.string.profile_avatar_upload_success))?.let { mutableEvents.emit(ShowToast(it)) }
            },
        )

        mutableSaving.value = false
    }

    internal suspend fun uploadAvatarOnFail(error: String) {
        mutableEvents.emit(
            ShowToast(
                error.ifBlank { LocalizationManager.getString(R.string.profile_avatar_upload_failed) },
            ),
        )
        mutableSaving.value = false
    }
}
