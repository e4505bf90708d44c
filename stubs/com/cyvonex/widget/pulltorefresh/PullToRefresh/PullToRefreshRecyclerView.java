// Stand-in for the list of the maker's pull-to-refresh widget library (not served by a registry).
// A RecyclerView that, once attached, builds its refresh header view (g) from the header creator a
// subclass returns. The pull gesture itself is not rebuilt: the header keeps the 1 px height it
// starts with unless an animation (AnimationUpdater kind 8) changes it.
package com.cyvonex.widget.pulltorefresh.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.refresh.PullRefreshHeader;

public class PullToRefreshRecyclerView extends RecyclerView {

    /** The refresh header view, or null before attach or without a header creator. */
    public View g;

    public PullRefreshHeader refreshHeader;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The creator of the refresh header; none by default. */
    public PullRefreshHeader getRefreshHeaderCreator() {
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (refreshHeader == null) {
            refreshHeader = getRefreshHeaderCreator();
            if (refreshHeader != null) {
                g = refreshHeader.createView(getContext(), this);
                if (g != null) {
                    g.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    refreshHeader.headerView = g;
                }
            }
        }
    }
}
