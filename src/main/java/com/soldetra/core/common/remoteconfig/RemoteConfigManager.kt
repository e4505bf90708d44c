/*
 * Coordinates Firebase Remote Config for modules that supply RemoteConfigSource objects. init runs
 * once: it stores the sources, sets a one-hour minimum fetch interval and the merged defaults,
 * then fetches, activates and applies every section in order. Sections are applied after a fetch
 * succeeds or fails, and again on each realtime update via RealtimeConfigListener.
 */
package com.soldetra.core.common.remoteconfig

import android.os.SystemClock
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import config.DisposableHandleAdapter
import timber.log.Timber

/**
 * Firebase Remote Config 统一协调器。
 *
 * 各模块通过 [RemoteConfigSource] 注册自己的配置。
 */
object RemoteConfigManager {

    /** 已注册的配置源 */
    private val sources = mutableListOf<RemoteConfigSource>()

    /**
     * Set before any Firebase call, so a second init returns early even if the first one's tasks
     * fail.
     */
    @Volatile
    private var initialized = false

    /**
     * 初始化 Remote Config。
     *
     * @param sections 各模块的配置源，key 冲突时以后者为准。
     * @param onResult 配置拉取结束后回调，成功时参数为耗时（毫秒）。
     *                 回调在主线程执行，调用方可用于统计。
     */
    @Synchronized
    fun init(
        sections: List<RemoteConfigSource>,
        onResult: ((Result<Long>) -> Unit)? = null
    ) {
        if (initialized) {
            Timber.w("RemoteConfigManager 已初始化，忽略重复调用")
            return
        }
        initialized = true
        sources.addAll(sections)

        val rc = FirebaseRemoteConfig.getInstance()

        // 构建设置
        val settings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600)
            .build()
        val settingsTask = rc.setConfigSettingsAsync(settings)

        // 合并所有模块默认值
        val mergedDefaults = mergeDefaults(sections)
        // When no section has defaults, only the settings task is awaited.
        val defaultsTask = if (mergedDefaults.isNotEmpty()) {
            rc.setDefaultsAsync(mergedDefaults)
        } else null

        val initTask = if (defaultsTask != null) {
            Tasks.whenAll(listOf(settingsTask, defaultsTask))
        } else {
            settingsTask
        }

        val start = SystemClock.elapsedRealtime()
        // Used for the continuation and the success listener; the continuation ignores initTask's
        // outcome, so fetchAndActivate runs even when settings or defaults failed.
        val executor = TaskExecutors.MAIN_THREAD

        // 设置与默认值就绪后拉取并激活
        initTask
            .continueWithTask(executor) { rc.fetchAndActivate() }
            .addOnSuccessListener(executor) { activated ->
                val totalDuration = SystemClock.elapsedRealtime() - start
                // Runs after activation so sections read fetched values; when activated is false,
                // sections still get the values already active or the defaults.
                applySections(rc)
                Timber.d("RemoteConfig fetched: activated=$activated, duration=${totalDuration}ms, sections=${sections.size}")
                onResult?.invoke(Result.success(totalDuration))
            }
            .addOnFailureListener { e ->
                Timber.w(e, "RemoteConfig fetch failed")
                // On failure sections still apply, reading previously active values or the
                // defaults.
                applySections(rc)
                onResult?.invoke(Result.failure(e))
            }

        // 注册实时更新监听
        rc.addOnConfigUpdateListener(RealtimeConfigListener(rc))
    }

    /** 遍历所有模块按声明顺序应用配置 */
    internal fun applySections(rc: FirebaseRemoteConfig) {
        val context = DisposableHandleAdapter(rc)
        for (section in sources) {
            // Each section has its own try, so a throwing section is logged and later sections
            // still apply.
            try {
                section.apply(context)
            } catch (e: Throwable) {
                Timber.e(e, "RemoteConfig apply '${section.name}' failed")
            }
        }
    }

    /**
     * 合并所有模块默认值，key 冲突时后注册的 module 覆盖先注册的。
     */
    fun mergeDefaults(sections: List<RemoteConfigSource>): MutableMap<String, Any> {
        val merged = mutableMapOf<String, Any>()
        val keyOwner = HashMap<String, String>()
        for (module in sections) {
            for ((key, value) in module.defaults()) {
                val existingOwner = keyOwner[key]
                // A key from a different module is logged and overwritten: A gives x=1, then B
                // gives x=2, so merged x is 2, owned by B.
                if (existingOwner != null && existingOwner != module.name) {
                    Timber.w("RemoteConfig key 冲突: '$key' 来自 '${module.name}'，已被 '$existingOwner' 占用，后者将被覆盖")
                }
                merged[key] = value
                keyOwner[key] = module.name
            }
        }
        return merged
    }
}
