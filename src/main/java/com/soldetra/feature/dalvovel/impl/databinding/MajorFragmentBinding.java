package com.soldetra.feature.dalvovel.impl.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * getRoot returns rootView. contentContainer is a separate FrameLayout field, not the root.
 */
public final class MajorFragmentBinding implements ViewBinding {
    public final FrameLayout contentContainer;
    public final FrameLayout rootView;

    public MajorFragmentBinding(FrameLayout rootView, FrameLayout contentContainer) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
