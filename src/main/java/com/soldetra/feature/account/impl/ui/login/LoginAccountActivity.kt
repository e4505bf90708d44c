/*
 * Runs the login screen. It inflates and adapts the layout, gives every button a
 * LoginAccountClickListener, and collects three LoginViewModel flows: UI state, which drives the
 * loading dialog and button enabling, login types, and one-off login events. Google and Facebook
 * sign-in start by emitting an event on the view model's loginEvents. observeLoginEvents turns
 * that event into a Facebook SDK login or a GoogleSignInCollector run, and Facebook results come
 * back through onActivityResult into the shared callbackManager. registerType and registerResult
 * record the chosen method and its outcome, and are reset at the start of each attempt.
 */
package com.soldetra.feature.account.impl.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginResult
import com.soldetra.core.analytics.AnalyticsEvents
import com.soldetra.core.analytics.AnalyticsManager
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.AppsFlyerTracker2
import com.soldetra.core.analytics.EventLogger
import com.soldetra.core.analytics.ext.GoogleSignInPageSource
import com.soldetra.core.analytics.ext.OtpSendEntry
import com.soldetra.core.analytics.ext.RegisterResult
import com.soldetra.core.analytics.ext.RegisterType
import com.soldetra.core.analytics.ext.trackLoginPageView
import com.soldetra.core.analytics.ext.trackOtpCodeSend
import com.soldetra.core.analytics.ext.trackRegisterClick
import com.soldetra.core.communication.event.EventBus
import com.soldetra.core.communication.event.SelectCountrySuccessEvent
import com.soldetra.core.designsystem.LoadingDialog
import com.soldetra.core.designsystem.version.VersionChecker
import com.soldetra.feature.account.impl.data.net.PhoneConfigs
import com.soldetra.feature.account.impl.databinding.ActivityAccountLoginAccountBinding
import com.soldetra.feature.account.impl.util.AccountSpanUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.google.auth.AuthProvider
import billing.BillingWarmUp
import app.config.RouterConfig
import locale.codes.CountryCodes

@Suppress("DEPRECATION")
@Route(path = "/account/login")
@AndroidEntryPoint
class LoginAccountActivity : Hilt_LoginAccountActivity() {

    /**
     * Assigned first thing in onCreate; as a lateinit, reading it before then throws.
     */
    lateinit var binding: ActivityAccountLoginAccountBinding

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    @Inject
    lateinit var appsFlyerTracker: AppsFlyerTracker2

    @Inject
    lateinit var eventLogger: EventLogger

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var versionChecker: VersionChecker

    @Inject
    lateinit var authProvider: AuthProvider

    @Inject
    lateinit var billingWarmUp: BillingWarmUp

    @Inject
    lateinit var eventHandler: EventBus

    /**
     * Created lazily and scoped to this activity, so it survives configuration changes.
     */
    val viewModel: LoginViewModel by viewModels()
    /**
     * Mirrors the isLoading flag last seen by observeLoadingState.
     */
    var loading = false
    /**
     * The single loading dialog, or null when none is showing; observeLoadingState reuses it, and
     * both that method and onDestroy dismiss and clear it.
     */
    var disposable: LoadingDialog? = null
    /**
     * Null or empty makes openPhoneLogin show a toast instead of opening phone login.
     */
    var phoneConfigs: List<PhoneConfigs>? = null
    /**
     * Cleared by resetAnimations whenever running view animations are cancelled.
     */
    var animating = false
    /**
     * Read by showMoreWays to decide whether mobileBtnGhost appears, and passed on to the
     * animation runnable.
     */
    var countryPickerEnabled = true
    /**
     * Read by showMoreWays to decide whether the round facebookLogin icon appears, and passed on
     * to the animation runnable.
     */
    var facebookAllowed = true
    /**
     * Working list whose status flags selectCountry rewrites and resolveCountryCode reads.
     */
    var countryConfigs = arrayListOf<PhoneConfigs>()
    /**
     * Empty until a SelectCountrySuccessEvent arrives; passed to the phone login route as
     * country_code.
     */
    var countryCode = ""
    /**
     * Overwritten with the chosen method at the start of each login attempt.
     */
    var registerType = RegisterType.GOOGLE
    var registerSubType: GoogleSignInPageSource? = null
    /**
     * Null while an attempt is under way; set from the LoginCompleted event just before the
     * activity finishes.
     */
    var registerResult: RegisterResult? = null
    /**
     * The same instance is registered with the Facebook login manager and fed by onActivityResult;
     * both must use it, or the callback never fires.
     */
    private val callbackManager = CallbackManagerImpl()

