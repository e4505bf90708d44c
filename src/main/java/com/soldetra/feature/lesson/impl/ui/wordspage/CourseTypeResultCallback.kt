/*
 * Turns the course-type selector's result into a course change: an OK result with a course-type
 * code is logged to analytics and the code is passed to the fragment's view model.
 */
package com.soldetra.feature.lesson.impl.ui.wordspage

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.soldetra.core.analytics.ext.trackChangeCourse
import com.soldetra.feature.lesson.impl.ui.wordspage.selector.WordsCourseTypeSelectActivity

class CourseTypeResultCallback(
    private val fragment: WordsPageFragment
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // A cancelled result, a missing intent or a missing code leaves the current course type as
        // it is.
        if (result.resultCode != Activity.RESULT_OK) return
        val data = result.data ?: return
        val selectedCode =
            data.getStringExtra(WordsCourseTypeSelectActivity.EXTRA_SELECTED_COURSE_TYPE_CODE)
                ?: return
        val selectedName = data.getStringExtra(WordsCourseTypeSelectActivity.EXTRA_SELECTED_COURSE_TYPE_NAME).orEmpty()
        fragment.analytics.trackChangeCourse(
            courseName = selectedName.ifBlank { selectedCode },
        )
        fragment.viewModel.selectCourseType(selectedCode)
    }
}
