package session

import com.soldetra.feature.bravenia.exercises.bean.ExerciseData

/**
 * The exercise lists of the open practice sessions, by session id; [currentSession] is the one on
 * screen.
 */
object SessionCache {
    val sessions: MutableMap<String, ArrayList<ExerciseData>> = mutableMapOf()
    var currentSession: String? = null

    /** The number of exercises in the current session, 0 when there is none. */
    fun totalCount(): Int = currentSession?.let { sessions[it]?.size } ?: 0
}
