/*
 * Handles deep links that are saved for later use. savePendingDeepLink stores a URI string in
 * shared preferences. handlePendingDeepLink reads and clears that string, looks up its host and
 * path in the routes table filled at initialisation, and opens the matching ARouter destination
 * with the query parameters copied into the postcard. Both methods use the same preferences file
 * and key, so a saved link is consumed at most once, by the next call to handlePendingDeepLink.
 */
package app.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.soldetra.core.navigation.deeplink.ParamType
import timber.log.Timber

/**
 * 深度链接路由处理器
 *
 * 通过 [handlePendingDeepLink] 消费待处理的深链。
 *
 * - 智能学习: smart/detail?lessonSn=xxx
 */
@Suppress("MemberVisibilityCanBePrivate")
object DeepLinkHandler {

    /** routeKey = "host/path" -> route */
    val routes = mutableMapOf<String, DeepLinkRoute>()

    init {
        // ===== 智能学习 =====
        registerRoute(
            DeepLinkRoute(
                "smart",
                "detail",
                "/smart/detail",
                listOf(ParamMapping("lessonSn", "lessonSn", ParamType.STRING))
            )
        )
    }

    private fun registerRoute(route: DeepLinkRoute) {
        val routeKey = buildKey(route.host, route.path)
        // A route with the same host and path replaces the earlier one.
        routes[routeKey] = route
        Timber.d("DeepLinkHandler: Registered deep link: $routeKey -> ${route.routerPath}")
    }

    /**
     * 验证待处理的深链 URI 是否在路由表中注册，并消费该链接。
     *
     * 安全机制：
     * 1. 仅处理路由表中注册过的 URI
     * 2. 读取后立即清除待处理链接（防止重复导航）
     */
    fun handlePendingDeepLink(context: Activity): Boolean {
        val prefs = context.getSharedPreferences("deep_link_prefs", Context.MODE_PRIVATE)
        val pendingUri = prefs.getString("pending_deep_link", null)
        if (pendingUri != null) {
            // The link is removed before it is validated, so a link that cannot be parsed or is
            // not registered is also discarded.
            prefs.edit().remove("pending_deep_link").apply()
            Timber.i("DeepLinkHandler: Consumed pending deep link: $pendingUri")
        }
        if (pendingUri == null) return false

        val uri = Uri.parse(pendingUri)
        val host = uri.host ?: return false
        val pathSegment = uri.path?.trimStart('/') ?: return false

        val routeKey = buildKey(host, pathSegment)
        val route = routes[routeKey] ?: run {
            Timber.w("DeepLinkHandler: Pending deep link not in route table: $pendingUri")
            return false
        }

        Timber.i("DeepLinkHandler: Handling pending deep link: $uri -> ${route.routerPath}")
        val postcard = buildPostcard(route, uri)
        // The destination starts in a new task, and any existing task is cleared first.
        postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        postcard.navigation(context)
        return true
    }

    /**
     * 将深链 URI 保存为待处理链接，供之后消费。
     */
    fun savePendingDeepLink(context: Context, uri: String) {
        context.getSharedPreferences("deep_link_prefs", Context.MODE_PRIVATE)
            .edit().putString("pending_deep_link", uri).apply()
        Timber.d("DeepLinkHandler: Saved pending deep link: $uri")
    }

    fun buildKey(host: String, path: String): String = "$host/$path"

    fun buildPostcard(route: DeepLinkRoute, uri: Uri): Postcard {
        val postcard = ARouter.getInstance().build(route.routerPath)
        for (mapping in route.paramMappings) {
            // Query keys that are absent are skipped, so that extra is left unset.
            val queryValue = uri.getQueryParameter(mapping.queryKey) ?: continue
            when (mapping.type) {
                ParamType.STRING -> postcard.withString(mapping.routerKey, queryValue)
                // Values that fail to parse as numbers are dropped instead of being passed
                // through.
                ParamType.INT -> queryValue.toIntOrNull()?.let { postcard.withInt(mapping.routerKey, it) }
                ParamType.LONG -> queryValue.toLongOrNull()?.let { postcard.withLong(mapping.routerKey, it) }
                // toBoolean gives true only for "true" in any letter case, and any other value
                // becomes false.
                ParamType.BOOLEAN -> postcard.withBoolean(mapping.routerKey, queryValue.toBoolean())
            }
        }
        return postcard
    }
}
