/*
 * View binding for the item_recommend_course_collapsed layout: inflate builds the view tree and
 * hands it to bind, which looks up the cover image and wraps it together with the FrameLayout
 * root.
 */
package com.soldetra.feature.home.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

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

    public static ItemRecommendCourseCollapsedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false and added by hand, so bind always receives the layout root
        // rather than the parent; with attachToParent true, parent must not be null.
        View root = inflater.inflate(com.soldetra.feature.home.impl.R.layout.item_recommend_course_collapsed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an inflated item_recommend_course_collapsed, whose root is the FrameLayout.
     */
    public static ItemRecommendCourseCollapsedBinding bind(View rootView) {
        ImageView coverImage = rootView.findViewById(com.soldetra.feature.home.impl.R.id.coverImage);
        // A layout without coverImage fails here with the resource name in the message; a root
        // that is not a FrameLayout fails on the cast below.
        if (coverImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(com.soldetra.feature.home.impl.R.id.coverImage)));
        }
        return new ItemRecommendCourseCollapsedBinding((FrameLayout) rootView, coverImage);
    }
}
