/*
 * Runs member injection for one of two activities once its context becomes available, chosen by
 * listenerId: 0 targets SmartCourseDetailActivity and any other value targets
 * SmartLevelSelectActivity. Each branch reads the activity's component only once, guarded by that
 * activity's injected flag, so repeated callbacks do nothing.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.soldetra.core.analytics.AnalyticsTracker;
import com.soldetra.core.common.ui.BaseActivity;
import com.soldetra.everyday.ViewModelComponent;

public final class ActivityContextListener implements OnContextAvailableListener {
    public final int listenerId;
    public final BaseActivity activity;

    public ActivityContextListener(BaseActivity baseActivity, int listenerId) {
        this.listenerId = listenerId;
        this.activity = baseActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Each branch casts the activity and throws ClassCastException if it doesn't match the ID.
        // Hilt_SmartCourseDetailActivity registers 0 and Hilt_SmartLevelSelectActivity registers
        // 1.
        switch (listenerId) {
            case 0:
                Hilt_SmartCourseDetailActivity smartCourseDetailActivity = (Hilt_SmartCourseDetailActivity) activity;
                if (!smartCourseDetailActivity.injected) {
                    smartCourseDetailActivity.injected = true;
                    // The component is cast to the entry point and then to ViewModelComponent to
                    // reach singletonComponent's analytics tracker provider.
                    SmartCourseDetailEntryPoint injector = (SmartCourseDetailEntryPoint) smartCourseDetailActivity.generatedComponent();
                    ((SmartCourseDetailActivity) smartCourseDetailActivity).analytics =
                            (AnalyticsTracker) ((ViewModelComponent) injector).singletonComponent.analyticsTrackerProvider.get();
                }
                break;
            default:
                Hilt_SmartLevelSelectActivity smartLevelSelectActivity = (Hilt_SmartLevelSelectActivity) activity;
                if (!smartLevelSelectActivity.injected) {
                    smartLevelSelectActivity.injected = true;
                    SmartLevelSelectActivityEntryPoint injector = (SmartLevelSelectActivityEntryPoint) smartLevelSelectActivity.generatedComponent();
                    SmartLevelSelectActivity selectActivity = (SmartLevelSelectActivity) smartLevelSelectActivity;
                    // Nothing is assigned in this branch; getClass only makes a null component
                    // throw NullPointerException.
                    injector.getClass();
                }
                break;
        }
    }
}
