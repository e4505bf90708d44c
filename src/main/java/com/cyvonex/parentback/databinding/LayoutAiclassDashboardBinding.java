/*
 * Binds the layout_aiclass_dashboard layout. inflate builds the view tree, and bind finds its six
 * required children by id and keeps them with the LinearLayout root. A missing child makes binding
 * fail with a NullPointerException naming the id of the first one not found.
 */
package com.cyvonex.parentback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvonex.parentback.R;

public final class LayoutAiclassDashboardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView aiClassLessonName;

  @NonNull
  public final ImageView ivTime;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final ImageView ivShare;

  public LayoutAiclassDashboardBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView ivBack,
      @NonNull TextView aiClassLessonName, @NonNull ImageView ivTime, @NonNull TextView tvTime,
      @NonNull ImageView ivVip, @NonNull ImageView ivShare) {
    this.rootLayout = rootLayout;
    this.ivBack = ivBack;
    this.aiClassLessonName = aiClassLessonName;
    this.ivTime = ivTime;
    this.tvTime = tvTime;
    this.ivVip = ivVip;
    this.ivShare = ivShare;
  }

  /**
   * Typed as View, not LinearLayout, so callers who need the layout type use rootLayout instead.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutAiclassDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is detached and has no parent layout params; callers add getRoot()
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAiclassDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the root is added after inflation, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_aiclass_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAiclassDashboardBinding bind(@NonNull View root) {
    // Remember which required child view is missing, to report it below
    int id;
    // id is set before each lookup, so when one fails, id names that view; checks go in order from
    // ivBack to ivShare and stop at the first miss.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(root, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.aiClassLessonName;
      TextView aiClassLessonName = ViewBindings.findChildViewById(root, id);
      if (aiClassLessonName == null) {
        break missingId;
      }
      id = R.id.ivTime;
      ImageView ivTime = ViewBindings.findChildViewById(root, id);
      if (ivTime == null) {
        break missingId;
      }
      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(root, id);
      if (tvTime == null) {
        break missingId;
      }
      id = R.id.ivVip;
      ImageView ivVip = ViewBindings.findChildViewById(root, id);
      if (ivVip == null) {
        break missingId;
      }
      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(root, id);
      if (ivShare == null) {
        break missingId;
      }
      // The cast requires root to be the layout's LinearLayout root.
      return new LayoutAiclassDashboardBinding((LinearLayout) root, ivBack, aiClassLessonName,
          ivTime, tvTime, ivVip, ivShare);
    }
    // Turns the numeric id into its full resource name for the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
