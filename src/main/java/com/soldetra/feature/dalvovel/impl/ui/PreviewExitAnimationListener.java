/*
 * Finishes DalvoVelLockedLessonPreviewActivity once its exit animation ends, and does nothing on
 * start or repeat.
 */
package com.soldetra.feature.dalvovel.impl.ui;

import android.view.animation.Animation;

public final class PreviewExitAnimationListener implements Animation.AnimationListener {
    public final DalvoVelLockedLessonPreviewActivity activity;

    public PreviewExitAnimationListener(DalvoVelLockedLessonPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {}

    @Override
    public final void onAnimationEnd(Animation animation) {
        DalvoVelLockedLessonPreviewActivity.callSuperFinish(activity);
        // This comes right after finishing, where a pending transition override applies. Zero
        // resources turn off the window transition, so the finished animation is the only visible
        // exit.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}
}
