/*
 * PagerAdapter whose page objects are fragments; a page matches a view when the fragment's root
 * view is that view. setPrimaryItem moves menu visibility and the user-visible hint from the
 * previous current page to the new one, which drives visibility-based tracking in fragments such
 * as BaseTabFragment.
 */
package com.cyvonex.app.framework.fragment.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

public abstract class BaseTabFragmentViewPagerAdapter extends PagerAdapter {
    /**
     * Last page passed to setPrimaryItem; null until the first call or after a null page.
     */
    public Fragment primaryFragment;

    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        throw null;
    }

    public final void finishUpdate(ViewGroup viewGroup) {
    }

    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        throw null;
    }

    public final boolean isViewFromObject(View view, Object obj) {
        return ((Fragment) obj).getView() == view;
    }

    public final void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
        Fragment fragment = (Fragment) obj;
        // Repeated calls with the same page change nothing.
        if (fragment != this.primaryFragment) {
            Fragment fragment2 = this.primaryFragment;
            if (fragment2 != null) {
                // The old page is hidden before the new one is shown, so its pause report comes
                // first.
                fragment2.setMenuVisibility(false);
                this.primaryFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            this.primaryFragment = fragment;
        }
    }

    public final void startUpdate(ViewGroup viewGroup) {
    }
}
