/*
 * Click listener whose behaviour is fixed at construction by an integer action. Every branch
 * reports the click through SensorsDataAutoTrackHelper.trackViewOnClick. Actions 4, 5 and 6 first
 * navigate with ARouter to the /pay/home route, passing a different source string each time and
 * the STUDY_TIME entry value. All other actions only report the click.
 */
package com.soldetra.core.designsystem;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.soldetra.feature.pay.api.PayHomeEntry;
import com.soldetra.feature.pay.impl.ui.PayIntercepterActivity;
import com.soldetra.feature.dalvovel.impl.ui.DalvoVelLockedLessonPreviewActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class AnalyticsClickListener implements View.OnClickListener {

    public final int action;

    public AnalyticsClickListener(int action) {
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Actions 0 to 3 behave the same; they differ only in value.
        switch (this.action) {
            case 0:
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 1:
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 2:
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 3:
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 4:
                // Navigation runs before tracking, so if navigation throws, the click is not
                // reported.
                ARouter.getInstance().build("/pay/home").withString("source", "daily_lesson_timer").withString("entry", PayHomeEntry.STUDY_TIME.getRawValue()).navigation();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 5:
                // Same route and entry as action 4; only the source string differs.
                ARouter.getInstance().build("/pay/home").withString("source", "learn_page_timer").withString("entry", PayHomeEntry.STUDY_TIME.getRawValue()).navigation();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 6:
                ARouter.getInstance().build("/pay/home").withString("source", "words_page_timer").withString("entry", PayHomeEntry.STUDY_TIME.getRawValue()).navigation();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 7:
                int defaultOffset = PayIntercepterActivity.DEFAULT_OFFSET;
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            // Any action outside 0 to 7, negatives included, ends up here.
            default:
                int defaultFlags = DalvoVelLockedLessonPreviewActivity.DEFAULT_FLAGS;
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
        }
    }
}
