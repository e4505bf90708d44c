/*
 * Full-screen image gallery opened at the route "/app/gallery". imageList and currentIndex are
 * filled from the intent before onCreate runs. The list feeds an ImageAdapter in a ViewPager, a
 * PointsView shows one dot per image, and pageChangeListener is attached to the pager. A missing
 * or empty list closes the screen straight away.
 */
package com.cyvonex.app.uicomponents.controller;

import gallery.PageChangeListener;

import core.dispatch.Dispatcher;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.app.uicomponents.R;
import com.cyvonex.app.uicomponents.adapter.ImageAdapter;
import com.cyvonex.app.uicomponents.view.PointsView;

import java.util.List;

@Route(path = "/app/gallery")
public class GalleryActivity extends BaseAppCompatActivity {
    public final Dispatcher imageClickListener = new Dispatcher(this, 4);
    public List imageList;
    public int currentIndex;
    public final PageChangeListener pageChangeListener = new PageChangeListener(this);
    public PointsView pointsView;
    public ViewPager viewPager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing to show, so the screen closes before any layout is inflated.
        if (this.imageList == null || this.imageList.size() <= 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_gallery_layout);
        this.pointsView = (PointsView) findViewById(R.id.bottom_points_view);
        this.viewPager = (ViewPager) findViewById(R.id.image_pager_view);
        ImageAdapter adapter = new ImageAdapter();
        adapter.imageUrls = this.imageList;
        adapter.clickListener = this.imageClickListener;
        this.viewPager.setAdapter(adapter);
        // Dots must exist before setCurrentPosition below, which ignores any index outside the
        // current dot count.
        this.pointsView.setPointCount(this.imageList.size());
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);
        // An out-of-range start page falls back to the first image. For example, with 5 images an
        // index of 7 or -1 becomes 0.
        if (this.currentIndex < 0 || this.currentIndex >= this.imageList.size()) {
            this.currentIndex = 0;
        }
        this.viewPager.setCurrentItem(this.currentIndex);
        this.pointsView.setCurrentPosition(this.currentIndex);
    }
}
