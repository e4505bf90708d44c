package app.lesson

/**
 * A row of the lesson card list: a lesson card or the footer after the last lesson. The first row
 * hides its leading divider and the last row its trailing one.
 */
sealed class LessonItemModel {
    abstract fun hideStart()

    abstract fun hideEnd()
}
