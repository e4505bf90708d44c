/*
 * Hosts the app's main screen: a bottom tab bar built from MainTab, one routed fragment per tab
 * inside contentContainer, and a right-hand drawer holding the sidebar fragment. onCreate picks
 * the starting tab from saved state, the level or default-tab extras, or a one-time sticky
 * decision event, then adds or restores fragments. Every later tab change goes through
 * switchToTab, which defers to onPostResume while fragment state is saved, and showTab, which
 * hides the old fragment and shows or lazily adds the new one. onStart repairs the fragment set
 * whenever it does not show exactly one fragment, the one for currentTab. The same activity also
 * starts the free-trial screen, uploads the push token and requests notification permission.
 */
package com.soldetra.feature.main.impl.ui

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.BaseInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import billing.BillingWarmUp
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.firebase.messaging.FirebaseMessaging
import com.soldetra.core.analytics.AnalyticsReporter
import com.soldetra.core.analytics.AppsFlyerTracker2
import com.soldetra.core.analytics.impl.VelvaTroTracker
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.core.common.ui.UiActionMarker
import com.soldetra.core.common.ui.UiEventMarker
import com.soldetra.core.common.ui.UiStateMarker
import com.soldetra.core.communication.event.DefaultTabDecisionEvent
import com.soldetra.core.communication.event.EventBus
import com.soldetra.core.communication.event.OpenMeSidebarEvent
import com.soldetra.core.communication.event.SharedFlowEventBus
import com.soldetra.core.communication.event.SignResultEvent
import com.soldetra.core.communication.event.TabNavTabChangedEvent
import com.soldetra.core.designsystem.PermissionHelper.requestPermission
import com.soldetra.core.designsystem.version.VersionChecker
import com.soldetra.feature.account.impl.service.FcmTokenUploader
import com.soldetra.feature.main.impl.MainTab
import com.soldetra.feature.main.impl.R
import com.soldetra.feature.main.impl.databinding.ActivityMainBinding
import com.soldetra.feature.main.impl.ui.MainTabKt.tabFromKey
import com.soldetra.feature.main.impl.ui.MainTabKt.tabToKey
import com.soldetra.feature.pay.api.FreeTrialProductsArgs
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.config.RouterConfig
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 主页Activity
 * 底部Tab + 右侧抽屉（MeSidebarFragment）
 */
@AndroidEntryPoint
@Route(path = "/main/main")
class MainActivity : Hilt_MainActivity(), UiActionMarker, UiEventMarker, UiStateMarker {

    override val lightStatusBars: Boolean? = false

    // ===== 静默恢复标志 =====
    private var recovering = false

    /**
     * Swipe-back is enabled only while recovering is true, which runs from an onStart repair until
     * the next onPostResume clears the flag.
     */
    override fun isSwipeBackEnabled(): Boolean = recovering

    @Inject
    lateinit var versionChecker: VersionChecker

    @Inject
    lateinit var eventBus: EventBus

    @Inject
    lateinit var billingWarmUp: BillingWarmUp

    @Inject
    lateinit var accountService: FcmTokenUploader

    @Inject
    lateinit var analyticsReporter: AnalyticsReporter

    @Inject
    lateinit var velvaTroTracker: VelvaTroTracker

    @Inject
    lateinit var appsFlyerTracker: AppsFlyerTracker2

    /**
     * The three routed fields below are filled by RouterConfig.config.inject(this) at the start of
     * onCreate, so they are set before any later step in onCreate reads them.
     */
    @JvmField @Autowired(name = "defaultTab")
    var defaultTab: String? = null

    @JvmField @Autowired(name = "levelSn")
    var levelSn: String? = null

    @JvmField @Autowired(name = "free_trial_products_args")
    var freeTrialArgs: FreeTrialProductsArgs? = null

    // 有免费试用参数且用户不是 VIP / VIP Plus 时才展示
    private val shouldOfferFreeTrial: Boolean
        get() = freeTrialArgs != null &&
            AccountHelper.userInfo?.isVip != true &&
            AccountHelper.userInfo?.isVipPlus != true

    /**
     * animateBottomBars checks whether this is initialized, but hideBottomBars and the tab methods
     * use it directly, so they must not run before onCreate assigns it.
     */
    lateinit var binding: ActivityMainBinding

