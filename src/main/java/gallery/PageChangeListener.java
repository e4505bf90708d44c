/*
 * Follows the gallery pager's page changes, recording the shown page on the gallery activity and
 * moving its dots view to match.
 */
package gallery;

import androidx.viewpager.widget.ViewPager;

import com.cyvonex.app.uicomponents.controller.GalleryActivity;

/**
 * Keeps the gallery's page dots on the image shown.
 */
public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final GalleryActivity activity;

    public PageChangeListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
        // The dots view may be unset; the index is recorded either way.
        if (activity.pointsView != null) {
            activity.pointsView.setCurrentPosition(position);
        }
    }
}
