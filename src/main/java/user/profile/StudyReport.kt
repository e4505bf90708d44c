package user.profile

import com.google.gson.annotations.SerializedName

/**
 * 学习报告: days the app was opened, courses completed, words learned and the average study time
 * per day in seconds.
 */
data class StudyReport(
    @SerializedName("appOpenDays") val appOpenDays: Int,

    @SerializedName("completedCourses") val completedCourses: Int,

    @SerializedName("learnedWords") val learnedWords: Int,

    @SerializedName("averageStudyTimeSeconds") val averageStudyTimeSeconds: Int
)
