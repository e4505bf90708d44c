/*
 * Runs the phone-number and one-time-code login screen. onCreate fills the route fields, using the
 * injector first and the raw intent extras as a fallback. It closes with a toast when no phone
 * configs arrive. Otherwise it gives the ViewModel the chosen config and phone, wires the view
 * listeners, and collects the ViewModel's config, formValid, countdown, loading and events flows
 * to update the views. Insets and focus changes feed adjustForFocusedField. A non-empty initial
 * phone triggers one automatic code request, and submitPhone checks the inputs before calling the
 * ViewModel's login.
 */
package com.soldetra.feature.account.impl.ui.login

import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.soldetra.core.analytics.AnalyticsManager
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.AppsFlyerTracker2
import com.soldetra.core.analytics.EventLogger
import com.soldetra.core.analytics.ext.OtpSendEntry
import com.soldetra.core.analytics.ext.RegisterType
import com.soldetra.core.analytics.ext.trackOtpCodeSend
import com.soldetra.core.analytics.ext.trackOtpCodeSubmit
import com.soldetra.core.analytics.ext.trackPhoneLoginStart
import com.soldetra.core.analytics.ext.trackPhoneRegisterInput
import com.soldetra.core.analytics.ext.trackRegisterClick
import com.soldetra.core.common.AppHelper
import com.soldetra.core.common.ui.DispatchCollector
import com.soldetra.core.communication.event.EventBus
import com.soldetra.core.communication.event.SelectCountrySuccessEvent
import com.soldetra.core.designsystem.LoadingDialog
import com.soldetra.feature.account.impl.R
import com.soldetra.feature.account.impl.data.net.PhoneConfigs
import com.soldetra.feature.account.impl.databinding.ActivityPhoneVerifyLoginBinding
import com.soldetra.feature.bravenia.exercises.presenter.PresenterUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import validation.PhonePatternMatcher
import app.config.RouterConfig
import app.widget.effects.ToastHelper
import billing.BillingWarmUp

@AndroidEntryPoint
@Route(path = "/account/phone-login")
class PhoneVerifyLoginActivity : Hilt_PhoneVerifyLoginActivity() {
    lateinit var binding: ActivityPhoneVerifyLoginBinding
    val viewModel: PhoneLoginViewModel by viewModels()
    /**
     * Created on the first loading=true emission and dismissed and nulled on false, so one dialog
     * serves each loading phase.
     */
    var loadingDialog: LoadingDialog? = null
    @JvmField
    @Autowired(name = "phone_configs")
    @JvmSuppressWildcards
    var phoneConfigsList: ArrayList<PhoneConfigs>? = null
    @JvmField
    @Autowired(name = "initial_phone")
    var initialPhone: String? = null
    @JvmField
    @Autowired(name = "country_code")
    var countryCode: String? = null

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    /**
     * Holds the watcher that formats etPhone; on every config emission the old watcher and touch
     * listener are detached before a new holder replaces it, so only one watcher edits the field.
     */
    private var phoneTextWatcherHolder: com.facebook.internal.PhoneTextWatcherHolder? = null
    /**
     * Makes trackPhoneRegisterInput fire only once per activity instance, on the first non-empty
     * phone input.
     */
    private var hasTypedPhone = false
    var otpTracked = false

    // Height covered at the bottom of the root view (set from window insets)
    var stickyCenterHeight = 0

    @Inject
    lateinit var appsFlyerTracker: AppsFlyerTracker2

    @Inject
    lateinit var eventLogger: EventLogger

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var eventHandler: EventBus

    @Inject
    lateinit var billingWarmUp: BillingWarmUp

    override val lightStatusBars: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Expected to fill the @Autowired fields; the null checks below read the raw intent extras
        // for any field still null, for example phone_configs when no SerializationService was
        // found.
        RouterConfig.config.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityPhoneVerifyLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (phoneConfigsList == null) {
            phoneConfigsList = intent?.extras?.getParcelableArrayList("phone_configs")
        }
        if (initialPhone == null) {
            initialPhone = intent?.getStringExtra("initial_phone")
        }
        if (countryCode == null) {
            countryCode = intent?.getStringExtra("country_code")
        }

        val configs = phoneConfigsList
        // Without configs there is no dial code or phone pattern to work with, so the screen shows
        // a failure toast and closes before any view wiring.
        if (configs.isNullOrEmpty()) {
            ToastHelper.showMessageRes(this, R.string.module_account_login_failed)
            finish()
            return
        }

