/*
 * Keeps the footer row's toggle plus two divider flags that the list sets through hideStart() and
 * hideEnd(). Equality and hash cover all three values, so two footers match only when the toggle
 * and both dividers agree.
 */
package app.lesson

/**
 * The footer row after the lessons; isToggled is true once the whole course is learned.
 */
class FooterItem(val isToggled: Boolean) : LessonItemModel() {
    /**
     * Both flags start false, and nothing here sets them back.
     */
    var hideStart: Boolean = false
    var hideEnd: Boolean = false

    override fun hideStart() {
        hideStart = true
    }

    override fun hideEnd() {
        hideEnd = true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FooterItem) return false
        return isToggled == other.isToggled && hideStart == other.hideStart && hideEnd == other.hideEnd
    }

    override fun hashCode(): Int {
        var result = isToggled.hashCode()
        result = 31 * result + hideStart.hashCode()
        result = 31 * result + hideEnd.hashCode()
        return result
    }

    override fun toString(): String = "FooterItem(isToggled=$isToggled, hideStart=$hideStart, hideEnd=$hideEnd)"
}
