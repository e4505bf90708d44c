/*
 * Inflates me_activity_invite without a parent and wraps the root ConstraintLayout and its
 * inviteImage child in one binding. inflate is the only factory, and it throws rather than return
 * a binding with a missing view.
 */
package com.soldetra.feature.me.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class MeActivityInviteBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final ImageView inviteImage;

    public MeActivityInviteBinding(
            ConstraintLayout rootView,
            ImageView inviteImage) {
        this.rootView = rootView;
        this.inviteImage = inviteImage;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates me_activity_invite, whose root is the ConstraintLayout holding inviteImage.
     */
    public static MeActivityInviteBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(com.soldetra.feature.me.impl.R.layout.me_activity_invite, null, false);
        // View.findViewById also matches the root itself, so an inviteImage ID placed on the root
        // would be accepted here.
        ImageView inviteImage = root.findViewById(com.soldetra.feature.me.impl.R.id.inviteImage);
        if (inviteImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(com.soldetra.feature.me.impl.R.id.inviteImage)));
        }
        // The cast throws ClassCastException if the layout's top element is not a
        // ConstraintLayout.
        return new MeActivityInviteBinding((ConstraintLayout) root, inviteImage);
    }
}