        val prefilledPhone = initialPhone ?: ""
        // Prefers the first config whose status is true and otherwise takes the first entry; for
        // example, statuses [false, true, true] pick index 1.
        val selectedConfig = configs.find { it.status } ?: configs.firstOrNull()
        if (selectedConfig == null) {
            viewModel.mutableEvents.tryEmit(FinishState)
        } else {
            viewModel.mutableConfig.value = selectedConfig
            viewModel.mutableAux.value = selectedConfig.countryCode
            // The prefilled phone is normalized before it reaches the ViewModel; a missing initial
            // phone becomes an empty string.
            viewModel.mutablePhone.value = com.fasterxml.jackson.annotation.TextNormalizer.normalize(prefilledPhone)
        }

        // RenderEffect needs API 31 (S), so older devices show the separate blurView overlay
        // instead of blurring ivBg.
        val blurEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
        if (blurEnabled) {
            val blurEffect = RenderEffect.createBlurEffect(BLUR_RADIUS, BLUR_RADIUS, Shader.TileMode.CLAMP)
            binding.ivBg.setRenderEffect(blurEffect)
        } else {
            binding.blurView.isVisible = true
        }

        val isTablet = resources.getBoolean(R.bool.module_account_isTablet)
        // Tablets center the title and subtitle; phones align them to the start edge.
        val gravity = if (isTablet) Gravity.CENTER else Gravity.START or Gravity.CENTER_VERTICAL
        binding.tvTitle.gravity = gravity
        binding.tvSubtitle.gravity = if (!isTablet) Gravity.START else Gravity.CENTER
        // Mirrors the back arrow horizontally in right-to-left layouts.
        if (binding.ivBack.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            binding.ivBack.scaleX = -1f
        }

