package user.profile

import com.google.gson.annotations.SerializedName

/**
 * 学习报告 (the profile center's study report). averageStudyTimeSeconds is in seconds.
 */
data class StudyReport(
    @SerializedName("appOpenDays") val appOpenDays: Int,
    @SerializedName("completedCourses") val completedCourses: Int,
    @SerializedName("learnedWords") val learnedWords: Int,
    @SerializedName("averageStudyTimeSeconds") val averageStudyTimeSeconds: Int,
)
