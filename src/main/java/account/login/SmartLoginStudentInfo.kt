/*
 * Describes one student in a phone sign-in reply, read from JSON; sex is a number while grades,
 * purposes and birthday stay strings.
 */
package account.login

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SmartLoginStudentInfo(
    @SerializedName("stuId") var stuId: String,
    @SerializedName("name") var name: String,
    @SerializedName("avatar") var avatar: String,
    @SerializedName("birthday") var birthday: String,
    @SerializedName("grade") var grade: String,
    @SerializedName("gradeLevel") var gradeLevel: String,
    @SerializedName("purposes") var purposes: String,
    @SerializedName("sex") var sex: Int,
    @SerializedName("purposeLevel") var purposeLevel: String
)
