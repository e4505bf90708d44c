package com.soldetra.feature.home.impl.ui;

import android.view.View;

import com.google.firebase.messaging.p_2;

import java.util.List;

public  final class ViewVisibilityListener implements View.OnLayoutChangeListener {
    public final p_2 revealHelper;
    public final List visibleTargets;

    public ViewVisibilityListener(p_2 helper, List list) {
        this.revealHelper = helper;
        this.visibleTargets = list;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        // Removed first so the check runs only on the first layout pass. The reveal happens only
        // if the view is VISIBLE at that moment.
        view.removeOnLayoutChangeListener(this);
        if (view.getVisibility() == View.VISIBLE) {
            this.revealHelper.q(view, this.visibleTargets);
        }
    }
}
