package app.deeplink

/**
 * 深度链接路由
 *
 * 定义需要支持深度链接的页面路由映射。
 * 由 DeepLinkHandler 注册，未注册的 URI 将被拒绝处理。
 */
data class DeepLinkRoute(
    val host: String,
    val path: String,
    val routerPath: String,
    val paramMappings: List<ParamMapping>,
    val needLogin: Boolean = true
)
