package com.soldetra.core.webview.container

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment

/** The tracker prefix of pages opened from the lesson home. */
const val PAGE_TRACKER_PREFIX_LESSON_HOME = "lesson_home"

/** Web pages the app opens by a fixed address. */
object IH5Pager {
    const val URL_TEACHER_ONLINE = "https://h5.example/app/teacher-online/"
}

object IntentFlag {
    /**
     * Opens [url] in the web container for a result that [launcher] hands back to [fragment];
     * [pageTracker] names the page that opened it.
     */
    fun openH5DuplicateApp(fragment: Fragment, launcher: ActivityResultLauncher<Intent>, url: String, pageTracker: String) {
        launcher.launch(
            Intent(fragment.requireContext(), H5ContainerActivity::class.java)
                .putExtra("url", url)
                .putExtra("page_tracker", pageTracker),
        )
    }
}
