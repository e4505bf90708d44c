package com.soldetra.feature.me.impl.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a layout whose root is a ConstraintLayout holding inviteImage.
 */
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
        // The root is the ConstraintLayout passed in, not inviteImage.
        return rootView;
    }
}
