package com.soldetra.feature.pay.impl.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityPayHomeBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    /**
     * Binding whose only view is its ConstraintLayout root.
     */
    public ActivityPayHomeBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
