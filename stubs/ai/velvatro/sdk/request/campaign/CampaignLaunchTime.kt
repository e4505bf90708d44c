// Stand-in for the VelvaTro SDK's campaign launch-time report (ai.velvatro.sdk is not served): the
// timings are kept in [launches] instead of being sent.
package ai.velvatro.sdk.request.campaign

object CampaignLaunchTime {
    data class Launch(val campaignHashId: String?, val pageViewDuration: Long, val timeBeforeFiringTracking: Long)

    private val kept = mutableListOf<Launch>()

    val launches: List<Launch>
        get() = synchronized(this) { kept.toList() }

    @JvmStatic
    fun launch(campaignHashId: String?, pageViewDuration: Long, timeBeforeFiringTracking: Long) {
        synchronized(this) { kept.add(Launch(campaignHashId, pageViewDuration, timeBeforeFiringTracking)) }
    }
}
