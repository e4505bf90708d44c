package com.soldetra.feature.home.impl.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for the collapsed recommended-course item. It keeps the root FrameLayout and its cover
 * image, and getRoot returns that FrameLayout.
 */
public  final class ItemRecommendCourseCollapsedBinding implements ViewBinding {
    public final ImageView coverImage;
    public final FrameLayout rootView;

    public ItemRecommendCourseCollapsedBinding(FrameLayout frameLayout, ImageView imageView) {
        this.rootView = frameLayout;
        this.coverImage = imageView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }
}
