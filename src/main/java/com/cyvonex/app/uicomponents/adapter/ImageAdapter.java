/*
 * Supplies ViewPager pages, one ScaledImageLayoutView for each image URL, and gives each page the
 * shared click listener. Each page view is also the page key, so adding, matching and removing
 * pages all work on the view itself.
 */
package com.cyvonex.app.uicomponents.adapter;

import core.dispatch.Dispatcher;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.cyvonex.app.uicomponents.view.ScaledImageLayoutView;

import java.util.List;

public class ImageAdapter extends PagerAdapter {
    public Dispatcher clickListener;
    public List imageUrls;

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        // A null list counts as zero pages, so instantiateItem is never called before imageUrls is
        // set.
        return this.imageUrls == null ? 0 : this.imageUrls.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        String image = (String) this.imageUrls.get(position);
        ScaledImageLayoutView view = new ScaledImageLayoutView(container.getContext());
        // -1 is MATCH_PARENT, so each page fills the pager.
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        view.setImageUrl(image);
        view.setOnSingleClickListener(this.clickListener);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Identity check works because instantiateItem returns the page view as its key.
        return view == object;
    }
}