    /**
     * The binding is set before any other step because every later step reads views. initData asks
     * for login types only after the flow collectors are running.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflatedBinding = ActivityAccountLoginAccountBinding.inflate(layoutInflater)
        binding = inflatedBinding
        setContentView(inflatedBinding.root)
        applyResponsiveLayout()
        prepareFacebookCallback()
        observeSelectCountryEvents()
        initClickListeners()
        initStateFlows()
        AccountSpanUtils.useAndPrivacy(binding.tvAgreement)
        initData()
        versionChecker.checkAndShowDialog(this)
        analyticsTracker.trackLoginPageView()
        analyticsTracker.track(AnalyticsEvents.firstOpenLogin)
    }

    /**
     * Hands the result to the Facebook callback manager first; without this, the callbacks
     * registered in prepareFacebookCallback never see the login outcome.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun initData() {
        viewModel.getLoginType()
    }

    override fun onDestroy() {
        // Dismissing here keeps the dialog's window from staying attached to a destroyed activity.
        disposable?.dismiss()
        disposable = null
        super.onDestroy()
    }

    /**
     * Collected in lifecycleScope, so collection stops when the activity is destroyed; each event
     * simply replaces the stored code.
     */
    private fun observeSelectCountryEvents() {
        lifecycleScope.launch {
            eventHandler.observe(SelectCountrySuccessEvent::class.java).collect { event ->
                countryCode = event.selectCountry
            }
        }
    }

    /**
     * Each view gets its own listener holding this activity and a distinct action index;
     * LoginAccountClickListener decides what each index does.
     */
    private fun initClickListeners() {
        binding.facebookBtn.setOnClickListener(LoginAccountClickListener(this, 5))
        binding.googleBtn.setOnClickListener(LoginAccountClickListener(this, 0))
        binding.mobileBtn.setOnClickListener(LoginAccountClickListener(this, 2))
        binding.mobileBtnTop.setOnClickListener(LoginAccountClickListener(this, 3))
        binding.phoneCountryArea.setOnClickListener(LoginAccountClickListener(this, 4))
        binding.phoneCountry.setOnClickListener(LoginAccountClickListener(this, 1))
        binding.backBtn.setOnClickListener(LoginAccountClickListener(this, 6))
        binding.nextBtn.setOnClickListener(LoginAccountClickListener(this, 7))
        binding.mobileBtnGhost.setOnClickListener(LoginAccountClickListener(this, 8))
        binding.facebookLogin.setOnClickListener(LoginAccountClickListener(this, 9))
        binding.llKrMoreWays.setOnClickListener(LoginAccountClickListener(this, 10))
    }

    private fun applyResponsiveLayout() {
        // Uses the smallest width so rotation doesn't change the result: a 411dp phone gets 0.49,
        // while an 800dp tablet gets 0.6 and centred titles.
        val isTablet = resources.configuration.smallestScreenWidthDp >= 600
        val guidelinePercent = if (isTablet) 0.6f else 0.49f
        binding.loginContentGuideline.setGuidelinePercent(guidelinePercent)
        if (isTablet) {
            // Center the title and subtitle on large screens
            val tvTitle = binding.tvTitle
            // The cast needs tvTitle to sit directly in a ConstraintLayout. Reassigning
            // layoutParams afterwards makes the view lay out again with the new constraint and
            // margin.
            val titleParams = tvTitle.layoutParams as ConstraintLayout.LayoutParams
            titleParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            titleParams.marginStart = 0
            tvTitle.gravity = Gravity.CENTER
            tvTitle.layoutParams = titleParams
            val tvSubtitle = binding.tvSubtitle
            val subtitleParams = tvSubtitle.layoutParams as ConstraintLayout.LayoutParams
            subtitleParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            subtitleParams.marginStart = 0
            tvSubtitle.gravity = Gravity.CENTER
            tvSubtitle.layoutParams = subtitleParams
        }
        val specialCode = CountryCodes.isSpecialCode("")
        val flagRes = if (specialCode) 2131232775 else 2131232776
        binding.heroLogo.setImageResource(flagRes)
    }

