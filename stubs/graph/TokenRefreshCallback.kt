// Stand-ins for Facebook access-token refresh internals (facebook-core keeps them private): the
// state of one token refresh, kept as a batch callback so that the vendored cloudbridge m_2
// (kind 24) applies the refreshed values once the refresh requests are done.
package graph

import com.facebook.AccessToken
import com.facebook.GraphRequestBatch
import java.util.concurrent.atomic.AtomicBoolean

/** Only one refresh runs at a time; m_2 clears the flag when it is applied. */
class TokenManager {
    @JvmField
    val refreshInProgress = AtomicBoolean(false)
}

/** What the token refresh request returned; 0 and null mean "not returned". */
class RefreshResult {
    @JvmField var accessToken: String? = null
    @JvmField var expiresAt: Int = 0
    @JvmField var expiresIn: Int = 0
    @JvmField var dataAccessExpirationTime: Long? = null
    @JvmField var graphDomain: String? = null
}

class TokenRefreshCallback(
    @JvmField val accessToken: AccessToken,
    @JvmField val tokenManager: TokenManager,
) : GraphRequestBatch.Callback {
    @JvmField val refreshResult = RefreshResult()
    @JvmField val permissionsCallSucceeded = AtomicBoolean(false)
    @JvmField val permissions: MutableSet<String> = HashSet()
    @JvmField val declinedPermissions: MutableSet<String> = HashSet()
    @JvmField val expiredPermissions: MutableSet<String> = HashSet()

    override fun onBatchCompleted(batch: GraphRequestBatch) {}
}
