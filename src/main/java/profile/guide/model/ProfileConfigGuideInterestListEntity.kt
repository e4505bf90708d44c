/*
 * Interest list with a default name and an onboarding flag, all non-null.
 */
package profile.guide.model

data class ProfileConfigGuideInterestListEntity(
    val defaultName: String,
    val needOnBoarding: Boolean,
    val interests: List<ProfileConfigGuideInterestEntity>,
)
