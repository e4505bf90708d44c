/*
 * Hosts the screen where a user who arrives with quick-logon info binds a phone number by
 * requesting a code and then entering it. onCreate injects router extras and falls back to raw
 * intent extras. If the quick-logon info or the phone configs are missing, it finishes at once;
 * otherwise it seeds the view model a single time with a chosen config. Views pass input to
 * listener objects built with this activity and a small index, and the activity renders view model
 * flows: the dial code and phone watcher, the send-code label and its enabled state, a loading
 * dialog, and one-off events. Those events show toasts, clear the code field or complete the login
 * through LoginSuccessHandler, and attemptLogin checks the phone and code before it launches the
 * submit.
 */
package com.soldetra.feature.account.impl.ui.login

import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.soldetra.core.analytics.AnalyticsManager
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.AppsFlyerTracker2
import com.soldetra.core.analytics.EventLogger
import com.soldetra.core.analytics.ext.RegisterType
import com.soldetra.core.analytics.ext.trackKakaoBindPhoneLogin
import com.soldetra.core.analytics.ext.trackKakaoBindPhoneLoginFail
import com.soldetra.core.analytics.ext.trackKakaoBindPhoneLoginSuccess
import com.soldetra.core.analytics.ext.trackKakaoBindPhonePageView
import com.soldetra.core.analytics.ext.trackOtpCodeSubmit
import com.soldetra.core.common.AppHelper
import com.soldetra.core.communication.event.EventBus
import com.soldetra.core.designsystem.LoadingDialog
import com.soldetra.feature.account.impl.R
import com.soldetra.feature.account.impl.data.net.PhoneConfigs
import com.soldetra.feature.account.impl.data.net.QuickLogonInfo
import com.soldetra.feature.account.impl.databinding.ActivityKakaoAccountBindPhoneBinding
import com.soldetra.feature.bravenia.exercises.presenter.PresenterUtils
import app.config.RouterConfig
import app.widget.effects.ToastHelper
import validation.PhonePatternMatcher
import billing.BillingWarmUp
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Kakao bind-phone screen.
 */
@AndroidEntryPoint
@Route(path = "/account/kakaoAccountBindPhone")
class KakaoAccountBindPhoneActivity : Hilt_KakaoAccountBindPhoneActivity() {

    /**
     * Assigned in onCreate before any view is touched; because it is lateinit, reading it earlier
     * throws.
     */
    lateinit var binding: ActivityKakaoAccountBindPhoneBinding

    /**
     * Filled by the router injector from the "quickLogonInfo" extra, or by loadParceledFields if
     * it is still null; onCreate finishes if it stays null.
     */
    @Autowired
    @JvmField
    var quickLogonInfo: QuickLogonInfo? = null

    /**
     * Filled from the "phone_configs" extra; a null or empty list makes onCreate show the
     * ineligible toast and finish.
     */
    @Autowired(name = "phone_configs")
    @JvmField
    var phoneConfigsList: ArrayList<PhoneConfigs>? = null

    @Inject lateinit var analyticsTracker: AnalyticsTracker
    @Inject lateinit var appsFlyerTracker: AppsFlyerTracker2
    @Inject lateinit var eventLogger: EventLogger
    @Inject lateinit var analyticsManager: AnalyticsManager
    @Inject lateinit var eventHandler: EventBus
    @Inject lateinit var billingWarmUp: BillingWarmUp

    /**
     * Used by the listeners and by attemptLogin; its state outlives activity recreation, which is
     * why onCreate seeds it only while its quickLogonInfo is null.
     */
    val viewModel: KakaoPhoneBindingViewModel by viewModels()

    /**
     * Keeps the watcher now on the phone field so a later config emission can detach it before
     * installing a new one; otherwise both watchers would stay attached to the field.
     */
    private var phoneInputWatcher: com.facebook.internal.PhoneTextWatcherHolder? = null

