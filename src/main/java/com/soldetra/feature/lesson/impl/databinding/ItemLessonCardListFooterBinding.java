/*
 * Binds item_lesson_card_list_footer, keeping its LinearLayout root and six child views as final
 * fields: a LinearLayout, two plain Views, two ImageViews and a TextView. Inflation always goes
 * through bind. bind looks the children up by ID in declaration order and throws
 * NullPointerException with the resource name of the first one missing, so a returned binding has
 * every field set.
 */
package com.soldetra.feature.lesson.impl.databinding;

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
import com.soldetra.feature.lesson.impl.R;

public final class ItemLessonCardListFooterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout footerRow;

  @NonNull
  public final View dividerStart;

  @NonNull
  public final ImageView ivFooterStart;

  @NonNull
  public final View dividerEnd;

  @NonNull
  public final TextView tvFooterTitle;

  @NonNull
  public final ImageView ivFooterEnd;

  public ItemLessonCardListFooterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout footerRow,
      @NonNull View dividerStart,
      @NonNull ImageView ivFooterStart,
      @NonNull View dividerEnd,
      @NonNull TextView tvFooterTitle,
      @NonNull ImageView ivFooterEnd) {
    this.rootView = rootView;
    this.footerRow = footerRow;
    this.dividerStart = dividerStart;
    this.ivFooterStart = ivFooterStart;
    this.dividerEnd = dividerEnd;
    this.tvFooterTitle = tvFooterTitle;
    this.ivFooterEnd = ivFooterEnd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLessonCardListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLessonCardListFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false gives the root layout params that suit the parent, while
    // the returned view stays the footer root that bind needs; a true attachToParent with a null
    // parent fails at addView below.
    View root = inflater.inflate(R.layout.item_lesson_card_list_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLessonCardListFooterBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // id tracks the current lookup, so a break leaves the unfound ID in it; for example, if only
    // iv_footer_end is missing, the first five lookups succeed and the message names
    // iv_footer_end.
    missingId: {
      id = R.id.footer_row;
      LinearLayout footerRow = ViewBindings.findChildViewById(rootView, id);
      if (footerRow == null) {
        break missingId;
      }

      id = R.id.divider_start;
      View dividerStart = ViewBindings.findChildViewById(rootView, id);
      if (dividerStart == null) {
        break missingId;
      }

      id = R.id.iv_footer_start;
      ImageView ivFooterStart = ViewBindings.findChildViewById(rootView, id);
      if (ivFooterStart == null) {
        break missingId;
      }

      id = R.id.divider_end;
      View dividerEnd = ViewBindings.findChildViewById(rootView, id);
      if (dividerEnd == null) {
        break missingId;
      }

      id = R.id.tv_footer_title;
      TextView tvFooterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFooterTitle == null) {
        break missingId;
      }

      id = R.id.iv_footer_end;
      ImageView ivFooterEnd = ViewBindings.findChildViewById(rootView, id);
      if (ivFooterEnd == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view; the root must itself be a LinearLayout for
      // this cast to succeed.
      return new ItemLessonCardListFooterBinding((LinearLayout) rootView, footerRow, dividerStart, ivFooterStart, dividerEnd, tvFooterTitle, ivFooterEnd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
