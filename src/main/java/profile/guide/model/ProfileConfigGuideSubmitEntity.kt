/*
 * Name, interest and birthday strings, all non-null; the remote submit body allows a null
 * birthday.
 */
package profile.guide.model

data class ProfileConfigGuideSubmitEntity(
    val name: String,
    val interest: String,
    val birthday: String,
)