    /**
     * Created lazily on the first true loading emission and set back to null on each dismiss, so
     * each loading cycle gets a new dialog.
     */
    private var loadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Router injection runs before super.onCreate so the autowired fields are set before
        // anything reads them.
        RouterConfig.config.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityKakaoAccountBindPhoneBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Fills only the fields the router left null, reading them as parcelables from the intent
        // extras.
        loadParceledFields()

        val qli = quickLogonInfo
        val configs = phoneConfigsList
        // Without both inputs there is nothing to bind; the return stops the rest of setup from
        // running on an activity that is finishing.
        if (qli == null || configs.isNullOrEmpty()) {
            ToastHelper.showMessageRes(this, R.string.account_phone_verify_ineligible)
            finish()
            return
        }
        val model = viewModel
        // Only the first creation seeds the view model; after a configuration change it already
        // holds quickLogonInfo, and the config the user picked is kept.
        if (model.quickLogonInfo == null) {
            model.quickLogonInfo = qli
            // Prefer the first enabled config, otherwise fall back to the first one
            val selected = configs.firstOrNull { it.status } ?: configs.firstOrNull()
            if (selected == null) {
                model.events.tryEmit(NotEligibleState)
            } else {
                // Example: for configs whose status flags are false and then true, the second
                // config is selected and its countryCode is copied into the view model.
                model.selectedConfig.value = selected
                model.countryCode.value = selected.countryCode
            }
        }
        analyticsTracker.trackKakaoBindPhonePageView()

