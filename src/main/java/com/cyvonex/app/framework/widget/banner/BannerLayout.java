/*
 * Hosts a BannerViewPager inflated from a layout and feeds it a list of items through a
 * BannerAdapter. A new list is copied only when its size differs from the stored one. The pager
 * then starts near the middle of the adapter's wrapping page range. Auto-scroll is scheduled only
 * when there is more than one item.
 */
package com.cyvonex.app.framework.widget.banner;

import handler.ItemClickListener;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class BannerLayout extends LinearLayout {

    public BannerViewPager vp;

    public final ArrayList bannerItems = new ArrayList();

    public BannerAdapter adapter;

    public BannerLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public BannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the banner layout into this view, keeps its pager, and holds two pages on each side
     * off screen.
     */
    public final void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(2131624111, this);
        vp = (BannerViewPager) inflate.findViewById(2131427450);
        vp.setOffscreenPageLimit(2);
    }

    public void setBannerItemList(List<Object> bannerItemList) {
        if (bannerItemList == null) {
            return;
        }

        ArrayList target = bannerItems;
        int n = bannerItemList.size();
        // The list is rebuilt only when its size changes, so a new list of the same size leaves
        // the old items shown.
        if(bannerItems.size() != n){
            target.clear();
            for (Object bannerItem : bannerItemList) {
                // Non-null items are added as they are; null entries stay null.
                if (bannerItem != null) {
                    target.add(bannerItem);
                } else {
                    target.add(null);
                }
            }

            if(adapter == null){
                adapter = new BannerAdapter();
            }
            // The adapter holds this same list, so later changes to bannerItems are seen by it.
            adapter.bannerListBeans = target;
            adapter.notifyDataSetChanged();
            if(target != null && target.size() != 0){
                vp.setAdapter(adapter);
                if(target.size() == 1){
                    vp.setCurrentItem(0);
                }else {
                    // Starts at the middle of the size × 10000 page count so swiping works both
                    // ways. With 3 items this is page 15000, and 15000 % 3 = 0 shows the first
                    // item.
                    vp.setCurrentItem(target.size() * 5000);
                }
                // One item turns swiping off and removes any pending auto-scroll message, message
                // 1.
                if(target.size() > 1){
                    vp.setScroll(true);
                    vp.scheduleAutoScroll();
                }else {
                    vp.setScroll(false);
                    Handler handler = vp.autoScrollHandler;
                    if (handler != null && handler.hasMessages(1)) {
                        handler.removeMessages(1);
                    }
                }
            }

        }else{
            // A list of the same size changes nothing here.
            if(n <= 0){
                return;
            }
            if (bannerItemList.get(0) != null) {
                return;
            } else {
                target.get(0);
                return;
            }
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {

    }

}
