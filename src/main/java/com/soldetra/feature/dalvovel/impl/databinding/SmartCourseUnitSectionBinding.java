package com.soldetra.feature.dalvovel.impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class SmartCourseUnitSectionBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    /**
     * Only rootView is kept. The RecyclerView and both TextViews passed in can't be reached
     * through this binding. getRoot returns rootView.
     */
    public SmartCourseUnitSectionBinding(
            LinearLayout rootView,
            RecyclerView unitLessonsRecyclerView,
            TextView unitTitleTextView,
            TextView unitTypeTextView) {
        this.rootLayout = rootView;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
