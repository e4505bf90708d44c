/*
 * Inflates the paywall host layout and optionally adds it to a parent. The root ConstraintLayout
 * is the only view the binding keeps.
 */
package com.soldetra.feature.pay.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soldetra.feature.pay.impl.R;

public final class ActivityPayHomeBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public ActivityPayHomeBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates the paywall host; its root is the container the paywall fragment is put into.
     */
    public static ActivityPayHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPayHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with a parent but without attaching still lets the inflater build layout
        // params from that parent; attaching is then done by hand.
        View root = inflater.inflate(R.layout.activity_pay_home, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or addView throws a
            // NullPointerException.
            parent.addView(root);
        }
        return new ActivityPayHomeBinding((ConstraintLayout) root);
    }
}
