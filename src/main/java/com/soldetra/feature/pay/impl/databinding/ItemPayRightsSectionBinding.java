/*
 * Inflates a rights section layout and binds its root LinearLayout with two required children: a
 * rows container and a category text. If either is missing, it throws a NullPointerException
 * naming the first one missing. Constructor parameters are stored under different field names:
 * contentContainer becomes rightsRows and toggleText becomes tvCategory.
 */
package com.soldetra.feature.pay.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldetra.feature.pay.impl.R;

// ======================================================================
// ItemPayRightsSectionBinding — 权益分组布局绑定
// ======================================================================

public final class ItemPayRightsSectionBinding implements ViewBinding {

    /**
     * Holds the inflated root itself, cast to LinearLayout, rather than a child looked up by ID.
     */
    public final LinearLayout headerContainer;
    public final LinearLayout rightsRows;
    public final TextView tvCategory;

    public ItemPayRightsSectionBinding(
            LinearLayout headerContainer,
            LinearLayout contentContainer,
            TextView toggleText) {
        this.headerContainer = headerContainer;
        this.rightsRows = contentContainer;
        this.tvCategory = toggleText;
    }

    @Override public View getRoot() {
        // getRoot() returns headerContainer; the rows container is held only as a field.
        return headerContainer;
    }

    @NonNull
    public static ItemPayRightsSectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_pay_rights_section, parent, false);
        if (attachToParent) {
            // Attaching comes before the child checks, so when a child is missing, the exception
            // is thrown with the root already in parent.
            parent.addView(root);
        }
        int id;
        missingId: {
            // Checked first, so when both children are absent the message names rights_rows.
            id = R.id.rights_rows;
            LinearLayout rightsRows = ViewBindings.findChildViewById(root, id);
            if (rightsRows == null) {
                break missingId;
            }
            id = R.id.tv_category;
            TextView tvCategory = ViewBindings.findChildViewById(root, id);
            if (tvCategory == null) {
                break missingId;
            }
            // The root cast throws ClassCastException if the layout's top element is not a
            // LinearLayout, and only after both children have been found.
            return new ItemPayRightsSectionBinding((LinearLayout) root, rightsRows, tvCategory);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
