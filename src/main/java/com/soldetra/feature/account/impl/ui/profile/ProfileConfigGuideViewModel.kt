/*
 * Keeps the profile onboarding form in one LiveData and replaces it with a copy on every UI
 * intent. Construction starts loading the interest list. That load either fills the interests and
 * a default tab, or, when the server reports that onboarding is not needed, marks the flow
 * finished. SubmitAll checks that a tab is chosen, sets isSubmitting, and sends name, interest and
 * birthday to the submit use case. On success it records that onboarding is done and stores the
 * returned jumpRoute.
 */
package com.soldetra.feature.account.impl.ui.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.ToastUtils
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.feature.account.impl.domain.profileconfigguide.usecase.GetProfileConfigGuideInterestListUseCase
import com.soldetra.feature.account.impl.domain.profileconfigguide.usecase.SubmitProfileConfigGuideUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import mvi.ProfileConfigGuideIntent.RetryAction
import mvi.ProfileConfigGuideIntent.SkipGuide
import mvi.UiIntent
import profile.guide.model.ProfileConfigGuideSubmitEntity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

import kotlin.random.Random
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileConfigGuideViewModel @Inject constructor(
    private val getInterestListUseCase: GetProfileConfigGuideInterestListUseCase,
    private val submitProfileConfigGuideUseCase: SubmitProfileConfigGuideUseCase,
) : ViewModel() {

    /**
     * Default name is "Friend-" plus 0..9998, because nextInt's bound is exclusive (e.g.
     * "Friend-42"). Birthday starts as today in yyyy-MM-dd, using Locale.US to keep ASCII digits.
     * isLoading starts true because init loads at once.
     */
    private val stateLiveData = MutableLiveData(
        ProfileConfigGuideUiState(
            defaultName = "Friend-" + Random.nextInt(9999),
            interestList = emptyList(),
            selectedTab = "",
            selectedInterestTrackValue = "",
            birthday = SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.US,
            ).format(Date()),
            birthdaySelected = false,
            isLoading = true,
            interestLoadError = null,
            isSubmitting = false,
            submitSuccess = false,
            jumpRoute = "",
        )
    )

    /**
     * Same object as stateLiveData, not a read-only view.
     */
    val publicState: MutableLiveData<ProfileConfigGuideUiState> = stateLiveData

    fun handleIntent(intent: UiIntent) {
        when (intent) {
            is SelectInterest -> {
                // The raw code goes into selectedTab and its mapped label into
                // selectedInterestTrackValue.
                val tab = intent.code
                stateLiveData.value = stateLiveData.value?.copy(
                    selectedTab = tab,
                    selectedInterestTrackValue = mapTabName(tab),
                )
            }

            is SelectBirthday -> {
                // birthdaySelected marks that the user picked a date, because the initial birthday
                // is simply today.
                stateLiveData.value = stateLiveData.value?.copy(
                    birthday = intent.birthday.trim(),
                    birthdaySelected = true,
                )
            }

            is SubmitAll -> {
                val name = intent.name
                stateLiveData.value?.let { state ->
                    if (state.isSubmitting) return@let
                    // A blank tab stops here with a toast, and no request is sent.
                    if (state.selectedTab.isBlank()) {
                        ToastUtils.showShort("Please select an interest")
                        return@let
                    }

                    // Set before launching so that a second SubmitAll, arriving before the
                    // coroutine runs, is already rejected above.
                    stateLiveData.value = stateLiveData.value?.copy(isSubmitting = true)

                    viewModelScope.launch {
                        // A blank name, such as the "" sent by SkipGuide, falls back to
                        // defaultName, e.g. "Friend-42" or the server's name once loaded.
                        val finalName = if (name.isNotBlank()) name else state.defaultName
                        // Uses the state captured before isSubmitting was set, so the request
                        // carries the tab and birthday as they were when SubmitAll arrived.
                        val result = submitProfileConfigGuideUseCase(
                            ProfileConfigGuideSubmitEntity(
                                name = finalName,
                                interest = state.selectedTab,
                                birthday = state.birthday,
                            )
                        )

                        if (result.isSuccess) {
                            AccountHelper.setNeedOnboarding(false, true)
                            val submitted = result.getOrThrow()
                            stateLiveData.value = stateLiveData.value?.copy(
                                submitSuccess = true,
                                jumpRoute = submitted.jumpRoute,
                            )
                        } else {
                            // Clearing isSubmitting only on failure lets the user submit again.
                            stateLiveData.value = stateLiveData.value?.copy(isSubmitting = false)
                            ToastUtils.showShort(result.exceptionOrNull()?.message)
                        }
                    }
                }
            }

            RetryAction -> {
                // loadInterestList sets isLoading and clears interestLoadError before the new
                // request.
                loadInterestList()
            }

            // Skip submits what the state holds: a blank name takes the default name, with the default tab.
            SkipGuide -> handleIntent(SubmitAll(""))
        }
    }


    /**
     * Runs after stateLiveData is initialised, because Kotlin runs property initialisers and init
     * blocks in declaration order, and loadInterestList reads that state.
     */
    init {
        loadInterestList()
    }

    private fun loadInterestList() {
        stateLiveData.value = stateLiveData.value?.copy(isLoading = true, interestLoadError = null)
        viewModelScope.launch {
            val result = getInterestListUseCase()
            // On success the current state is copied, so fields such as birthday survive the load.
            if (result.isSuccess) {
                val data = result.getOrThrow()
                stateLiveData.value?.let { state ->
                    if (data.needOnBoarding) {
                        // 默认选中 tab，优先取默认选中标记，其次取第一个，否则保持原值
                        val selectedTab = data.interests.find { it.isDefaultSelected }?.code
                            ?: data.interests.firstOrNull()?.code
                            ?: state.selectedTab

                        // The server's name is used unless it is blank, in which case the random
                        // default is kept.
                        val defaultName = data.defaultName.ifBlank { state.defaultName }
                        stateLiveData.value = state.copy(
                            defaultName = defaultName,
                            interestList = data.interests,
                            selectedTab = selectedTab,
                            selectedInterestTrackValue = mapTabName(selectedTab),
                            isLoading = false,
                            interestLoadError = null,
                        )
                    } else {
                        // Skips the form. submitSuccess becomes true with jumpRoute left as it
                        // was. isSubmitting also becomes true, so a later SubmitAll returns at
                        // once.
                        AccountHelper.setNeedOnboarding(false, true)
                        stateLiveData.value = state.copy(
                            isLoading = false,
                            isSubmitting = true,
                            submitSuccess = true,
                        )
                    }
                }
            }
            // A Result is either success or failure, so at most one of the two branches runs.
            // Failure keeps the loaded interests and tab, and stores only the error and isLoading
            // false.
            result.exceptionOrNull()?.let { throwable ->
                stateLiveData.value?.let { state ->
                    stateLiveData.value = state.copy(
                        isLoading = false,
                        interestLoadError = throwable,
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Gives the value stored in selectedInterestTrackValue, e.g. "COURSE_365" becomes
         * "Course". Unknown codes, including "", pass through unchanged.
         */
        fun mapTabName(raw: String): String = when (raw) {
            "COURSE_365" -> "Course"
            "HOME" -> "Dino"
            "FM" -> "FM"
            else -> raw
        }
    }
}
