package modules

/**
 * The values the singleton graph hands to the analytics module's qualified parameters (@AnalyticsDebug,
 * @AdjustAppToken, @AppsFlyerDevKey, @UXCamAppKey, @VelvaTro*, @SensorsServerUrl, @AnalyticsAppId). Each is a setting
 * (a system property of the same name); none is built in, so a tracker without its key stays off.
 */
class Dependencies(
    val analyticsDebug: Boolean = System.getProperty("everyday.analytics.debug").toBoolean(),
    val adjustAppToken: String = setting("everyday.adjust.appToken"),
    val appsFlyerDevKey: String = setting("everyday.appsflyer.devKey"),
    val uxCamAppKey: String = setting("everyday.uxcam.appKey"),
    val velvaTroProjectId: String = setting("everyday.velvatro.projectId"),
    val velvaTroAppKey: String = setting("everyday.velvatro.appKey"),
    val velvaTroAppSecret: String = setting("everyday.velvatro.appSecret"),
    val sensorsServerUrl: String = setting("everyday.sensors.serverUrl"),
    val analyticsAppId: String = setting("everyday.analytics.appId"),
)

private fun setting(name: String): String = System.getProperty(name).orEmpty()
