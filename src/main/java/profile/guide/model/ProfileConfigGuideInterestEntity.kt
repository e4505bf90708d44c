/*
 * Immutable interest option whose fields are all non-null, unlike the remote tab entity.
 */
package profile.guide.model

data class ProfileConfigGuideInterestEntity(
    val title: String,
    val desc: String,
    val icon: String,
    val isDefaultSelected: Boolean,
    val route: String,
    val code: String,
)
