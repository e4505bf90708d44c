/*
 * Drives sign-in for Google, Kakao and Facebook. Each public entry point sets the loading state,
 * then a suspend handler gathers ad identifiers, the Firebase instance id and the device id, sends
 * one request through the repository, and turns the result into a state update, an analytics error
 * and a one-shot event. UI state lives in a StateFlow, one-shot outcomes in loginEvents, and login
 * methods in a replaying flow. getLoginType should succeed before a Kakao login, because its phone
 * configs are cached in loginMethods and handed to KakaoNeedBinding; until then that list is
 * empty.
 */
package com.soldetra.feature.account.impl.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.google.auth.GoogleAccount
import com.soldetra.core.analytics.AdIdentifierCollector
import com.soldetra.core.analytics.AdIdentifierProvider
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.RegisterType
import com.soldetra.core.analytics.ext.trackUserAuthError
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.feature.account.impl.R
import com.soldetra.feature.account.impl.data.AccountDataRepository
import com.soldetra.feature.account.impl.data.net.PhoneConfigs
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import account.login.FacebookLoginRequest
import account.login.LoginRequest
import account.login.QuickLogonRequest
import mapping.ErrorMapper
import timber.log.Timber

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val repository: AccountDataRepository,
    private val adIdentifierProvider: AdIdentifierProvider,
    internal val analyticsTracker: AnalyticsTracker
) : ViewModel() {

    /**
     * Holds the loading flag, the error text and, for Google, the account of a rejected attempt;
     * each outcome a handler reports clears isLoading again.
     */
    val mutableUiState = MutableStateFlow(LoginUiState())
    val uiStateFlow = mutableUiState.asStateFlow()

    /**
     * There is no replay, so an event emitted while nothing collects is lost. With one buffer
     * slot, emit suspends while a collector is still busy with the previous event.
     */
    val loginEvents = MutableSharedFlow<LoginEvent>(extraBufferCapacity = 1)
    val loginEventsFlow = loginEvents.asSharedFlow()

    /**
     * replay = 1 keeps the latest result, so a screen that starts collecting after getLoginType
     * has finished still receives it.
     */
    private val _loginTypes = MutableSharedFlow<LoginUiEvent>(
        extraBufferCapacity = 1,
        replay = 1,
    )
    val loginTypesFlow = _loginTypes.asSharedFlow()

    /**
     * Replaced only by a successful getLoginType; errors leave the previous list in place.
     */
    private var loginMethods:List<PhoneConfigs> = emptyList()

    fun onGoogleSignInSuccess(account: GoogleAccount) {
        viewModelScope.launch {
            // Loading is set and the old error cleared in the same coroutine, before the
            // identifiers are gathered and the request is sent, so the UI shows loading for the
            // whole round trip.
            mutableUiState.update { it.copy(isLoading = true, errorMessage = null) }
            handleBackendLogin(account)
        }
    }

    fun onKakaoSignInSuccess(token: String) {
        viewModelScope.launch {
            mutableUiState.update { it.copy(isLoading = true, errorMessage = null) }
            handleKakaoBackendLogin(token)
        }
    }

    private suspend fun handleKakaoBackendLogin(token: String) {
        // The Triple is read positionally as adjustId, gpsAdid, then idfa (AdjustTracker fills only
        // the first). The same order is used for Google and Facebook.
        val adIds = adIdentifierProvider.getAdIdentifiers()
        val firebaseId = AdIdentifierCollector.getFirebaseAppInstanceIdWithTimeout(analyticsTracker)
        val deviceId = AppHelper.androidDeviceId

        // The Kakao token travels as code, and no authErrorCode field exists for this request.
        val request = QuickLogonRequest(
            code = token,
            deviceId = deviceId,
            adjustId = adIds.first,
            gpsAdid = adIds.second,
            idfa = adIds.third,
            firebaseAppInstanceId = firebaseId
        )

        repository.quickLogon(request)
            .onSuccess { resp ->
                if (!resp.isSuccessful) {
                    // Message precedence is a non-blank localMsg, then a non-blank msg, then a
                    // localized text formatted with resp.code. For example, localMsg "  " and msg
                    // "Expired" give "Expired".
                    val msg = resp.localMsg?.takeIf { it.isNotBlank() }
                        ?: resp.msg?.takeIf { it.isNotBlank() }
                        ?: LocalizationManager.getString(R.string.check_is_authcode_empty, resp.code)
                    mutableUiState.update { it.copy(isLoading = false, errorMessage = msg) }
                    analyticsTracker.trackUserAuthError(RegisterType.KAKAO.value, resp.code.toString(), msg)
                    loginEvents.emit(ErrorMessage(msg))
                    // Leaves only the onSuccess block, so the payload checks below run just for
                    // responses flagged successful.
                    return@onSuccess
                }
                val data = resp.data
                val quickLogon = data?.quickLogon
                val parentInfo = data?.parentInfo
                
                // quickLogon is checked first, so a response carrying both quickLogon and
                // parentInfo goes to binding. Unlike Google and Facebook, this path stores no
                // token.
                if (quickLogon != null) {
                    mutableUiState.update { it.copy(isLoading = false, errorMessage = null) }
                    // Passes the cached loginMethods, which are still empty if getLoginType has
                    // not succeeded yet.
                    loginEvents.emit(KakaoNeedBinding(quickLogon, loginMethods))
                } else if (parentInfo != null) {
                    mutableUiState.update { it.copy(isLoading = false, errorMessage = null) }
                    loginEvents.emit(LoginSuccess(parentInfo))
                } else {
                    // A successful response with neither payload is shown as a service error and
                    // tracked with the fixed message parentInfo_null.
                    val errorMsg = LocalizationManager.getString(R.string.service_error)
                    mutableUiState.update { it.copy(isLoading = false, errorMessage = errorMsg) }
                    analyticsTracker.trackUserAuthError(RegisterType.KAKAO.value, errorCode = null, message = "parentInfo_null")
                    loginEvents.emit(ErrorMessage(errorMsg))
                }
            }
            .onFailure { e ->
                val msg = ErrorMapper.toMessage(e, defaultMessage = LocalizationManager.getString(R.string.service_error))
                // ErrorMapper may yield null. In that case errorMessage becomes null, loading is
                // cleared and no event is emitted.
                mutableUiState.update { it.copy(isLoading = false, errorMessage = msg) }
                analyticsTracker.trackUserAuthError(RegisterType.KAKAO.value, errorCode = null, message = e.message)
                msg?.let { loginEvents.emit(ErrorMessage(it)) }
            }
    }

    /**
     * Not a suspend function, so it uses tryEmit. If the single buffer slot still holds an
     * undelivered event, this message is dropped and only the state carries it.
     */
    fun onKakaoSignInFailed(errorMessage: String) {
        Timber.e("LoginViewModel onKakaoSignInFailed: $errorMessage")
        mutableUiState.update { it.copy(isLoading = false, errorMessage = errorMessage) }
        analyticsTracker.trackUserAuthError(RegisterType.KAKAO.value, errorCode = null, message = errorMessage)
        loginEvents.tryEmit(ErrorMessage(errorMessage))
    }

    fun onFacebookSignInSuccess(token: String) {
        viewModelScope.launch {
            mutableUiState.update { it.copy(isLoading = true, errorMessage = null) }
            // On this path authErrorCode is null and results are always reported, because
            // showErrorImmediately is true.
            handleFacebookBackendLogin(accessToken = token, authErrorCode = null, showErrorImmediately = true)
        }
    }

    private suspend fun handleBackendLogin(account: GoogleAccount) {
        val adIds = adIdentifierProvider.getAdIdentifiers()
        val firebaseId  = AdIdentifierCollector.getFirebaseAppInstanceIdWithTimeout(analyticsTracker)
        val idToken = account.idToken!!
        val deviceId = AppHelper.androidDeviceId
        val request = LoginRequest(
            idToken = idToken,
            deviceId = deviceId,
            adjustId = adIds.first,
            gpsAdid = adIds.second,
            idfa = adIds.third,
            firebaseAppInstanceId = firebaseId
        )
        repository.login(request).onSuccess { resp ->
            if (!resp.isSuccessful) {
                val msg = resp.localMsg?.takeIf { it.isNotBlank() } ?: resp.msg?.takeIf { it.isNotBlank() }
                ?: LocalizationManager.getString(R.string.check_is_authcode_empty, resp.code)
                // The account stays in state after a rejected login or a failure; a success below
                // clears it to null.
                mutableUiState.update {
                    it.copy(isLoading = false, errorMessage = msg, googleAccount = account)
                }
                analyticsTracker.trackUserAuthError(
                    RegisterType.GOOGLE.value,
                    errorCode = resp.code.toString(),
                    message = msg
                )
                loginEvents.emit(ErrorMessage(msg))
                return@onSuccess
            }
            val login = resp.data
            // A null data or token is stored as an empty string. setToken must run before
            // updateCommonParams, because the copy reads AccountHelper.token back.
            AccountHelper.setToken(login?.token ?: "", true)

            // token setup.
            AppHelper.updateCommonParams { common ->
                common.copy(token = AccountHelper.token)
            }

            mutableUiState.update { it.copy(isLoading = false, errorMessage = null, googleAccount = null) }
            // LoginSuccess carries resp.data as is, even when it is null and the stored token is
            // therefore an empty string.
            loginEvents.emit(LoginSuccess(login))
        }.onFailure { e ->
            val msg = ErrorMapper.toMessage(e, defaultMessage = LocalizationManager.getString(R.string.service_error))
            mutableUiState.update {
                it.copy(isLoading = false, errorMessage = msg, googleAccount = account)
            }
            analyticsTracker.trackUserAuthError(RegisterType.GOOGLE.value, errorCode = null, message = e.message)
            msg?.let { loginEvents.emit(ErrorMessage(it)) }
        }
    }

    private suspend fun handleFacebookBackendLogin(
        accessToken: String,
        authErrorCode: String?,
        showErrorImmediately: Boolean
    ) {
        val adIds = adIdentifierProvider.getAdIdentifiers()
        val firebaseId = AdIdentifierCollector.getFirebaseAppInstanceIdWithTimeout(analyticsTracker)
        val deviceId = AppHelper.androidDeviceId
        val request = FacebookLoginRequest(
            accessToken = accessToken,
            deviceId = deviceId,
            adjustId = adIds.first,
            gpsAdid = adIds.second,
            idfa = adIds.third,
            firebaseAppInstanceId = firebaseId,
            authErrorCode = authErrorCode
        )
        repository.facebookLogin(request).onSuccess { resp ->
            if (showErrorImmediately) {
                if (!resp.isSuccessful) {
                    val msg = resp.localMsg?.takeIf { it.isNotBlank() } ?: resp.msg?.takeIf { it.isNotBlank() }
                    ?: LocalizationManager.getString(R.string.check_is_authcode_empty, resp.code)
                    mutableUiState.update { it.copy(isLoading = false, errorMessage = msg) }
                    analyticsTracker.trackUserAuthError(
                        RegisterType.FACEBOOK.value,
                        errorCode = resp.code.toString(),
                        message = msg
                    )
                    loginEvents.emit(ErrorMessage(msg))
                    return@onSuccess
                }
                val login = resp.data
                // This follows the same order as the Google path: the token must be stored before
                // updateCommonParams reads AccountHelper.token back.
                AccountHelper.setToken(login?.token ?: "", true)
                
                // token setup.
                AppHelper.updateCommonParams { common ->
                    common.copy(token = AccountHelper.token)
                }
                
                mutableUiState.update { it.copy(isLoading = false, errorMessage = null) }
                loginEvents.emit(LoginSuccess(login))
            }
        }.onFailure { e ->
            if (showErrorImmediately) {
                val msg = ErrorMapper.toMessage(e, defaultMessage = LocalizationManager.getString(R.string.service_error))
                mutableUiState.update { it.copy(isLoading = false, errorMessage = msg) }
                analyticsTracker.trackUserAuthError(RegisterType.FACEBOOK.value, errorCode = null, message = e.message)
                msg?.let { loginEvents.emit(ErrorMessage(it)) }
            }
        }
    }

    /**
     * The result goes only to the replaying loginTypes flow, never to loginEvents, and each call
     * launches a new request.
     */
    fun getLoginType() {
        viewModelScope.launch {
            repository.getLoginMethods().onSuccess { resp ->
                val data = resp.data
                // Both the success flag and non-null data are needed. A successful response with
                // null data becomes an ErrorState with no message.
                if (resp.isSuccessful && data != null) {
                    // Null phoneConfigs become an empty list, which a later KakaoNeedBinding then
                    // receives.
                    loginMethods = data.phoneConfigs ?: emptyList()
                    _loginTypes.emit(SuccessResult(data))
                } else {
                    _loginTypes.emit(ErrorState(message = null))
                }
            }.onFailure {
                Timber.e(it, "LoginViewModel getLoginMethods failed")
                // A thrown failure is logged, and unlike the rejected-response case above, it is
                // mapped to a message for the error state.
                _loginTypes.emit(ErrorState(message = ErrorMapper.toMessage(it, "")))
            }
        }
    }

}