    /**
     * Registered once from onCreate. A success passes the access token string to the view model;
     * cancel and error only re-enable the buttons.
     */
    private fun prepareFacebookCallback() {
        val onFacebookSuccess: (LoginResult) -> Unit = { result ->
            viewModel.onFacebookSignInSuccess(result.accessToken.token)
        }
        val onFacebookCancel: () -> Unit = {
            enableButtons()
        }
        val onFacebookError: (FacebookException) -> Unit = {
            enableButtons()
        }
        FacebookLoginManagerHolder.loginManager.registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) = onFacebookSuccess(result)

                override fun onCancel() = onFacebookCancel()

                override fun onError(error: FacebookException) = onFacebookError(error)
            }
        )
    }

    private fun initStateFlows() {
        // Each flow gets its own handler; login types go to handleLoginUiEvent together with this
        // activity.
        collectLatestStarted({ state -> observeLoadingState(state) }, viewModel.uiStateFlow)
        collectLatestStarted({ loginTypes -> handleLoginUiEvent(this, loginTypes) }, viewModel.loginTypesFlow)
        collectLatestStarted({ event -> observeLoginEvents(event) }, viewModel.loginEventsFlow)
    }

    /**
     * While loading, the buttons are disabled and the dialog is created only if none exists, so
     * two loading states in a row still show one dialog. Any non-loading state re-enables the
     * buttons and removes the dialog.
     */
    private fun observeLoadingState(state: LoginUiState) {
        if (state.isLoading) {
            loading = true
            disableButtons()
            disposable = disposable ?: LoadingDialog(this, false, false, 0.4f).also { it.show() }
            return
        }
        loading = false
        enableButtons()
        disposable?.dismiss()
        disposable = null
    }

    private fun observeLoginTypes(loginTypes: List<PhoneConfigs>?) {
        phoneConfigs = loginTypes
        countryConfigs = if (loginTypes == null) {
            arrayListOf()
        } else {
            ArrayList(loginTypes)
        }
        selectCountry(countryCode)
        countryCode = resolveCountryCode(countryCode)
        if (loginTypes.isNullOrEmpty()) {
            showPhoneState()
        } else {
            adjustRowMargins()
        }
    }

    /**
     * Facebook login is started from here, with public_profile and email read permissions.
     * LoginCompleted stores its result and closes the screen, and any other event is handed to
     * LoginEventCollector.
     */
    private suspend fun observeLoginEvents(event: LoginEvent) {
        when (event) {
            is FacebookLoginRequested -> {
                FacebookLoginManagerHolder.loginManager.logInWithReadPermissions(this, listOf("public_profile", "email"))
            }

            is LoginStarted -> {
                // Runs in its own coroutine so this handler returns while Google sign-in is still
                // in progress.
                lifecycleScope.launch { GoogleSignInCollector(this@LoginAccountActivity).run() }
            }

            is LoginCompleted -> {
                registerResult = event.result
                finish()
            }

            else -> LoginEventCollector(this).collect(event)
        }
    }

    /**
     * Copies the field into a local so the null-or-empty check and the later use see the same
     * list.
     */
    fun openPhoneLogin() {
        val phoneConfigs = this.phoneConfigs
        if (phoneConfigs.isNullOrEmpty()) {
            // Centred short toast shown when no phone configs have arrived; nothing is tracked or
            // opened.
            val toast = Toast.makeText(this, 2132017188, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            return
        }
        registerType = RegisterType.PHONE
        registerResult = null
        analyticsTracker.trackOtpCodeSend(OtpSendEntry.SIGNIN_PAGE)
        // The configs go out as a new ArrayList because withParcelableArrayList takes that type;
        // initial_phone is sent empty.
        RouterConfig.config
            .build("/account/phone-login")
            .withParcelableArrayList("phone_configs", ArrayList(phoneConfigs))
            .withString("initial_phone", "")
            .withString("country_code", countryCode)
            .navigation(this)
    }

    /**
     * Returns early while loading, so repeated taps don't start a second attempt.
     */
    fun loginWithFacebook() {
        if (viewModel.uiStateFlow.value.isLoading) {
            return
        }
        registerType = RegisterType.FACEBOOK
        registerResult = null
        analyticsTracker.trackRegisterClick(registerType, null)
        viewModel.loginEvents.tryEmit(FacebookLoginRequested)
    }

    /**
     * Marks the state as loading itself before emitting LoginStarted, so the buttons disable and
     * the dialog appears at once, and a second tap hits the guard.
     */
    fun loginWithGoogle(sgnPageSrc: GoogleSignInPageSource?) {
        if (viewModel.uiStateFlow.value.isLoading) {
            return
        }
        registerType = RegisterType.GOOGLE
        registerResult = null
        analyticsTracker.trackRegisterClick(registerType, sgnPageSrc)
        val model = viewModel
        // Clearing errorMessage here removes the previous attempt's error as the new attempt
        // starts.
        model.mutableUiState.update { it.copy(isLoading = true, errorMessage = null) }
        model.loginEvents.tryEmit(LoginStarted)
    }

    /**
     * Cancels animations first so no fade overrides the new visibilities; start margins are
     * recomputed because the set of visible phoneRow children changed.
     */
    fun showPhoneState() {
        resetAnimations()
        binding.socialRow.visibility = View.GONE
        binding.phoneRow.visibility = View.VISIBLE
        binding.facebookBtn.visibility = View.VISIBLE
        binding.googleBtn.visibility = View.GONE
        binding.mobileBtn.visibility = View.GONE
        binding.mobileBtnTop.visibility = View.GONE
        binding.phoneCountryArea.visibility = View.GONE
        binding.phoneCountry.visibility = View.VISIBLE
        binding.bottomRow.visibility = View.VISIBLE
        adjustStartMargins()
    }

    /**
     * Touches the same seven buttons as disableButtons; phoneCountryArea, phoneCountry,
     * mobileBtnTop and llKrMoreWays keep their state.
     */
    fun enableButtons() {
        binding.facebookBtn.isEnabled = true
        binding.googleBtn.isEnabled = true
        binding.mobileBtn.isEnabled = true
        binding.backBtn.isEnabled = true
        binding.nextBtn.isEnabled = true
        binding.mobileBtnGhost.isEnabled = true
        binding.facebookLogin.isEnabled = true
    }

    fun disableButtons() {
        binding.facebookBtn.isEnabled = false
        binding.googleBtn.isEnabled = false
        binding.mobileBtn.isEnabled = false
        binding.backBtn.isEnabled = false
        binding.nextBtn.isEnabled = false
        binding.mobileBtnGhost.isEnabled = false
        binding.facebookLogin.isEnabled = false
    }

    // Only visible children after the first one get the start gap
    fun adjustRowMargins() {
        // With children A visible, B gone and C visible, A gets 0 and C gets the gap; gone
        // children are skipped and don't count as first.
        val gap = resources.getDimensionPixelSize(2131165372)
        var first = true
        var i = 0
        val childCount = binding.socialRow.childCount
        while (i < childCount) {
            val child = binding.socialRow.getChildAt(i)
            if (child.visibility == View.VISIBLE) {
                (child.layoutParams as ViewGroup.MarginLayoutParams).marginStart =
                    if (first) 0 else gap
                // Reassigning the same params object asks the child to lay out again with the
                // changed margin.
                child.layoutParams = child.layoutParams
                first = false
            }
            i += 1
        }
    }

    /**
     * Same rule as adjustRowMargins, applied to the children of phoneRow.
     */
    fun adjustStartMargins() {
        val gap = resources.getDimensionPixelSize(2131165372)
        var first = true
        var i = 0
        val childCount = binding.phoneRow.childCount
        while (i < childCount) {
            val child = binding.phoneRow.getChildAt(i)
            if (child.visibility == View.VISIBLE) {
                (child.layoutParams as ViewGroup.MarginLayoutParams).marginStart =
                    if (first) 0 else gap
                child.layoutParams = child.layoutParams
                first = false
            }
            i += 1
        }
    }

    /** After the back fade: the options show again in their first state, "more ways" in place of the icons it revealed. */
    fun resetAccountMethods() {
        resetAnimations()
        // Restores full opacity, which the back fade leaves lowered.
        binding.loginOptionsLayout.alpha = 1f
        binding.backBtn.visibility = View.GONE
        binding.mobileBtnGhost.visibility = View.GONE
        binding.facebookLogin.visibility = View.GONE
        binding.llKrMoreWays.visibility = View.VISIBLE
    }

    /** KR's "more ways": the round Google and Facebook icons that the login methods allow grow in, and the back button shows. */
    fun showMoreWays() {
        // Each shown icon starts at zero alpha and zero scale, so the posted runnable can grow it
        // in.
        binding.llKrMoreWays.visibility = View.GONE
        binding.backBtn.visibility = View.VISIBLE
        binding.mobileBtnGhost.visibility = if (countryPickerEnabled) View.VISIBLE else View.GONE
        binding.facebookLogin.visibility = if (facebookAllowed) View.VISIBLE else View.GONE
        for (icon in listOf(binding.mobileBtnGhost, binding.facebookLogin)) {
            icon.alpha = 0f
            icon.scaleX = 0f
            icon.scaleY = 0f
        }
        // The pivot is half the ghost button's declared width, taken from its layout params.
        val pivot = binding.mobileBtnGhost.layoutParams.width / 2f
        // Posting to socialRow runs the animation after the pending layout pass has placed the
        // newly visible icons.
        binding.socialRow.post(LoginAnimationRunnable(countryPickerEnabled, this, pivot, facebookAllowed, DecelerateInterpolator()))
    }

    /**
     * Running animators are cancelled before values are forced back to 1, otherwise a running
     * animator would overwrite them.
     */
    fun resetAnimations() {
        animating = false
        binding.backBtn.animate().cancel()
        binding.mobileBtnGhost.animate().cancel()
        binding.facebookLogin.animate().cancel()
        binding.backBtn.alpha = 1f
        binding.mobileBtnGhost.alpha = 1f
        binding.mobileBtnGhost.scaleX = 1f
        binding.mobileBtnGhost.scaleY = 1f
        binding.facebookLogin.alpha = 1f
        binding.facebookLogin.scaleX = 1f
        binding.facebookLogin.scaleY = 1f
    }

    // Marks the config matching the given code as selected, unless one is already selected
    fun selectCountry(countryCode: String?) {
        // An empty list leaves nothing to select.
        if (countryConfigs.isEmpty()) {
            return
        }
        var hasActive = false
        var i = 0
        while (i < countryConfigs.size) {
            if (countryConfigs[i].status) {
                hasActive = true
                break
            }
            i += 1
        }
        // An existing selection wins over the passed code.
        if (hasActive) {
            return
        }
        // With configs US and KR and none selected, the code " kr " trims to "kr" and matches KR
        // ignoring case, so KR is selected. A null or unmatched code leaves index 0, so US is
        // selected.
        val normalized = countryCode?.trim()
        var selectedIndex = 0
        i = 0
        while (i < countryConfigs.size) {
            if (countryConfigs[i].countryCode.equals(normalized, true)) {
                selectedIndex = i
                break
            }
            i += 1
        }
        var idx = 0
        while (idx < countryConfigs.size) {
            // Exactly one config ends up with status true.
            countryConfigs[idx].status = idx == selectedIndex
            idx += 1
        }
    }

    /**
     * A trimmed code present in countryConfigs is returned as is. Otherwise the selected config's
     * code is used, then the first config's code, and an empty list gives "". For example, "xx"
     * with configs US (selected) and KR gives "US".
     */
    fun resolveCountryCode(countryCode: String?): String {
        val normalized = countryCode?.trim() ?: ""
        if (normalized.isNotEmpty() && countryConfigs.any { it.countryCode.equals(normalized, true) }) {
            return normalized
        }
        val selected = countryConfigs.firstOrNull { it.status }
        return selected?.countryCode ?: countryConfigs.firstOrNull()?.countryCode ?: ""
    }
}
