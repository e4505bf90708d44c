package profileconfig

import profile.guide.model.ProfileConfigGuideInterestListEntity
import profile.guide.model.ProfileConfigGuideSubmitEntity
import profile.guide.remote.ProfileConfigGuideSubmitResponseRemoteEntity

/**
 * Onboarding data (implemented by ProfileConfigGuideRepositoryImpl): the interests offered with
 * the default name, and the submit of the user's choices.
 */
interface ProfileConfigRepository {
    suspend fun getInterestList(): Result<ProfileConfigGuideInterestListEntity>

    suspend fun submit(entity: ProfileConfigGuideSubmitEntity): Result<ProfileConfigGuideSubmitResponseRemoteEntity>
}
