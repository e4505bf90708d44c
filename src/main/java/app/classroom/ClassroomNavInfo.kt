/*
 * Carries a navigation URL plus optional source and lesson details.
 */
package app.classroom

data class ClassroomNavInfo(
    val url: String,
    val source: String?,
    val lessonName: String?,
    val lessonId: String?,
    val lessonTopic: String?
)
