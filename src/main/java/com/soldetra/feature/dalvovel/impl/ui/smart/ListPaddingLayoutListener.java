package com.soldetra.feature.dalvovel.impl.ui.smart;

import android.view.View;

import com.soldetra.feature.dalvovel.impl.databinding.SmartCourseFragmentBinding;

/**
 * Once the observed view has been laid out, uses its height as the top padding of the list container.
 */
public final class ListPaddingLayoutListener implements View.OnLayoutChangeListener {
    public final SmartCourseListFragment listFragment;

    public ListPaddingLayoutListener(SmartCourseListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first so the padding is applied once, on the first layout change only.
        v.removeOnLayoutChangeListener(this);

        SmartCourseFragmentBinding binding = (SmartCourseFragmentBinding) listFragment.get_binding();
        // With no binding, no padding is set.
        if (binding != null) {
            // For example, a view 120 px tall gives the container 120 px top padding. The other
            // sides keep their current values.
            View listContainer = binding.listContainer;
            // Top padding follows the observed view's height
            listContainer.setPadding(
                listContainer.getPaddingLeft(),
                v.getHeight(),
                listContainer.getPaddingRight(),
                listContainer.getPaddingBottom()
            );
        }
    }
}
