// Stand-in for the VelvaTro campaign SDK's URL loader (not served by any registry): a campaign page's URL is
// opened from the given activity.
package ai.velvatro.sdk.campaign

import android.app.Activity
import android.content.Intent
import android.net.Uri

class CampaignLoadURL {
    /** How many loads this loader has run; index is the load's position in that order. */
    var loads: Int = 0
        private set

    companion object {
        @JvmStatic
        fun runLoad(loader: CampaignLoadURL, index: Int, url: String, activity: Activity) {
            loader.loads = maxOf(loader.loads, index + 1)
            if (activity.isFinishing) return
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
