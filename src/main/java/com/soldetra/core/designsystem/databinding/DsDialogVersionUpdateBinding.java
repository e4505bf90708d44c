/*
 * Binds the version-update dialog layout. inflate inflates the layout, optionally attaches it,
 * then looks up each required child by ID. The first missing child stops the lookup with a
 * NullPointerException naming its resource, so a built binding always holds all six views.
 */
package com.soldetra.core.designsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldetra.core.designsystem.R;

public final class DsDialogVersionUpdateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View viewMask;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvUpdate;

  private DsDialogVersionUpdateBinding(@NonNull FrameLayout rootView, @NonNull View viewMask,
      @NonNull ConstraintLayout clContent, @NonNull ImageView ivClose, @NonNull TextView tvTitle,
      @NonNull TextView tvContent, @NonNull TextView tvUpdate) {
    this.rootView = rootView;
    this.viewMask = viewMask;
    this.clContent = clContent;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.tvContent = tvContent;
    this.tvUpdate = tvUpdate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DsDialogVersionUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, so the
    // FrameLayout cast below holds; attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.ds_dialog_version_update, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    int id;
    // Each failed lookup sets id before breaking out, so after the block id names the view that
    // was missing.
    missingId: {
      id = R.id.view_mask;
      View viewMask = ViewBindings.findChildViewById(root, id);
      if (viewMask == null) {
        break missingId;
      }
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(root, id);
      if (clContent == null) {
        break missingId;
      }
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(root, id);
      if (ivClose == null) {
        break missingId;
      }
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(root, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(root, id);
      if (tvContent == null) {
        break missingId;
      }
      id = R.id.tv_update;
      TextView tvUpdate = ViewBindings.findChildViewById(root, id);
      if (tvUpdate == null) {
        break missingId;
      }
      // The layout's root must be a FrameLayout, or this cast throws.
      return new DsDialogVersionUpdateBinding((FrameLayout) root, viewMask, clContent, ivClose,
          tvTitle, tvContent, tvUpdate);
    }
    // getResourceName gives the full "package:type/name" form for the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
