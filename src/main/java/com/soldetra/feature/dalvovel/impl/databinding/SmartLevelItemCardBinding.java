/*
 * Gives typed access to the views of the smart_level_item_card layout. inflate creates the view
 * tree detached and passes it to bind, which looks up each required child by id and either builds
 * an instance holding all of them or throws, naming the first id it could not find. bind can also
 * be called on a view inflated elsewhere. Every field is final and set once, so an instance stays
 * tied to one view tree.
 */
package com.soldetra.feature.dalvovel.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.soldetra.feature.dalvovel.impl.R;
import com.soldetra.feature.dalvovel.impl.ui.widget.LevelCardBackgroundView;

public final class SmartLevelItemCardBinding implements ViewBinding {
  /**
   * The root itself; bind casts the given view to FrameLayout, so the layout's root must be one.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LevelCardBackgroundView vBg;

  @NonNull
  public final ImageView ivBear;

  @NonNull
  public final ImageView ivStarBear;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView tvLevelNumber;

  @NonNull
  public final TextView tvWordCount;

  @NonNull
  public final TextView tvPhraseCount;

  @NonNull
  public final LinearLayout llCapabilityTag;

  @NonNull
  public final TextView tvCapabilityText;

  @NonNull
  public final ImageView ivArrow;

  public SmartLevelItemCardBinding(@NonNull FrameLayout rootView,
      @NonNull LevelCardBackgroundView vBg,
      @NonNull ImageView ivBear,
      @NonNull ImageView ivStarBear,
      @NonNull LinearLayout content,
      @NonNull TextView tvLevelNumber,
      @NonNull TextView tvWordCount,
      @NonNull TextView tvPhraseCount,
      @NonNull LinearLayout llCapabilityTag,
      @NonNull TextView tvCapabilityText,
      @NonNull ImageView ivArrow) {
    this.rootView = rootView;
    this.vBg = vBg;
    this.ivBear = ivBear;
    this.ivStarBear = ivStarBear;
    this.content = content;
    this.tvLevelNumber = tvLevelNumber;
    this.tvWordCount = tvWordCount;
    this.tvPhraseCount = tvPhraseCount;
    this.llCapabilityTag = llCapabilityTag;
    this.tvCapabilityText = tvCapabilityText;
    this.ivArrow = ivArrow;
  }

  /**
   * Narrows the interface's View return type to FrameLayout, sparing callers a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartLevelItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and attaches with addView afterwards, so both cases share bind;
   * attachToParent true requires a non-null parent.
   */
  @NonNull
  public static SmartLevelItemCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.smart_level_item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in a fixed order, from v_bg to iv_arrow, against rootView's descendants. The first
   * miss ends the search, so if iv_bear and iv_arrow are both missing, the message names only
   * iv_bear.
   */
  @NonNull
  public static SmartLevelItemCardBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // A miss breaks out with id still set to the missing view's id; the block otherwise ends in
    // return, so the lines after it run only on a miss.
    missingId: {
      id = R.id.v_bg;
      LevelCardBackgroundView vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      id = R.id.iv_bear;
      ImageView ivBear = ViewBindings.findChildViewById(rootView, id);
      if (ivBear == null) {
        break missingId;
      }

      id = R.id.iv_star_bear;
      ImageView ivStarBear = ViewBindings.findChildViewById(rootView, id);
      if (ivStarBear == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_level_number;
      TextView tvLevelNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelNumber == null) {
        break missingId;
      }

      id = R.id.tv_word_count;
      TextView tvWordCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWordCount == null) {
        break missingId;
      }

      id = R.id.tv_phrase_count;
      TextView tvPhraseCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPhraseCount == null) {
        break missingId;
      }

      id = R.id.ll_capability_tag;
      LinearLayout llCapabilityTag = ViewBindings.findChildViewById(rootView, id);
      if (llCapabilityTag == null) {
        break missingId;
      }

      id = R.id.tv_capability_text;
      TextView tvCapabilityText = ViewBindings.findChildViewById(rootView, id);
      if (tvCapabilityText == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FrameLayout, even when every child was
      // found.
      return new SmartLevelItemCardBinding((FrameLayout) rootView, vBg, ivBear, ivStarBear, content, tvLevelNumber, tvWordCount, tvPhraseCount, llCapabilityTag, tvCapabilityText, ivArrow);
    }
    // getResourceName yields the full package:id/entry name, so the message points at the exact
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
