package remote

import javax.inject.Inject
import user.profile.ProfileApi

/**
 * The me pages' backend: the profile API (GET v1/profile/center, POST user/cancelAccount,
 * PATCH user/profile).
 */
class MeRemoteSource @Inject constructor(
    val api: ProfileApi,
)
