/*
 * Gives typed, non-null references to the views of the activity_pay_intercepter layout, whose root
 * is a FrameLayout. All three inflate overloads end in the one taking attachToParent, which
 * inflates the tree and passes it to bind. bind finds each of the twelve required children by id
 * in a fixed order and builds the binding, or throws naming the first one it cannot find. The root
 * field is private and is read through getRoot, which returns it typed as a FrameLayout.
 */
package com.soldetra.feature.pay.impl.databinding;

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

import com.soldetra.feature.pay.impl.R;

public final class ActivityPayIntercepterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView words;

  @NonNull
  public final TextView sentences;

  @NonNull
  public final ImageView ivTeacher;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView purchaseButton;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final LinearLayout hintContent;

  @NonNull
  public final TextView hint;

  /**
   * Stores the references without checks; bind is what guarantees that each of them is non-null.
   */
  public ActivityPayIntercepterBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout content, @NonNull ImageView ivCover, @NonNull TextView title, @NonNull TextView tvSubtitle, @NonNull TextView words, @NonNull TextView sentences, @NonNull ImageView ivTeacher, @NonNull TextView tvIntro, @NonNull TextView purchaseButton, @NonNull TextView actionButton, @NonNull LinearLayout hintContent, @NonNull TextView hint) {
    this.rootView = rootView;
    this.content = content;
    this.ivCover = ivCover;
    this.title = title;
    this.tvSubtitle = tvSubtitle;
    this.words = words;
    this.sentences = sentences;
    this.ivTeacher = ivTeacher;
    this.tvIntro = tvIntro;
    this.purchaseButton = purchaseButton;
    this.actionButton = actionButton;
    this.hintContent = hintContent;
    this.hint = hint;
  }

  /**
   * The return type is narrowed from View to FrameLayout, so callers can use the root as a
   * FrameLayout without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayIntercepterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayIntercepterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    // Here parent only supplies layout params; the root is never attached to it.
    return inflate(inflater, parent, false);
  }

  /**
   * Inflates the layout; parent may be null and only supplies layout params unless attachToParent.
   */
  @NonNull
  public static ActivityPayIntercepterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the layout's own root comes back; attaching happens via
    // addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_pay_intercepter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayIntercepterBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed. Example:
    // if actionButton is missing, the nine lookups before it succeed, id becomes
    // R.id.actionButton, and control skips the return and goes straight to the throw.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.words;
      TextView words = ViewBindings.findChildViewById(rootView, id);
      if (words == null) {
        break missingId;
      }

      id = R.id.sentences;
      TextView sentences = ViewBindings.findChildViewById(rootView, id);
      if (sentences == null) {
        break missingId;
      }

      id = R.id.ivTeacher;
      ImageView ivTeacher = ViewBindings.findChildViewById(rootView, id);
      if (ivTeacher == null) {
        break missingId;
      }

      id = R.id.tvIntro;
      TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.purchaseButton;
      TextView purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.actionButton;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.hintContent;
      LinearLayout hintContent = ViewBindings.findChildViewById(rootView, id);
      if (hintContent == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      // Runs only when all twelve lookups succeeded; the cast throws a ClassCastException if the
      // layout's root is not a FrameLayout.
      return new ActivityPayIntercepterBinding((FrameLayout) rootView, content, ivCover, title, tvSubtitle, words, sentences, ivTeacher, tvIntro, purchaseButton, actionButton, hintContent, hint);
    }
    // The id is turned into its resource name, such as package:id/actionButton, and thrown as a
    // NullPointerException instead of returning a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
