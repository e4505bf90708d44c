package storage

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The lesson the user picked last (major, lesson and batch ids), kept in the "lesson_prefs"
 * preferences file; cleared when the account is deleted.
 */
@Singleton
class LessonPreferenceStorage @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val prefs = context.getSharedPreferences("lesson_prefs", Context.MODE_PRIVATE)

    fun clear() {
        prefs.edit().clear().apply()
    }
}
