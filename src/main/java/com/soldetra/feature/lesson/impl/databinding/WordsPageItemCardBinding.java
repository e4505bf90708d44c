/*
 * Binds the words_page_item_card layout, a FrameLayout root over seven child views that include a
 * ProgressBar and two ImageViews. inflate creates the tree detached, attaches it on request, and
 * passes it to bind. bind resolves the seven ids in a fixed order and builds the binding only when
 * all are present, otherwise throwing with the first missing id's name.
 */
package com.soldetra.feature.lesson.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.soldetra.feature.lesson.impl.R;

public final class WordsPageItemCardBinding implements ViewBinding {
  /**
   * This is the inflated root, obtained by casting rather than by id, so it is a different view
   * from flCardRoot, which is looked up by id beneath it.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout flCardRoot;

  @NonNull
  public final View cardBg;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View lockMask;

  @NonNull
  public final ImageView ivStatusIcon;

  public WordsPageItemCardBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flCardRoot,
      @NonNull View cardBg,
      @NonNull ImageView iconIv,
      @NonNull TextView titleTv,
      @NonNull ProgressBar progressBar,
      @NonNull View lockMask,
      @NonNull ImageView ivStatusIcon) {
    this.rootView = rootView;
    this.flCardRoot = flCardRoot;
    this.cardBg = cardBg;
    this.iconIv = iconIv;
    this.titleTv = titleTv;
    this.progressBar = progressBar;
    this.lockMask = lockMask;
    this.ivStatusIcon = ivStatusIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordsPageItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent for the addView call. Inflating with
   * attachToRoot false keeps root as the card's own FrameLayout for bind to cast.
   */
  @NonNull
  public static WordsPageItemCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.words_page_item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated tree whose root is a FrameLayout that contains all seven ids.
   */
  @NonNull
  public static WordsPageItemCardBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Any null lookup breaks out here to the throw, with id holding the first id in this order
    // that was not found. For example, a layout lacking only lock_mask reports R.id.lock_mask.
    missingId: {
      id = R.id.fl_card_root;
      FrameLayout flCardRoot = ViewBindings.findChildViewById(rootView, id);
      if (flCardRoot == null) {
        break missingId;
      }

      id = R.id.card_bg;
      View cardBg = ViewBindings.findChildViewById(rootView, id);
      if (cardBg == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.lock_mask;
      View lockMask = ViewBindings.findChildViewById(rootView, id);
      if (lockMask == null) {
        break missingId;
      }

      id = R.id.iv_status_icon;
      ImageView ivStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusIcon == null) {
        break missingId;
      }

      // All seven lookups succeeded. The cast throws ClassCastException if the root is not a
      // FrameLayout.
      return new WordsPageItemCardBinding((FrameLayout) rootView, flCardRoot, cardBg, iconIv, titleTv, progressBar, lockMask, ivStatusIcon);
    }
    // getResourceName gives the failing id's package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
