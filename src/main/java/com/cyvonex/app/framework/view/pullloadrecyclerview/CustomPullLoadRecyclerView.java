/*
 * A pull-to-load RecyclerView that supplies its own header and footer creators. The header creator
 * is returned with enabled cleared. The footer creator gets show and hide animations loaded from
 * resources. The short constructors chain to the three-argument one, which gives the view itself
 * focus before its children.
 */
package com.cyvonex.app.framework.view.pullloadrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.cyvonex.app.framework.R;
import com.cyvonex.widget.pulltorefresh.PullToLoad.PullToLoadRecyclerView;

import creator.LoadingFooterCreator;
import creator.RefreshHeaderCreator;

import app.ui.refresh.PullRefreshHeader;

import loading.CardItem;

public class CustomPullLoadRecyclerView extends PullToLoadRecyclerView {

    public CustomPullLoadRecyclerView(Context context) {
        this(context, null);
    }

    public CustomPullLoadRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPullLoadRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Lets this view take focus before any descendant is offered it.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    @Override
    public PullRefreshHeader getRefreshHeaderCreator() {
        RefreshHeaderCreator headerCreator = new RefreshHeaderCreator();
        // The header creator is returned with enabled set to false.
        headerCreator.enabled = false;
        return headerCreator;
    }

    @Override
    public CardItem getLoadingFooterCreator() {
        Context context = getContext();
        LoadingFooterCreator footerCreator = new LoadingFooterCreator();
        // The animations are loaded again on each call, so every creator gets its own instances.
        footerCreator.showAnimation = AnimationUtils.loadAnimation(context, R.anim.framework_footer_in);
        footerCreator.hideAnimation = AnimationUtils.loadAnimation(context, R.anim.framework_footer_out);
        return footerCreator;
    }
}
