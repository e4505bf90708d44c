package com.soldetra.core.common.locale

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** App-wide UI state that LocalizationManager observes; the app's locale is its one field. */
data class AppState(val locale: AppLocale = AppLocale.System)

sealed class LocaleAction {
    data class SetLocale(val locale: AppLocale) : LocaleAction()
}

/** Holds [AppState] and applies actions to it (the application owns one, `EveryDayApp.appStore`). */
class AppStore {
    private val state = MutableStateFlow(AppState())

    fun getAppState(): StateFlow<AppState> = state

    fun dispatch(action: LocaleAction) {
        when (action) {
            is LocaleAction.SetLocale -> state.update { it.copy(locale = action.locale) }
        }
    }
}
