/*
 * Holds a student's name, avatar, birthday and numeric sex, read from JSON.
 */
package account.login

import com.google.gson.annotations.SerializedName

data class StudentInfo(
    @SerializedName("name") var name: String,
    @SerializedName("avatar") var avatar: String,
    @SerializedName("birthday") var birthday: String,
    @SerializedName("sex") var sex: Int
)
