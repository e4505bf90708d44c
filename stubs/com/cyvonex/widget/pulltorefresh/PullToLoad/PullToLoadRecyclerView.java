// Stand-in for the load-more list of the maker's pull-to-refresh widget library (not served by a
// registry). Besides the refresh header it builds, once attached, its loading footer view (x) from
// the footer creator a subclass returns; the footer's height is set by AnimationUpdater kind 7.
package com.cyvonex.widget.pulltorefresh.PullToLoad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cyvonex.widget.pulltorefresh.PullToRefresh.PullToRefreshRecyclerView;

import loading.CardItem;

public class PullToLoadRecyclerView extends PullToRefreshRecyclerView {

    /** The loading footer view, or null before attach or without a footer creator. */
    public View x;

    public CardItem loadingFooter;

    public PullToLoadRecyclerView(Context context) {
        this(context, null);
    }

    public PullToLoadRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToLoadRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The creator of the loading footer; none by default. */
    public CardItem getLoadingFooterCreator() {
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loadingFooter == null) {
            loadingFooter = getLoadingFooterCreator();
            if (loadingFooter != null) {
                x = loadingFooter.createView(getContext(), this);
            }
        }
    }
}
