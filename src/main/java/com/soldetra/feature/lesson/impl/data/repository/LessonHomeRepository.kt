package com.soldetra.feature.lesson.impl.data.repository

import course.content.remote.CourseContentRequest
import course.content.remote.CourseService
import course.content.remote.LessonOverviewRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import service.ServiceProvider
import timber.log.Timber
import java.util.Locale

class LessonHomeRepository(
    private val remote: ServiceProvider<CourseService>,
) {

    /**
     * Returns a failure when the response is unsuccessful or its data is null. Failures are logged
     * and still returned to the caller.
     */
    suspend fun fetchCourseTypes(category: String): Result<CourseTypesResult> {
        return withContext(Dispatchers.IO) {
            runCatching {
                val response = remote.service.getCourseTypes(category)
                if (!response.isSuccessful) {
                    throw IllegalStateException("fetchCourseTypes failed with code=${response.code}, msg=${response.msg}")
                }
                val data = response.data ?: throw IllegalStateException("fetchCourseTypes data is null")
                // A missing list yields no options. Entries whose trimmed code is empty are
                // dropped, while a blank name is kept as "".
                val options = data.courseTypes.orEmpty().mapNotNull { dto ->
                    val code = dto.code?.trim().orEmpty()
                    if (code.isEmpty()) return@mapNotNull null
                    CourseTypeOption(
                        code = code,
                        name = dto.name?.trim().orEmpty(),
                        title = dto.title?.trim()?.takeIf { it.isNotEmpty() },
                        subTitle = dto.subTitle?.trim()?.takeIf { it.isNotEmpty() },
                        coverUrl = dto.coverImg?.trim()?.takeIf { it.isNotEmpty() }
                    )
                }
                // A blank defaultCode becomes null. It is not checked against the codes in
                // options.
                CourseTypesResult(
                    types = options,
                    defaultCode = data.defaultCode?.trim()?.takeIf { it.isNotEmpty() }
                )
            }.onFailure {
                Timber.w(it, "Failed to fetch course types.")
            }
        }
    }

    suspend fun fetchCourseContent(courseTypeCode: String): Result<CourseContentResult> {
        return withContext(Dispatchers.IO) {
            runCatching {
                val response = remote.service.getCourseContent(
                    CourseContentRequest(courseTypeCode = courseTypeCode)
                )
                if (!response.isSuccessful) {
                    throw IllegalStateException("fetchCourseContent failed with code=${response.code}, msg=${response.msg}")
                }
                val data = response.data ?: throw IllegalStateException("fetchCourseContent data is null")
                data.mapCourse(courseTypeCode = courseTypeCode)
            }.onFailure {
                Timber.w(it, "Failed to fetch course content. courseTypeCode=%s", courseTypeCode)
            }
        }
    }

    /**
     * Never fails. An unsuccessful response, null data, a null mapping or any exception all yield
     * sampleOverview(lessonId) with fromNetwork = false.
     */
    suspend fun fetchLessonOverview(
        lessonId: Long,
        locale: Locale,
        includeGuide: Boolean,
    ): LessonOverviewFetchResult {
        return withContext(Dispatchers.IO) {
            val language = resolveLanguage(locale)
            runCatching {
                val response = remote.service.getLessonOverview(
                    LessonOverviewRequest(
                        lessonId = lessonId,
                        language = language,
                        includeGuide = includeGuide,
                    )
                )
                if (!response.isSuccessful) {
                    throw IllegalStateException("fetchLessonOverview failed with code=${response.code}, msg=${response.msg}")
                }
                val mapped = response.data?.mapToLessonOverview()
                if (mapped == null) {
                    LessonOverviewFetchResult(
                        overview = sampleOverview(lessonId),
                        fromNetwork = false
                    )
                } else {
                    LessonOverviewFetchResult(
                        overview = mapped,
                        fromNetwork = true
                    )
                }
            }.getOrElse { error ->
                Timber.w(error, "Failed to fetch lesson overview for %s, using fallback.", lessonId)
                LessonOverviewFetchResult(
                    overview = sampleOverview(lessonId),
                    fromNetwork = false
                )
            }
        }
    }

    // Simplified Chinese and English tags are reduced to "zh" and "en"; other tags pass through unchanged.
    private fun resolveLanguage(locale: Locale): String {
        // A blank tag falls back to "en-US", which the checks below reduce to "en".
        val raw = locale.toLanguageTag().ifBlank { "en-US" }
        val lower = raw.lowercase()
        return when {
            // Only the exact tag "zh-Hans" matches the second test. For example, "zh-Hans-CN"
            // matches neither test and passes through unchanged.
            lower.startsWith("zh-cn") || lower == "zh-hans" -> "zh"
            // && binds tighter than ||, so "en-GB" and a bare "en" both give "en". Unmatched tags
            // such as "zh-TW" are returned with their original case.
            lower.startsWith("en-us") || lower.startsWith("en-") || lower.startsWith("en") && !lower.contains("-") -> "en"
            else -> raw
        }
    }
}