    /**
     * This is only a placeholder. onCreate always replaces it before the first fragment is added,
     * and showTab and the onStart repair keep it equal to the tag of the fragment that is shown.
     */
    private var currentTab: MainTab = MainTab.Home

    /** 底部栏是否处于隐藏状态（由 hideBottomBars / showBottomBars 切换） */
    private var bottomBarHidden = false
    /** 待执行的延迟 tab 切换（last-wins，只保留最后一个） */
    private var pendingTab: MainTab? = null

    /**
     * 底部栏动画到目标位移
     * @param targetY       底部栏 translationY 目标值 (下移：bottomBarH; 上移：0f)
     * @param duration      动画时长 ms
     * @param interpolator  动画 interpolator
     *
     * contentLayout + navigationBar 同步位移；tabBgGradient 仅在可见时同步位移
     */
    private fun animateBottomBars(targetY: Float, duration: Long, interpolator: BaseInterpolator) {
        // Each view's running animation is cancelled first, so a hide followed quickly by a show
        // starts from the current offset instead of competing with the old animation.
        if (!::binding.isInitialized) return
        binding.contentLayout.animate().cancel()
        binding.navigationBar.animate().cancel()
        binding.tabBgGradient.animate().cancel()
        binding.contentLayout.animate()
            .translationY(targetY)
            .setDuration(duration)
            .setInterpolator(interpolator)
            .start()
        binding.navigationBar.animate()
            .translationY(targetY)
            .setDuration(duration)
            .setInterpolator(interpolator)
            .start()
        // The gradient moves only while visible; updateTabStyles resets its translationY to 0
        // whenever its visibility may change.
        if (binding.tabBgGradient.visibility == View.VISIBLE) {
            binding.tabBgGradient.animate()
                .translationY(targetY)
                .setDuration(duration)
                .setInterpolator(interpolator)
                .start()
        }
    }

