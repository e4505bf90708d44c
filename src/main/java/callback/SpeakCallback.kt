package callback

import app.tts.PlaybackListener
import com.soldetra.feature.bravenia.exercises.ui.view.ExercisesActivity

/**
 * Playback status of the dino's speech on the practice screen. Kind 17 is the cohesive sentence
 * spoken before the first exercise: once it is done (status 0) the exercise counts as started and
 * the shown exercise plays its hint.
 */
class SpeakCallback(
    private val activity: ExercisesActivity,
    private val kind: Int
) : PlaybackListener {

    override fun onStatus(status: Int) {
        if (kind != 17 || status != 0) return
        if (activity.isFinishing || activity.isDestroyed) return
        val controller = activity.exerciseController ?: return
        if (controller.hasStartedExercise) return
        controller.hasStartedExercise = true
        val fragment = controller.currentFragment ?: return
        fragment.exerciseData?.let { fragment.showHint(it) }
    }
}
