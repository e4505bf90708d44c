/*
 * Drives the Me sidebar screen. When the view is created it wires debounced click handlers and a
 * version label, then collects view-model state, country-update messages, errors and sticky
 * locale-change events only while the view is at least STARTED. Logout and account cancellation
 * are suspend flows started from the confirm listeners: cancellation calls performLogout without
 * unbinding, logout may unbind the FCM token first, and both end in logout(), which signs out of
 * the provider and clears the local account. Shared UI state is a lazily built loading dialog, a
 * dialog holder and a first-resume flag, and onDestroyView closes any dialogs still open.
 */
package com.soldetra.feature.me.impl.ui.sidebar

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.RegisterType
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.core.common.locale.LocaleMapper
import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.core.communication.event.EventBus
import com.soldetra.core.communication.event.LocaleChangedEvent
import com.soldetra.core.communication.event.SharedFlowEventBus
import com.soldetra.core.designsystem.LoadingDialog
import com.soldetra.feature.account.impl.ui.login.FacebookLoginManagerHolder
import com.soldetra.feature.account.impl.ui.login.KakaoHelper
import com.soldetra.feature.account.impl.ui.profile.LanguageData
import com.soldetra.feature.me.impl.R
import com.soldetra.feature.me.impl.databinding.MeFragmentSidebarBinding
import com.soldetra.feature.me.impl.ui.vm.ProfileViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import mapping.ErrorMapper
import app.google.auth.AuthProvider
import ui.outline.ClipOutlineProvider
import storage.LessonPreferenceStorage
import timber.log.Timber

/**
 * MeSidebarFragment：侧边栏内容区。
 *
 * 设计原则：
 * - Fragment 只负责 UI 与页面导航，不直接持有/调用 Repository；
 * - 所有与 Repository 的交互统一通过 `ProfileViewModel` 完成。
 */
@AndroidEntryPoint
@Route(path = "/me/sidebar_fragment")
class MeSidebarFragment : Hilt_MeSidebarFragment<MeFragmentSidebarBinding>() {

    /**
     * Cast to SharedFlowEventBus in onViewCreated to observe sticky LocaleChangedEvent, so the
     * injected binding must be that type or the cast throws.
     */
    @Inject
    lateinit var eventBus: EventBus

    @Inject
    lateinit var lessonPreferenceStorage: LessonPreferenceStorage

    @Inject
    lateinit var googleAuthManager: AuthProvider

    /**
     * AnalyticsTracker：用于在 Sidebar（Me 模块）中统一埋点。
     */
    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    /**
     * Scoped to this fragment by viewModels(), so it outlives configuration changes; it is not
     * private because the confirm listeners call it directly.
     */
    val profileViewModel: ProfileViewModel by viewModels()

    /**
     * Built lazily by setLoadingVisible(true) and set back to null on hide and in onDestroyView,
     * so at most one instance exists at a time.
     */
    private var loadingDialog: LoadingDialog? = null

    /** 引用持有者：保存当前正在展示的信息弹窗，确保在 View 销毁时统一关闭。 */
    internal var dialogHolder: com.google.firebase.messaging.p_2? = null

    /**
     * False until the first onResume, so onResume can tell the first visit (guarded initial load)
     * from later returns (unconditional reload); only a new fragment instance resets it.
     */
    private var hasResumed = false

