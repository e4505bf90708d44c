package com.soldetra.feature.pay.impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

// ======================================================================
// ItemPayRightsSectionBinding — 权益分组布局绑定
// ======================================================================

public final class ItemPayRightsSectionBinding implements ViewBinding {

    /**
     * The header container doubles as the root; there is no separate root field.
     */
    public final LinearLayout headerContainer;
    public final LinearLayout contentContainer;

    public ItemPayRightsSectionBinding(
            LinearLayout headerContainer,
            LinearLayout contentContainer,
            TextView toggleText) {
        this.headerContainer = headerContainer;
        this.contentContainer = contentContainer;
    }

    @Override public View getRoot() {
        // getRoot() returns headerContainer; contentContainer is held only as a field.
        return headerContainer;
    }
}
