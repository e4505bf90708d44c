/*
 * When run, shows the activity's root view if it is still INVISIBLE; a GONE or VISIBLE root is
 * left unchanged.
 */
package com.soldetra.feature.pay.impl.ui.freetrial

import android.view.View

internal class ShowViewRunnable(
    private val activity: FreeTrialActivity
) : Runnable {
    override fun run() {
        if (activity.binding.getRoot().getVisibility() == View.INVISIBLE) {
            activity.binding.getRoot().setVisibility(View.VISIBLE)
        }
    }
}