    /**
     * 使用 AndroidX Activity Result API 处理语言切换回执：PickLanguageActivity 的结果。
     */
    internal val startLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SidebarPickerResultCallback(this, 0))

    /** PickCountryActivity 的结果：改国家。 */
    internal val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SidebarPickerResultCallback(this, 1))

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MeFragmentSidebarBinding {
        return MeFragmentSidebarBinding.inflate(inflater, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both steps are needed: an outline provider alone only shapes shadows, and the avatar is
        // clipped to it only once clipToOutline is true.
        binding.iconAvatar.outlineProvider = ClipOutlineProvider(4)
        binding.iconAvatar.clipToOutline = true

        // 单击事件在 Fragment 层统一托管
        ClickUtils.applySingleDebouncing(binding.imgClickLogout, SidebarItemClickListener(this, 2))
        // Every view gets its own SidebarItemClickListener, told apart only by the integer passed
        // in; applySingleDebouncing drops repeat taps that arrive inside its debounce window.
        ClickUtils.applySingleDebouncing(binding.tvNick, SidebarItemClickListener(this, 3))
        ClickUtils.applySingleDebouncing(binding.imgGoto, SidebarItemClickListener(this, 4))
        ClickUtils.applySingleDebouncing(binding.relDownHelp, SidebarItemClickListener(this, 5))
        ClickUtils.applySingleDebouncing(binding.relAbout, SidebarItemClickListener(this, 6))
        ClickUtils.applySingleDebouncing(binding.tvEntry, SidebarItemClickListener(this, 0))
        ClickUtils.applySingleDebouncing(binding.iconCover, SidebarItemClickListener(this, 1))

        // 动态填充版本文案（从 PackageManager 获取；debug 拼接版本号）
        val context = requireContext()
        val version = AppHelper.getAppVersionName(context)
        // longVersionCode exists from API 28 (P), so older devices fall back to the deprecated int
        // versionCode; if the package lookup fails, the code becomes 0.
        val versionCode = try {
            val packageInfo = context.applicationContext.packageManager
                .getPackageInfo(context.packageName, 0)
            @Suppress("DEPRECATION")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("", e.message ?: "")
            0L
        }.toString()
        // Read from the installed app's flags at run time, so it follows whether the installed
        // build is debuggable.
        val isDebugApp = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        // E.g. version 2.3.1 with code 45 shows "V.2.3.1 - 45" on a debuggable build and "V.2.3.1"
        // otherwise.
        val version2 = if (isDebugApp) "V.$version - $versionCode" else "V.$version"
        binding.txtVersion.text = version2


        // 按生命周期收集 ViewModel 状态与事件
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels all four child collectors when the view drops below
            // STARTED and relaunches them on return, so no UI update runs while stopped; tying it
            // to viewLifecycleOwner ends it at onDestroyView.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // 收集UI状态变化
                launch {
                    // The same collector class serves three flows here, each given its own integer
                    // argument.
                    profileViewModel.uiState.collect(SidebarUiStateCollector(this@MeSidebarFragment, 0))
                }

                // 国家修改结果提示
                launch {
                    profileViewModel.countryUpdateMessage.collect(SidebarUiStateCollector(this@MeSidebarFragment, 1))
                }

                // 收集错误消息
                launch {
                    profileViewModel.errorMessage
                        .collect { message ->
                            if (!message.isNullOrEmpty()) {
                                // Consumed before the toast is shown, so each message is handed
                                // off once; null or empty values are ignored without consuming.
                                profileViewModel.consumeError()
                                ToastUtils.showShort(message)
                            }
                        }
                }

                // 语言切换后刷新语言名称
                launch {
                    (eventBus as SharedFlowEventBus).observeSticky(LocaleChangedEvent::class.java).collect(
                        SidebarUiStateCollector(this@MeSidebarFragment, 2),
                    )
                }
            }
        }
    }

    /**
     * The provider-specific sign-out runs first, then AccountHelper.logout runs on every path. A
     * Google sign-out failure is only logged and does not stop the local logout.
     */
    internal suspend fun logout(loginType: String?) {
        // 统一登出处理：务必在退出登录时清理 FB 会话
        when {
            // loginType is compared with RegisterType string values; a null or unknown type
            // matches no branch and goes to else, skipping any provider sign-out.
            loginType == RegisterType.GOOGLE.value -> {
                googleAuthManager.signOut()
                    .onFailure { Timber.w(it, "Google signOut failed") }
                AccountHelper.logout()
            }

            loginType == RegisterType.FACEBOOK.value -> {
                FacebookLoginManagerHolder.loginManager.logOut()
                AccountHelper.logout()
            }

            loginType == RegisterType.KAKAO.value -> {
                // 退出 Kakao 登录
                KakaoHelper.logout()
                AccountHelper.logout()
            }

            else -> AccountHelper.logout()
        }
    }

    /**
     * 统一的登出流程，确保异常也会恢复 UI 状态。
     * @param shouldUnbind 是否在登出前解绑 FCM token。
     */
    internal suspend fun performLogout(shouldUnbind: Boolean) {
        // Captured once up front so every path below, including the callbacks, passes the same
        // login type to logout().
        val userInfo = AccountHelper.userInfo
        val loginType = userInfo?.loginType
        // Shown before any work; each path below hides it again once logout() returns.
        setLoadingVisible(true)
        // Unbinding is skipped on the account-cancellation path, whose confirm listener has
        // already unbound the token before cancelling.
        if (!shouldUnbind) {
            logout(loginType)
            setLoadingVisible(false)
            return
        }
        try {
            // Logout proceeds whether unbinding succeeds or fails. An exception thrown by the call
            // itself is logged and logout still proceeds.
            profileViewModel.unbindFcmToken(
                onSuccess = {
                    logout(loginType)
                    setLoadingVisible(false)
                },
                onFailure = {
                    logout(loginType)
                    setLoadingVisible(false)
                }
            )
        } catch (e: Exception) {
            // Catches exceptions from unbindFcmToken or from its callbacks; logout and hiding the
            // loader then run here instead.
            Timber.e(e, "Logout failed")
            logout(loginType)
            setLoadingVisible(false)
        }
    }

    /**
     * Cancels the account through the view model. On success it logs out without unbinding and
     * clears the stored lesson choice; on failure it shows a mapped error toast.
     */
    internal suspend fun performCancelAccount() {
        val result = profileViewModel.cancelAccount()
        if (result.isSuccess) {
            // false because the delete confirm listener has already attempted unbinding, whatever
            // its outcome, before calling this.
            performLogout(false)
            // The deleted account's lesson choice is not kept.
            lessonPreferenceStorage.clear()
        }
        result.onFailure {
            // ErrorMapper gets the localised fallback text; when it maps to null, no toast is
            // shown.
            ErrorMapper.toMessage(it, getString(R.string.me_error_cancel_account_failed))
                ?.let { message -> ToastUtils.showShort(message) }
        }

    }

    override fun onResume() {
        super.onResume()
        // The first resume runs the guarded initial load; every later resume, e.g. returning from
        // a picker, reloads the profile unconditionally.
        if (!hasResumed) {
            ensureInitialData()
            hasResumed = true
        } else {
            profileViewModel.loadProfileData()
        }
    }
    /** Reloads the profile, e.g. after a sign-in result. */
    fun refreshUserData() = profileViewModel.loadProfileData()

    /**
     * The flag lives in the view model, so unlike hasResumed it outlasts a fragment recreated on a
     * configuration change; setting it before the load keeps a second call from loading again.
     */
    private fun ensureInitialData() {
        // 仅首次进入时加载资料
        if (!profileViewModel.hasInitialized) {
            profileViewModel.hasInitialized = true
            profileViewModel.loadProfileData()
        }
    }

    /**
     * Showing needs an attached fragment with a live activity, otherwise it silently does nothing;
     * hiding always runs and drops the reference, so the next show builds a new dialog.
     */
    internal fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            if (!isAdded) return
            val act = activity ?: return
            // Reuses any existing instance, so repeated shows never stack a second dialog.
            val dlg = loadingDialog ?: LoadingDialog(act, false, false, 0.4f).also { loadingDialog = it }
            dlg.show()
        } else {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun updateDisplayName() {
        // Fallback order: a non-blank name from UI state, then the stored locale display name,
        // then a LanguageData entry for the current app locale, and last the locale's own display
        // language with its first letter title-cased, e.g. "français" becomes "Français".
        val name = profileViewModel.uiState.value.interfaceLanguageName?.takeIf { it.isNotBlank() }
            ?: (LocalizationManager.getStoredLocaleDisplayName() ?: run {
                val current = LocalizationManager.getApplicationLocale()
                // requireContext throws when detached, so this may only run while the fragment is
                // attached.
                LanguageData.getLanguageItem(requireContext(), LocaleMapper.fromLocale(current))?.displayName
                    ?: current.getDisplayLanguage(current).replaceFirstChar {
                        if (it.isLowerCase()) it.titlecase(current) else it.toString()
                    }
            })
        binding.tvInterfaceLanguage.text = name
    }

    /**
     * Dialogs are closed as the view goes and their references nulled, so a later view builds
     * fresh ones instead of reaching dismissed instances.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // 关闭所有未关闭的统一弹窗
        dialogHolder?.let { holder ->
            (holder.d as Dialog?)?.dismiss()
            holder.d = null
        }
        dialogHolder = null
        loadingDialog?.dismiss()
        loadingDialog = null
    }
}