        binding.ivBack.setOnClickListener(PhoneVerifyLoginClickListener(this, 1))
        val countryClickListener = PhoneVerifyLoginClickListener(this, 2)
        binding.tvCountryCode.setOnClickListener(countryClickListener)
        binding.ivArrow.setOnClickListener(countryClickListener)
        // Caps the code field at 4 characters, so longer pastes are cut by the filter.
        binding.etCode.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))
        binding.etCode.addTextChangedListener(PhoneTextWatcher(this, 1))
        binding.etPhone.setOnEditorActionListener(PhoneVerifyLoginEditorActionListener(this, 0))
        binding.etPhone.setOnKeyListener(PhoneVerifyLoginKeyListener(this, 0))
        binding.tvGetCode.setOnClickListener(PhoneVerifyLoginClickListener(this, 3))
        binding.etCode.setOnEditorActionListener(PhoneVerifyLoginEditorActionListener(this, 1))
        binding.etCode.setOnKeyListener(PhoneVerifyLoginKeyListener(this, 1))
        binding.btnLogin.setOnClickListener(PhoneVerifyLoginClickListener(this, 0))

        // Running the adjustment on every focus change moves the content to the newly focused
        // field, or back to zero when neither field has focus.
        val focusChangeListener = View.OnFocusChangeListener { _, _ -> adjustForFocusedField() }
        binding.etPhone.setOnFocusChangeListener(focusChangeListener)
        binding.etCode.setOnFocusChangeListener(focusChangeListener)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            // The keyboard covers the bottom of the root; the focused field is lifted above it.
            stickyCenterHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            adjustForFocusedField()
            insets
        }
        // Asks for an insets pass so the listener runs at least once with the current keyboard
        // height.
        binding.root.requestApplyInsets()

        val currentLocale = resources.configuration.locales[0]
        // In Arabic, both inputs are shifted 2dp down.
        if (currentLocale?.language == "ar") {
            val offsetPx = PresenterUtils.dpToPx(2).toFloat()
            binding.etPhone.translationY = offsetPx
            binding.etCode.translationY = offsetPx
        }

        collectLatestStarted({ config ->
            if (config != null) {
                val dialCode = config.dialCode
                // Shows the dial code with a single leading plus; for example, "44" becomes "+44"
                // and "+44" stays as it is.
                val displayCode = if (dialCode.startsWith("+")) dialCode else "+$dialCode"
                binding.tvCountryCode.text = displayCode
                phoneTextWatcherHolder?.let { holder ->
                    val watcher = holder.watcher
                    val editText = holder.editText
                    if (watcher != null) {
                        editText.removeTextChangedListener(watcher)
                    }
                    holder.watcher = null
                    editText.setOnTouchListener(null)
                }
                val etPhoneInput = binding.etPhone
                // The callback gets the phone digits with formatting removed and stores them as
                // the ViewModel phone. It emits PhoneInvalidState whenever checkPhoneDigits
                // returns true for them.
                phoneTextWatcherHolder = com.facebook.internal.PhoneTextWatcherHolder(etPhoneInput) { strippedDigits ->
                    if (!hasTypedPhone && strippedDigits.isNotEmpty()) {
                        hasTypedPhone = true
                        analyticsTracker.trackPhoneRegisterInput()
                    }
                    viewModel.mutablePhone.value = strippedDigits
                    if (viewModel.formValidator.checkPhoneDigits(strippedDigits)) {
                        viewModel.mutableEvents.tryEmit(PhoneInvalidState)
                    }
                }
                // Installs the new watcher with the selected config and the phone value the
                // ViewModel currently holds.
                phoneTextWatcherHolder?.install(config, viewModel.phone.value)
            }
        }, viewModel.config)

        // The get-code button follows formValid, so it stays disabled until the ViewModel reports
        // a valid form.
        collectLatestStarted({ isValid ->
            binding.tvGetCode.isEnabled = isValid
        }, viewModel.formValid)

        // Each countdown state sets the button label; CountdownState puts the seconds left into
        // the resend string.
        collectLatestStarted({ countdownState ->
            when (countdownState) {
                is IdleState -> binding.tvGetCode.text = getString(R.string.module_account_get_verification_code)
                is CountdownState -> binding.tvGetCode.text = getString(R.string.module_account_resend_code, countdownState.secondsLeft)
                is AlreadyBoundState -> binding.tvGetCode.text = getString(R.string.module_account_already_bound)
            }
        }, viewModel.countdown)

        collectLatestStarted({ isLoading ->
            if (isLoading) {
                val dialog = loadingDialog ?: LoadingDialog(this, false, false, 0.4f).also { loadingDialog = it }
                dialog.show()
            } else {
                loadingDialog?.dismiss()
                loadingDialog = null
            }
        }, viewModel.loading)

        collectLatestStarted({ event ->
            when (event) {
                is PhoneInvalidState -> {
                    ToastHelper.showMessageRes(this, R.string.module_account_invalid_phone_number)
                }
                is LoginSuccess2 -> {
                    // The first student's name and avatar are used as the user name and avatar,
                    // and both are null when students is empty. The params then go to
                    // LoginSuccessHandler together with every injected tracker, billingWarmUp and
                    // the event bus.
                    val response = event.response
                    val successMessageResId = R.string.module_account_login_success
                    ToastHelper.showMessageRes(this, successMessageResId)
                    val loginParams = LoginSuccessParams(
                        token = response.token,
                        userId = response.userId,
                        userName = response.students.firstOrNull()?.name,
                        avatar = response.students.firstOrNull()?.avatar,
                        userType = response.userType,
                        isVip = response.vipInfo.isVip,
                        weeklyGoal = response.weeklyGoal,
                        isNewUser = response.isNewUser,
                        loginType = RegisterType.PHONE.value,
                        needOnboarding = response.needOnboarding
                    )
                    LoginSuccessHandler.handleLoginSuccess(
                        activity = this,
                        params = loginParams,
                        analyticsTracker = analyticsTracker,
                        appsFlyerTracker = appsFlyerTracker,
                        uxCamTracker = eventLogger,
                        velvaTroTracker = analyticsManager,
                        billingWarmUp = billingWarmUp,
                        eventBus = eventHandler
                    )
                }
                is ShowErrorState -> {
                    // ShowErrorState shows the code-sent toast. The task is posted to etCode's
                    // queue, so it runs after the current event has been handled.
                    ToastHelper.showMessageRes(this, R.string.module_account_code_sent)
                    binding.etCode.post(PhoneVerifyLoginTask(this, 0))
                }
                is VerificationErrorState -> {
                    val errorType = event.errorType
                    // Unknown error types fall back to the generic send-failure message; for
                    // example, "timeout" shows send_code_failed.
                    val errorMessageResId = when (errorType) {
                        "too_many" -> R.string.module_account_too_many_failures
                        "network" -> R.string.module_account_network_error
                        else -> R.string.module_account_send_code_failed
                    }
                    ToastHelper.showMessageRes(this, errorMessageResId)
                }
                is ClearInputState -> {
                    binding.etCode.setText("")
                }
                is LoginError -> {
                    val errorType = event.errorType
                    // Login errors map network, too_many, incorrect_code and code_expired to their
                    // own messages; any other type shows the generic login failure.
                    val errorMessageResId = when (errorType) {
                        "network" -> R.string.module_account_network_error
                        "too_many" -> R.string.module_account_too_many_failures
                        "incorrect_code" -> R.string.module_account_incorrect_code
                        "code_expired" -> R.string.module_account_code_expired
                        else -> R.string.module_account_login_failed
                    }
                    ToastHelper.showMessageRes(this, errorMessageResId)
                }
                is FinishState -> {
                    ToastHelper.showMessageRes(this, R.string.module_account_login_failed)
                    finish()
                }
            }
        }, viewModel.events)

        // Country selections from the event bus are collected only while STARTED, and collection
        // restarts each time the activity returns to that state.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                eventHandler.observeSticky(SelectCountrySuccessEvent::class.java)
                    .collect(DispatchCollector(this@PhoneVerifyLoginActivity, 2))
            }
        }

        if (!initialPhone.isNullOrEmpty()) {
            analyticsTracker.trackPhoneLoginStart()
            val model = viewModel
            // codeRequested is kept in the ViewModel, which survives recreation such as rotation,
            // so a recreated activity sends no second code while the flag stays true.
            if (!model.codeRequested) {
                model.codeRequested = true
                val entry = OtpSendEntry.GET_CODE
                model.otpSendEntry = entry
                model.analyticsTracker.trackOtpCodeSend(entry)
                // Records GET_CODE as the send entry and tracks the send before the code is
                // requested.
                model.sendVerificationCode(true)
            }
        }
    }

    /**
     * Slides llContent so that the focused input's bottom plus 8dp lines up with the top of the
     * keyboard. Example: a root at y 0 that is 2000px tall with an 800px keyboard gives
     * availableHeight 1200. A field bottom at 1400, with llContent at -100 and 8dp equal to 24px,
     * gives 1400 + 100 + 24 = 1524, so targetY is -324.
     */
    fun adjustForFocusedField() {
        val focusedEt = when {
            binding.etPhone.hasFocus() -> binding.etPhone
            binding.etCode.hasFocus() -> binding.etCode
            else -> null
        }

        if (focusedEt != null && stickyCenterHeight > 0) {
            val etLocation = IntArray(2)
            focusedEt.getLocationInWindow(etLocation)
            val centerLocation = IntArray(2)
            binding.root.getLocationInWindow(centerLocation)

            val etBottom = etLocation[1] + focusedEt.height
            val centerTop = centerLocation[1]
            val centerBottom = centerTop + binding.root.height
            val availableHeight = centerBottom - stickyCenterHeight

            // Subtracting the current translation measures the field at its untranslated position,
            // so repeated calls land on the same target instead of adding up.
            val etBottomWithMargin =
                etBottom.toFloat() - binding.llContent.translationY + PresenterUtils.dpToPx(
                    8
                )

            // Keeps the focused field 8dp above the covered bottom area
            val targetY = -(etBottomWithMargin - availableHeight)
            // Cancelling first lets a new target replace an animation that is still running.
            binding.llContent.animate().cancel()
            binding.llContent.animate().translationY(targetY).setDuration(150).start()
        } else {
            // With no focused field or no keyboard height, the content returns to its resting
            // position.
            binding.llContent.animate().cancel()
            binding.llContent.animate().translationY(0f).setDuration(150).start()
        }
    }

    /**
     * The checks run in order: empty phone, empty code, a request in flight, a missing config,
     * then the phone pattern; the first one that fails stops the submit.
     */
    fun submitPhone() {
        if (viewModel.phone.value.isEmpty()) {
            ToastHelper.showMessageRes(this, R.string.module_account_enter_phone_number)
            return
        }
        if (viewModel.code.value.isEmpty()) {
            ToastHelper.showMessageRes(this, R.string.module_account_enter_verification_code)
            return
        }

        val model = viewModel
        // Ignores taps while a request is loading, so a second login call is not started.
        if (model.mutableLoading.value) {
            return
        }

        val config = model.mutableConfig.value
        // With no config set, the submit stops here without showing any message.
        if (config != null) {
            val phone = model.mutablePhone.value
            val code = model.mutableCode.value

            // The pattern match applies only when AppHelper.isPhoneValidationEnabled; otherwise
            // any non-empty phone goes through.
            if (AppHelper.isPhoneValidationEnabled && !PhonePatternMatcher.matches(phone, config.phonePattern)) {
                model.mutableEvents.tryEmit(PhoneInvalidState)
            } else {
                // Both analytics events are recorded before onLoginClicked starts the login.
                model.analyticsTracker.trackOtpCodeSubmit()
                model.analyticsTracker.trackRegisterClick(RegisterType.PHONE, null)
                model.onLoginClicked(config, phone, code)
            }
        }
    }

    companion object {
        const val defaultCode = 0
        /**
         * Used as both the horizontal and the vertical blur radius for ivBg.
         */
        private const val BLUR_RADIUS = 60f
    }
}
