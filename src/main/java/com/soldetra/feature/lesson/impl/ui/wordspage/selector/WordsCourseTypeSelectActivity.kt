/*
 * Hosts the course-type selector fragment as a screen that returns a result. The fragment calls
 * back through WordsCourseTypeSelectListener. A selection ends the activity with RESULT_OK and the
 * chosen code and name as extras, while clearing the selection or pressing back ends it with
 * RESULT_CANCELED.
 */
package com.soldetra.feature.lesson.impl.ui.wordspage.selector

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.soldetra.feature.lesson.impl.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@Route(path = "/lesson/words_course_type_select")
class WordsCourseTypeSelectActivity : Hilt_WordsCourseTypeSelectActivity(), WordsCourseTypeSelectListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.words_course_type_select_activity)
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.fragment_container,
                    WordsCourseTypeSelectorFragment().apply {
                        arguments = Bundle().apply {
                            putBoolean("show_back", true)
                        }
                    }
                )
                .commit()
        }
    }

    /**
     * The extra keys below are the ones the caller reads, so they must match on both sides.
     */
    override fun onCourseTypeSelected(code: String, name: String) {
        val result = Intent().apply {
            putExtra(EXTRA_SELECTED_COURSE_TYPE_CODE, code)
            putExtra(EXTRA_SELECTED_COURSE_TYPE_NAME, name)
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun onSelectionCleared() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        onSelectionCleared()
    }

    companion object {
        const val EXTRA_SELECTED_COURSE_TYPE_CODE = "extra_selected_course_type_code"
        const val EXTRA_SELECTED_COURSE_TYPE_NAME = "extra_selected_course_type_name"
    }
}