        // On Android 12 and later the background view is blurred directly; older versions show a
        // separate overlay view instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val effect = RenderEffect.createBlurEffect(BLUR_RADIUS, BLUR_RADIUS, Shader.TileMode.CLAMP)
            binding.ivBackground.setRenderEffect(effect)
        } else {
            binding.blurOverlay.visibility = View.VISIBLE
        }

        val backIcon = binding.ivBack
        // Mirror the back icon for right-to-left layouts
        if (backIcon.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            backIcon.scaleX = -1f
        }
        // Listeners are built with this activity and an index; the click listener gets 0 for back,
        // 1 for send-code and 2 for login.
        backIcon.setOnClickListener(KakaoBindPhoneClickListener(this, 0))

        val etCode = binding.etCode
        // The code field accepts at most 4 characters, and the filter truncates longer input.
        val lengthFilter = InputFilter.LengthFilter(4)
        etCode.setFilters(arrayOf(lengthFilter))

        val etCodeWatcher = PhoneTextWatcher(this, 0)
        etCode.addTextChangedListener(etCodeWatcher)

        val editActionListener = KakaoBindPhoneEditorActionListener(this, 0)
        binding.etPhone.setOnEditorActionListener(editActionListener)

        val keyListener = BindPhoneKeyListener(this, 0)
        binding.etPhone.setOnKeyListener(keyListener)

        val sendCodeClickListener = KakaoBindPhoneClickListener(this, 1)
        binding.tvSendCode.setOnClickListener(sendCodeClickListener)

        val editActionListener2 = KakaoBindPhoneEditorActionListener(this, 1)
        etCode.setOnEditorActionListener(editActionListener2)

        val etCodeKeyListener = BindPhoneKeyListener(this, 1)
        etCode.setOnKeyListener(etCodeKeyListener)

        val loginClickListener = KakaoBindPhoneClickListener(this, 2)
        binding.btnLogin.setOnClickListener(loginClickListener)

        // Only the first configured locale is checked; for Arabic, both fields move down by 2 dp,
        // converted to pixels for the screen density.
        val currentLocale: Locale? = getResources().getConfiguration().getLocales().get(0)
        if (currentLocale?.getLanguage() == "ar") {
            val density = PresenterUtils.dpToPx(2)
            val offset = density.toFloat()
            val phoneField = binding.etPhone
            phoneField.setTranslationY(offset)
            val smsCodeField = binding.etCode
            smsCodeField.setTranslationY(offset)
        }

        // Each non-null config updates the dial code label and replaces the phone watcher; the
        // block is passed first and the flow second.
        collectLatestStarted({ config ->
            if (config != null) {
                // Example: dial code "82" is shown as "+82", and "+82" is left unchanged.
                val countryLabel = config.dialCode.let { dial ->
                    if (dial.startsWith("+")) dial else "+$dial"
                }
                binding.tvDialCode.text = countryLabel
                val watcher = phoneInputWatcher
                // Removes the previous watcher and its touch listener before a new one is
                // installed for the new config.
                if (watcher != null) {
                    val oldTextWatcher = watcher.watcher
                    val oldEditText = watcher.editText
                    if (oldTextWatcher != null) {
                        oldEditText.removeTextChangedListener(oldTextWatcher)
                    }
                    watcher.watcher = null
                    oldEditText.setOnTouchListener(null)
                }
                val etPhone = binding.etPhone
                // On each change, the new watcher writes the digits into phoneDigits and emits
                // PhoneValidationFailed whenever formState.checkPhoneDigits returns true for them.
                val phoneHolder = com.facebook.internal.PhoneTextWatcherHolder(etPhone) { digits: String ->
                    viewModel.phoneDigits.value = digits
                    if (viewModel.formState.checkPhoneDigits(digits)) {
                        viewModel.events.tryEmit(PhoneValidationFailed.instance)
                    }
                }
                phoneInputWatcher = phoneHolder
                val initialPhone = viewModel.phoneNumber.value
                // The new watcher starts from the view model's current phoneNumber value together
                // with the new config.
                phoneHolder.install(config, initialPhone)
            }
        }, viewModel.phoneConfigs)

        // CountdownState puts its secondsLeft into the label; any state not listed falls back to
        // the default label.
        collectLatestStarted({ state ->
            val buttonLabel = when (state) {
                is IdleState -> getString(R.string.account_phone_code_btn_label_default)
                is CountdownState -> getString(R.string.account_phone_code_btn_label_countdown, state.secondsLeft)
                is AlreadyBoundState -> getString(R.string.account_phone_code_btn_already_bound)
                else -> getString(R.string.account_phone_code_btn_label_default)
            }
            binding.tvSendCode.setText(buttonLabel)
        }, viewModel.countdown)

        // The send-code button is enabled exactly while canSubmit emits true.
        collectLatestStarted({ isActive ->
            binding.tvSendCode.isEnabled = isActive
        }, viewModel.canSubmit)

        // A true value creates the dialog only if none exists, so repeated true values show the
        // same instance; false dismisses it and drops it.
        collectLatestStarted({ loading ->
            if (loading) {
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog(this, false, false, 0.4f)
                }
                loadingDialog?.show()
            } else {
                loadingDialog?.dismiss()
                loadingDialog = null
            }
        }, viewModel.isLoading)

        collectLatestStarted({ event ->
            when (event) {
                is NotEligibleState -> {
                    ToastHelper.showMessageRes(this, R.string.account_phone_verify_ineligible)
                    finish()
                }
                is SendSuccess -> {
                    ToastHelper.showMessageRes(this, R.string.account_phone_verify_send_success)
                    // The clear is posted to the code field's queue, so it runs after the current
                    // event has been handled.
                    binding.etCode.post(Runnable {
                        binding.etCode.setText("")
                    })
                }
                is VerificationError -> {
                    // "too_many" and "network" get their own messages; any other string gets the
                    // generic send-failure text.
                    val msgRes = when (event.errorType) {
                        "too_many" -> R.string.account_phone_verify_too_many_send
                        "network" -> R.string.account_phone_verify_network_error
                        else -> R.string.account_phone_verify_send_failed
                    }
                    ToastHelper.showMessageRes(this, msgRes)
                }
                is BindSuccess -> {
                    analyticsTracker.trackKakaoBindPhoneLoginSuccess()
                    val resp = event.parentInfo
                    ToastHelper.showMessageRes(this, R.string.account_login_success)
                    // The name and avatar come from the first student and are null when the
                    // students list is empty.
                    LoginSuccessHandler.handleLoginSuccess(
                        activity = this,
                        params = LoginSuccessParams(
                            token = resp.token,
                            userId = resp.userId,
                            userName = resp.students.firstOrNull()?.name,
                            avatar = resp.students.firstOrNull()?.avatar,
                            userType = resp.userType,
                            isVip = resp.vipInfo.isVip(),
                            weeklyGoal = resp.weeklyGoal,
                            isNewUser = resp.isNewUser,
                            loginType = RegisterType.KAKAO.value,
                            needOnboarding = resp.needOnboarding,
                        ),
                        analyticsTracker = analyticsTracker,
                        appsFlyerTracker = appsFlyerTracker,
                        uxCamTracker = eventLogger,
                        velvaTroTracker = analyticsManager,
                        billingWarmUp = billingWarmUp,
                        eventBus = eventHandler,
                    )
                }
                is BindError -> {
                    analyticsTracker.trackKakaoBindPhoneLoginFail()
                    // Unknown bind error strings fall back to the ineligible message, whereas send
                    // errors fall back to the send-failure message.
                    val msgRes = when (event.errorType) {
                        "incorrect_code" -> R.string.account_phone_verify_invalid_code
                        "code_expired" -> R.string.account_phone_verify_code_expired
                        "too_many" -> R.string.account_phone_verify_too_many_send
                        "network" -> R.string.account_phone_verify_network_error
                        else -> R.string.account_phone_verify_ineligible
                    }
                    ToastHelper.showMessageRes(this, msgRes)
                }
                is ClearCode -> {
                    binding.etCode.setText("")
                }
                is PhoneValidationFailed -> {
                    ToastHelper.showMessageRes(this, R.string.error_invalid_phone_number)
                }
            }
        }, viewModel.eventsFlow)
    }

    /**
     * Uses the same keys as the router, but reads the config list as a parcelable list, while the
     * router injector parses it from a string extra.
     */
    private fun loadParceledFields() {
        if (quickLogonInfo == null) {
            quickLogonInfo = intent?.extras?.getParcelable<QuickLogonInfo>("quickLogonInfo")
        }
        if (phoneConfigsList == null) {
            phoneConfigsList = intent?.extras?.getParcelableArrayList<PhoneConfigs>("phone_configs")
        }
    }

    /**
     * Dismisses any dialog still showing so it does not outlive the activity window.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override val lightStatusBars: Boolean? = false

    private companion object {
        /**
         * Blur radius in pixels, used for both axes of the background RenderEffect.
         */
        const val BLUR_RADIUS = 60f
    }


    /**
     * Checks the phone first and then the code, showing a hint toast and stopping at the first one
     * that is empty; otherwise it tracks the attempt and submits.
     */
    fun attemptLogin() {
        if (viewModel.phoneNumber.value.isNullOrEmpty()) {
            ToastHelper.showMessageRes(this, R.string.account_phone_tips_enter_phone)
            return
        }
        if (viewModel.codeInput.value.isNullOrEmpty()) {
            ToastHelper.showMessageRes(this, R.string.account_phone_tips_enter_code)
            return
        }
        analyticsTracker.trackKakaoBindPhoneLogin()
        val model = viewModel
        // Skips submission while loadingState is true, so repeated taps during a request do not
        // start a second one.
        if (!model.loadingState.value) {
            val config = model.selectedConfig.value
            if (config != null) {
                val phone = model.phoneDigits.value
                val code = model.codeInput.value
                // If the selected config or quickLogonInfo is missing, the call ends quietly with
                // no toast, although the login attempt has already been tracked.
                val info = model.quickLogonInfo
                if (info != null) {
                    // The pattern check applies only when AppHelper.isPhoneValidationEnabled is
                    // true. A mismatch posts PhoneValidationFailed instead of sending.
                    if (AppHelper.isPhoneValidationEnabled && !PhonePatternMatcher.matches(phone, config.phonePattern)) {
                        model.events.tryEmit(PhoneValidationFailed.instance)
                    } else {
                        model.analyticsTracker.trackOtpCodeSubmit()
                        // Runs in the view model's scope, so it outlives activity recreation;
                        // onLoginClicked gets the phoneDigits value, not phoneNumber.
                        model.viewModelScope.launch {
                            onLoginClicked(model, phone, config, code, info)
                        }
                    }
                }
            }
        }
    }

}
