/*
 * Gives typed access to the fourteen child views of words_page_fragment under its FrameLayout
 * root, including a RecyclerView, a ProgressBar and the design system's PlaceholderView. inflate
 * turns the layout into a detached tree, adds it to a parent only when asked, and passes the root
 * to bind. bind finds each id in turn and either builds the binding or throws with the name of the
 * first missing id.
 */
package com.soldetra.feature.lesson.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.soldetra.core.designsystem.PlaceholderView;
import com.soldetra.feature.lesson.impl.R;

public final class WordsPageFragmentBinding implements ViewBinding {
  /**
   * This root is taken by casting the view bind receives, not by an id lookup, so the layout's
   * root has to be a FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivWordImage;

  @NonNull
  public final RecyclerView rvCards;

  @NonNull
  public final PlaceholderView placeholderView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final LinearLayout rlHeader;

  @NonNull
  public final TextView tvWordsTitle;

  @NonNull
  public final LinearLayout llLevelSelector;

  @NonNull
  public final TextView tvWordsLevel;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout llSubjectSelector;

  @NonNull
  public final TextView tvCerLevel;

  @NonNull
  public final LinearLayout btnTimer;

  @NonNull
  public final TextView tvBottomUsersTime;

  @NonNull
  public final FrameLayout courseTypeSelectorContainer;

  public WordsPageFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivWordImage,
      @NonNull RecyclerView rvCards,
      @NonNull PlaceholderView placeholderView,
      @NonNull ProgressBar pbLoading,
      @NonNull LinearLayout rlHeader,
      @NonNull TextView tvWordsTitle,
      @NonNull LinearLayout llLevelSelector,
      @NonNull TextView tvWordsLevel,
      @NonNull ImageView ivArrow,
      @NonNull LinearLayout llSubjectSelector,
      @NonNull TextView tvCerLevel,
      @NonNull LinearLayout btnTimer,
      @NonNull TextView tvBottomUsersTime,
      @NonNull FrameLayout courseTypeSelectorContainer) {
    this.rootView = rootView;
    this.ivWordImage = ivWordImage;
    this.rvCards = rvCards;
    this.placeholderView = placeholderView;
    this.pbLoading = pbLoading;
    this.rlHeader = rlHeader;
    this.tvWordsTitle = tvWordsTitle;
    this.llLevelSelector = llLevelSelector;
    this.tvWordsLevel = tvWordsLevel;
    this.ivArrow = ivArrow;
    this.llSubjectSelector = llSubjectSelector;
    this.tvCerLevel = tvCerLevel;
    this.btnTimer = btnTimer;
    this.tvBottomUsersTime = tvBottomUsersTime;
    this.courseTypeSelectorContainer = courseTypeSelectorContainer;
  }

  /**
   * Returns the FrameLayout type, so callers can use FrameLayout methods on the root without a
   * cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordsPageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since parent.addView is called on it
   * directly.
   */
  @NonNull
  public static WordsPageFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's own FrameLayout root, which is
    // what bind's cast needs.
    View root = inflater.inflate(R.layout.words_page_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any inflated tree whose root is a FrameLayout containing all fourteen ids. bind never
   * returns null; it either returns a full binding or throws.
   */
  @NonNull
  public static WordsPageFragmentBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // A null lookup breaks out of this block to the throw below, leaving id at the first id in
    // this sequence that was not found.
    missingId: {
      // The lookup order decides what gets reported. For example, if iv_word_image is found but
      // rv_cards is not, id ends as R.id.rv_cards and the later ids are never searched.
      id = R.id.iv_word_image;
      ImageView ivWordImage = ViewBindings.findChildViewById(rootView, id);
      if (ivWordImage == null) {
        break missingId;
      }

      id = R.id.rv_cards;
      // The result is cast to the declared type with no check at the call. A view with this id of
      // another class therefore throws ClassCastException here instead of being reported as
      // missing.
      RecyclerView rvCards = ViewBindings.findChildViewById(rootView, id);
      if (rvCards == null) {
        break missingId;
      }

      id = R.id.placeholder_view;
      PlaceholderView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rl_header;
      LinearLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.tv_words_title;
      TextView tvWordsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWordsTitle == null) {
        break missingId;
      }

      id = R.id.ll_level_selector;
      LinearLayout llLevelSelector = ViewBindings.findChildViewById(rootView, id);
      if (llLevelSelector == null) {
        break missingId;
      }

      id = R.id.tv_words_level;
      TextView tvWordsLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvWordsLevel == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ll_subject_selector;
      LinearLayout llSubjectSelector = ViewBindings.findChildViewById(rootView, id);
      if (llSubjectSelector == null) {
        break missingId;
      }

      id = R.id.tv_cer_level;
      TextView tvCerLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvCerLevel == null) {
        break missingId;
      }

      id = R.id.btn_timer;
      LinearLayout btnTimer = ViewBindings.findChildViewById(rootView, id);
      if (btnTimer == null) {
        break missingId;
      }

      id = R.id.tv_bottom_users_time;
      TextView tvBottomUsersTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomUsersTime == null) {
        break missingId;
      }

      id = R.id.course_type_selector_container;
      FrameLayout courseTypeSelectorContainer = ViewBindings.findChildViewById(rootView, id);
      if (courseTypeSelectorContainer == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. Casting rootView throws
      // ClassCastException if the root is not a FrameLayout.
      return new WordsPageFragmentBinding((FrameLayout) rootView, ivWordImage, rvCards, placeholderView, pbLoading, rlHeader, tvWordsTitle, llLevelSelector, tvWordsLevel, ivArrow, llSubjectSelector, tvCerLevel, btnTimer, tvBottomUsersTime, courseTypeSelectorContainer);
    }
    // Converts the failing numeric id into its resource name, so the exception message identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
