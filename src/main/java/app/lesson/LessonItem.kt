/*
 * Models one lesson row with its image, title, status values and progress, plus two flags,
 * hiddenStart and hiddenEnd, that the overridden hideStart and hideEnd can only ever switch on.
 * Equality, hashing and toString all cover both flags, so hiding an end makes the item differ from
 * an otherwise identical one.
 */
package app.lesson

import com.soldetra.feature.lesson.impl.data.dto.GenerateStatus
import com.soldetra.feature.lesson.impl.data.dto.LearnStatus
import com.soldetra.feature.lesson.impl.data.dto.LockStatus

class LessonItem(
    val lessonId: Long,
    val lessonImg: String?,
    val lessonTitle: String?,
    val lockStatus: LockStatus?,
    val learnStatus: LearnStatus?,
    val generateStatus: GenerateStatus?,
    val progress: Int,
): LessonItemModel(){
    /**
     * Both flags start false, and nothing in this class sets them back to false.
     */
    var hiddenStart:Boolean = false
    var hiddenEnd:Boolean = false
    override fun hideEnd() {
        hiddenEnd = true
    }

    override fun hideStart() {
        hiddenStart = true
    }

    /**
     * Compares all seven constructor values and then both flags, returning false at the first
     * mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LessonItem) return false

        if (lessonId != other.lessonId) return false
        if (lessonImg != other.lessonImg) return false
        if (lessonTitle != other.lessonTitle) return false
        if (lockStatus != other.lockStatus) return false
        if (learnStatus != other.learnStatus) return false
        if (generateStatus != other.generateStatus) return false
        if (progress != other.progress) return false
        if (hiddenStart != other.hiddenStart) return false
        if (hiddenEnd != other.hiddenEnd) return false

        return true
    }

    /**
     * Folds the same nine values with a multiplier of 31, counting a null field as 0, so equal
     * items hash alike; setting either flag changes the result.
     */
    override fun hashCode(): Int {
        var result = lessonId.hashCode()
        result = 31 * result + (lessonImg?.hashCode() ?: 0)
        result = 31 * result + (lessonTitle?.hashCode() ?: 0)
        result = 31 * result + (lockStatus?.hashCode() ?: 0)
        result = 31 * result + (learnStatus?.hashCode() ?: 0)
        result = 31 * result + (generateStatus?.hashCode() ?: 0)
        result = 31 * result + progress
        result = 31 * result + hiddenStart.hashCode()
        result = 31 * result + hiddenEnd.hashCode()
        return result
    }

    override fun toString(): String {
        return "LessonItem(lessonId=$lessonId, lessonImg=$lessonImg, lessonTitle=$lessonTitle, lockStatus=$lockStatus" +
            ", learnStatus=$learnStatus, generateStatus=$generateStatus, progress=$progress, hiddenStart=$hiddenStart" +
            ", hiddenEnd=$hiddenEnd)"
    }
}