    /** hide 底部栏：下移 250 ms */
    fun hideBottomBars() {
        // The flag is set before the height check. If nothing has been measured yet, targetY is 0,
        // the method returns without moving anything, and the bars still count as hidden.
        if (bottomBarHidden) return
        bottomBarHidden = true
        val h = maxOf(binding.contentLayout.height, binding.navigationBar.height)
        val bottomMargin = (binding.contentLayout.layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin ?: 0
        // For example, contentLayout 56 px high, navigationBar 64 px and a 16 px bottom margin
        // give max(56, 64) + 16 = 80 px, which pushes both bars fully off the bottom edge.
        val targetY = (h + bottomMargin).toFloat()
        if (targetY <= 0f) return
        animateBottomBars(targetY = targetY, duration = 250L, interpolator = AccelerateDecelerateInterpolator())
    }

    /** show 底部栏：复原位 300 ms ease-out */
    fun showBottomBars() {
        // Nothing happens unless a hide was recorded, so repeated calls are harmless.
        if (!bottomBarHidden) return
        bottomBarHidden = false
        animateBottomBars(targetY = 0f, duration = 300L, interpolator = DecelerateInterpolator())
    }

    // Tab 视图缓存
    private val tabViews = linkedMapOf<MainTab, TabViewHolder>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so defaultTab, levelSn and freeTrialArgs are
        // already populated from the launching route.
        RouterConfig.config.inject(this)
        super.onCreate(savedInstanceState)

        // 初始化Binding
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 版本检测
        versionChecker.checkAndShowDialog(this)

        // 渲染底部 Tab（编程式生成）
        val inflater = LayoutInflater.from(this)
        // One tab view is created per MainTab entry, in entry order, and each click goes through
        // switchToTab. tabViews keeps the insertion order, so updateTabStyles always finds a
        // holder for every tab.
        MainTab.entries.forEach { tab ->
            val tabView = inflater.inflate(R.layout.item_main_tab, binding.navigationBar, false) as LinearLayout
            val icon: ImageView = tabView.requireViewById(R.id.iconIv)
            val text: TextView = tabView.requireViewById(R.id.labelTv)
            icon.setImageResource(tab.unselectedIconRes)
            text.setText(tab.labelRes)
            tabView.setOnClickListener { switchToTab(tab) }
            binding.navigationBar.addView(tabView)
            tabViews[tab] = TabViewHolder(tabView, icon, text)
        }

        // 加载右侧抽屉
        if (supportFragmentManager.findFragmentByTag("me_sidebar") == null) {
            val sidebarFragment = RouterConfig.config
                .build("/me/sidebar_fragment")
                .navigation() as? Fragment
            if (sidebarFragment != null) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.sidebarMenu, sidebarFragment, "me_sidebar")
                    .commitNow()
            }
        }

        // 抽屉开关监听 + 埋点
        binding.drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                timber.log.Timber.d("Sidebar opened")
                SensorsDataAutoTrackHelper.trackDrawerOpened(drawerView)
            }
            override fun onDrawerClosed(drawerView: View) {
                timber.log.Timber.d("Sidebar closed")
                SensorsDataAutoTrackHelper.trackDrawerClosed(drawerView)
            }
        })

        // 订阅打开侧边栏事件 + 登录结果事件
        lifecycleScope.launch {
            // Both collectors are cancelled when the activity stops and restart on each start.
            // Each cast requires the injected bus to be a SharedFlowEventBus; otherwise it throws.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    (eventBus as SharedFlowEventBus).observe(OpenMeSidebarEvent::class.java).collect {
                        // The open check keeps repeated open events from restarting the drawer
                        // animation.
                        if (!binding.drawerLayout.isDrawerOpen(binding.sidebarMenu)) {
                            binding.drawerLayout.openDrawer(binding.sidebarMenu)
                        }
                    }
                }
                // SignResultEvent → 刷新MeSidebar 用户数据
                launch {
                    (eventBus as SharedFlowEventBus).observe(SignResultEvent::class.java).collect {
                        timber.log.Timber.d("SignResultEvent received, refreshing MeSidebar user data")
                        (supportFragmentManager.findFragmentByTag("me_sidebar") as? com.soldetra.feature.me.impl.ui.sidebar.MeSidebarFragment)
                            ?.refreshUserData()
                    }
                }
            }
        }

        // Fragment 重建时仅恢复（不重复创建）
        if (savedInstanceState != null) {
            // The saved ordinal is looked up in MainTab.entries; a missing key reads as index 0.
            // An out-of-range value, for example 7 with the four entries, falls back to Home.
            currentTab = MainTab.entries.getOrElse(savedInstanceState.getInt(KEY_CURRENT_TAB, INITIAL_INDEX)) { MainTab.Home }
            // Fragments restored by the system keep their own hidden flags, so every tab fragment
            // that exists is shown or hidden to match the restored currentTab.
            var found = false
            val ft = supportFragmentManager.beginTransaction()
            MainTab.entries.forEach { tab ->
                val f = supportFragmentManager.findFragmentByTag(tabToKey(tab)) ?: return@forEach
                if (tab == currentTab) {
                    ft.show(f)
                    found = true
                } else {
                    ft.hide(f)
                }
            }
            // 兜底：选中 Tab 的 Fragment 不存在时用 add 补上，避免空白
            if (!found) {
                // Without this add, a selected tab whose fragment was never created would leave
                // the content area empty.
                ft.add(R.id.contentContainer, createTabFragment(currentTab), tabToKey(currentTab))
            }
            ft.commitNow()
            Timber.d("MainActivity: restored fragments, selectedTab=${currentTab.name}, foundSelected=$found")
        } else {
            // levelSn 存在 → 强制 Tab=Major，否则按 defaultTab 选择
            currentTab = if (!levelSn.isNullOrEmpty()) {
                MainTab.Major
            } else {
                tabFromKey(defaultTab) ?: MainTab.Home
            }
            // This runs before the free-trial block clears freeTrialArgs, so a Home fragment
            // created here still gets defer_greet when the trial will be offered.
            val initial = createTabFragment(currentTab)
            supportFragmentManager.beginTransaction()
                .add(R.id.contentContainer, initial, tabToKey(currentTab))
                .commitNow()

            Timber.d("MainActivity: initial tab=${currentTab.name}")

            // 订阅 sticky DefaultTabDecisionEvent，消费后 removeSticky 保持一次性语义
            if (currentTab == MainTab.Home && defaultTab.isNullOrBlank()) {
                lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.STARTED) {
                        (eventBus as SharedFlowEventBus).observeSticky(DefaultTabDecisionEvent::class.java)
                            .collect { event ->
                                Timber.d("DefaultTabDecision: defaultTab=%s, abTest=%s", event.defaultTab, event.abTest)
                                // The decided tab goes through switchToTab, so a decision that
                                // arrives while state is saved is deferred like any other switch.
                                tabFromKey(event.defaultTab)?.let { decided ->
                                    if (decided != currentTab) switchToTab(decided)
                                }
                                (eventBus as SharedFlowEventBus).removeSticky(DefaultTabDecisionEvent::class.java)
                            }
                    }
                }
            }
        }

        // This runs on both the restore path and the fresh-start path, so the bar styling matches
        // whichever tab onCreate settled on.
        updateTabStyles(currentTab)

        // The trial is offered only on a fresh creation, not on recreation. The field and the
        // intent extra are both cleared first, so the same launch data cannot start the trial
        // screen twice.
        if (savedInstanceState == null && shouldOfferFreeTrial) {
            val trialArgs = freeTrialArgs
            if (trialArgs != null) {
                freeTrialArgs = null
                intent?.removeExtra("free_trial_products_args")
                RouterConfig.config
                    .build("/pay/free_trial")
                    .withString("mode", "vip")
                    .withString("source", "registration")
                    .withParcelable("products_args", trialArgs)
                    .navigation(this)
            }
        }

        // Billing warm-up is queued as an idle handler, so it runs once the main thread's message
        // queue has no pending work rather than during onCreate.
        Looper.myQueue().addIdleHandler(BillingWarmUpIdleHandler(this))

        // 获取 FCM Token 并上传
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            val token = if (task.isSuccessful) task.result else null
            // A failed task or a null result only logs a warning; no retry is made here.
            if (token == null) {
                timber.log.Timber.w(task.exception, "Failed to fetch FCM token")
                return@addOnCompleteListener
            }
            timber.log.Timber.d("FCM token fetched")
            // The upload runs in lifecycleScope, so it is cancelled if the activity is destroyed
            // first. A blank user id is sent as null, so signed-out devices still register by
            // device id.
            lifecycleScope.launch {
                val userId = AccountHelper.userInfo?.userId?.ifBlank { null }
                val deviceId = AppHelper.androidDeviceId
                val regResult = accountService.uploadFcmToken(userId, deviceId, token, "android")
                regResult.onSuccess { timber.log.Timber.d("Upload FCM token success") }
                    .onFailure { e -> timber.log.Timber.e(e, "Upload FCM token failed") }
            }
        }

        // 通知权限请求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older
            // versions skip the request.
            val rationale = getString(R.string.permission_rationale_notifications)
            requestPermission(this, Manifest.permission.POST_NOTIFICATIONS, rationale)
        }
    }

    /** Uploads the push token for a signed-in user (used by [FcmTokenListener]); the outcome is only logged. */
    internal suspend fun reportFcmToken(userId: String, deviceId: String, token: String) {
        accountService.uploadFcmToken(userId, deviceId, token, "android")
            .onSuccess { Timber.d("Upload FCM token success") }
            .onFailure { e -> Timber.e(e, "Upload FCM token failed") }
    }

    /**
     * 根据 Tab 创建对应 Fragment
     */
    private fun createTabFragment(tab: MainTab): Fragment {
        // Each of the four tabs maps to one router path. If the router returns anything other than
        // a Fragment, an IllegalStateException is thrown instead of leaving the tab empty.
        return when (tab) {
            MainTab.Home -> {
                val postcard = RouterConfig.config.build("/home/home")
                // 需要展示免费试用时，让 Home 延迟问候
                if (shouldOfferFreeTrial) {
                    // defer_greet is set only while shouldOfferFreeTrial is true, so once onCreate
                    // clears freeTrialArgs, later Home fragments are built without it.
                    postcard.withBoolean("defer_greet", true)
                }
                postcard.navigation() as? Fragment
                    ?: throw IllegalStateException("Failed to create Home fragment via Router")
            }
            MainTab.Major -> RouterConfig.config.build("/smart/completed")
                .navigation() as? Fragment
                ?: throw IllegalStateException("Failed to create Major fragment via Router")
            MainTab.Words -> RouterConfig.config.build("/lesson/daily_home")
                .navigation() as? Fragment
                ?: throw IllegalStateException("Failed to create Words fragment via Router")
            MainTab.FM -> RouterConfig.config.build("/radio/home_fragment")
                .navigation() as? Fragment
                ?: throw IllegalStateException("Failed to create FM fragment via Router")
        }
    }

    /**
     * 切换 Tab 时更新样式
     */
    private fun updateTabStyles(selectedTab: MainTab) {
        // The selected tab gets alpha 1.0, bold text and its selected icon; every other tab gets
        // alpha 0.5, normal weight and its unselected icon.
        for (tab in MainTab.entries) {
            val holder = tabViews[tab] ?: continue
            val selected = tab == selectedTab
            // 调整透明度、字重和图标
            val alpha = if (selected) 1.0f else 0.5f
            holder.text.setAlpha(alpha)
            holder.text.setTypeface(null, if (selected) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
            holder.icon.setImageResource(if (selected) tab.selectedIconRes else tab.unselectedIconRes)
        }
        // home / words tab 隐藏 gradient 背景层，其他 tab 显示
        val isDarkContent = selectedTab == MainTab.Home || selectedTab == MainTab.Words
        // The gradient is gone behind Home and Words and visible for Major and FM. Resetting its
        // offset keeps it from reappearing shifted after an earlier hide.
        binding.tabBgGradient.visibility = if (isDarkContent) View.GONE else View.VISIBLE
        // 确保 gradient translationY 归零
        binding.tabBgGradient.translationY = 0f
    }

    /** 切换 Tab（状态已保存时延迟执行） */
    fun switchToTab(tab: MainTab) {
        // Re-selecting the current tab does nothing, so a tab click never reloads its fragment.
        if (tab == currentTab) return

        // A commitNow after onSaveInstanceState would throw, so the switch is stored instead. For
        // example, Major and then FM requested while stopped leave only FM, which onPostResume
        // applies.
        if (supportFragmentManager.isStateSaved) {
            // 暂存待切换 Tab，last-wins，在 onPostResume 中执行
            Timber.d("switchToTab: isStateSaved, pending as last-wins")
            pendingTab = tab
            return
        }

        showTab(tab)
    }

    /** 实际执行 Tab 切换 */
    private fun showTab(tab: MainTab) {
        // The hide, show and any add go into one transaction, so at no point are two tab fragments
        // visible. A tab's fragment is created only on its first visit and afterwards only hidden
        // or shown.
        val ft = supportFragmentManager.beginTransaction()

        // hide 当前
        supportFragmentManager.findFragmentByTag(tabToKey(currentTab))?.let { ft.hide(it) }

        // show 目标
        val targetFragment = supportFragmentManager.findFragmentByTag(tabToKey(tab))
        if (targetFragment != null) {
            ft.show(targetFragment)
        } else {
            ft.add(R.id.contentContainer, createTabFragment(tab), tabToKey(tab))
        }

        // currentTab changes only after the synchronous commit succeeds, so tag lookups through
        // tabToKey(currentTab) always match the fragment that is shown.
        ft.commitNow()
        currentTab = tab

        // 底部栏处于隐藏状态时，切换 tab 后直接复原位（取消动画 + translationY=0）
        if (bottomBarHidden) {
            bottomBarHidden = false
            binding.contentLayout.animate().cancel()
            binding.navigationBar.animate().cancel()
            binding.tabBgGradient.animate().cancel()
            binding.contentLayout.translationY = 0f
            binding.navigationBar.translationY = 0f
            binding.tabBgGradient.translationY = 0f
        }

        updateTabStyles(tab)

        // 通知当前 Tab 变化
        lifecycleScope.launch {
            // The event is posted from a coroutine, so listeners hear about the change after
            // showTab has committed the fragments and styled the bar.
            eventBus.post(TabNavTabChangedEvent(tab.name))
        }

        Timber.d("MainActivity: switched to tab=${tab.name}")
    }

    /** onNewIntent: 处理带 defaultTab / levelSn 参数的 Intent */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this intent. The routed levelSn field is
        // not updated here; only the local value read from the extra is used.
        setIntent(intent)
        velvaTroTracker.handleActivityIntent(this)
        // levelSn 优先于 defaultTab
        val levelSn = intent.getStringExtra("levelSn")
        if (!levelSn.isNullOrEmpty()) {
            Timber.d("onNewIntent: levelSn=%s, switching to Major", levelSn)
            // Major 已为当前 Tab 时 switchToTab 会直接返回，此处主动触发 onHiddenChanged(false)
            if (currentTab == MainTab.Major) {
                // switchToTab would return at once for the current tab, so onHiddenChanged(false)
                // is called directly to let the Major fragment react to the new level.
                supportFragmentManager.findFragmentByTag(tabToKey(MainTab.Major))
                    ?.onHiddenChanged(false)
            } else {
                switchToTab(MainTab.Major)
            }
            return
        }
        // An intent without a recognizable defaultTab leaves the current tab unchanged.
        val targetTab = tabFromKey(intent.getStringExtra("defaultTab")) ?: return
        Timber.d("onNewIntent: targetTab=${targetTab.name}")
        switchToTab(targetTab)
    }

    /** 执行延迟的 Tab 切换 + 清除静默恢复标志 */
    override fun onPostResume() {
        // By the time super.onPostResume returns, fragment state is no longer saved, so the
        // deferred showTab can commit synchronously.
        super.onPostResume()

        // 执行暂存的延迟切换
        pendingTab?.let { pending ->
            pendingTab = null
            // The pending tab is dropped if an onStart repair or another path has already made it
            // current.
            if (pending == currentTab) {
                Timber.d("flushPendingSwitch: pending=${pending.name} == currentTab, skip")
            } else {
                Timber.d("flushPendingSwitch: executing pending switch to ${pending.name}")
                showTab(pending)
            }
        }

        // 清除静默恢复标志
        if (recovering) {
            recovering = false
            Timber.d("clearRecoverySilent: flag cleared")
        }
    }

    companion object {
        private const val KEY_CURRENT_TAB = "key_current_tab"
        private const val INITIAL_INDEX = 0
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the ordinal is stored, so changing the order of MainTab entries would restore a
        // different tab from an old bundle.
        outState.putInt(KEY_CURRENT_TAB, currentTab.ordinal)
    }

    /**
     * 可见性校验：遍历所有 tab，确认可见 Fragment 恰好一个且等于 currentTab，否则修正。
     */
    override fun onStart() {
        super.onStart()
        // The fragments must show exactly one tab, the one for currentTab. For example, two
        // visible fragments after recreation give visibleCount 2 and trigger the repair.
        var visibleCount = 0
        var visibleTab: MainTab? = null
        for (tab in MainTab.entries) {
            val frag = supportFragmentManager.findFragmentByTag(tabToKey(tab))
            if (frag != null && !frag.isHidden) {
                visibleCount++
                visibleTab = tab
            }
        }

        if (visibleCount != 1 || visibleTab != currentTab) {
            Timber.w("ensureSingleVisible: visibleCount=$visibleCount, visibleTab=$visibleTab, currentTab=$currentTab, fixing...")
            // 若 currentTab 对应的 Fragment 不存在，回退到 Home
            val target = if (supportFragmentManager.findFragmentByTag(tabToKey(currentTab)) != null) {
                currentTab
            } else {
                MainTab.Home
            }
            // Setting recovering enables swipe-back until the next onPostResume clears it.
            recovering = true
            val ft = supportFragmentManager.beginTransaction()
            MainTab.entries.forEach { t ->
                val f = supportFragmentManager.findFragmentByTag(tabToKey(t)) ?: return@forEach
                if (t == target) ft.show(f) else ft.hide(f)
            }
            // 若目标 Fragment 不存在，add 补齐
            if (supportFragmentManager.findFragmentByTag(tabToKey(target)) == null) {
                ft.add(R.id.contentContainer, createTabFragment(target), tabToKey(target))
            }
            // commitNowAllowingStateLoss：同步提交但不抛 IllegalStateException
            ft.commitNowAllowingStateLoss()
            currentTab = target
            updateTabStyles(target)
            Timber.d("ensureSingleVisible: fixed to ${target.name}")
        }
    }
}
