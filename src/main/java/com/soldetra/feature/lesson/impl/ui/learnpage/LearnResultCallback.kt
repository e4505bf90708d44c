package com.soldetra.feature.lesson.impl.ui.learnpage

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Result of the pages the learn page opens for a result: the level picker returns the chosen
 * level under "selected_level_sn", and the page reloads for it. Other results change nothing.
 */
internal class LearnResultCallback(
    private val fragment: LearnPageFragment,
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        val levelSn = result.data?.getStringExtra("selected_level_sn")?.takeIf { it.isNotEmpty() } ?: return
        fragment.viewModel.onCodeSelected(levelSn)
    }
}
