/*
 * Inflates or wraps the word detail card layout and resolves seven required children under a
 * ConstraintLayout root, one of which is an inner ConstraintLayout for the card. inflate always
 * delegates to bind. bind looks the children up in a fixed order and stops at the first missing
 * one with a NullPointerException naming it; otherwise it builds the binding with every reference
 * set.
 */
package com.cyvonex.aistudy.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cyvonex.aistudy.learn.R;

public final class LearnWordDetailCardContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * An inner ConstraintLayout, separate from rootLayout; both fields have the same type, so they
   * differ only by which id they came from.
   */
  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final ImageView wordImg;

  @NonNull
  public final TextView wordText;

  @NonNull
  public final TextView meaningText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView voiceImg;

  @NonNull
  public final ImageView playButton;

  /**
   * The first two parameters are both ConstraintLayout, and several later ones are TextView or
   * ImageView in a row. Swapped arguments would compile, so keep this order in step with the call
   * in bind.
   */
  public LearnWordDetailCardContentBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout cardLayout,
      @NonNull ImageView wordImg,
      @NonNull TextView wordText,
      @NonNull TextView meaningText,
      @NonNull TextView contentText,
      @NonNull ImageView voiceImg,
      @NonNull ImageView playButton) {
    this.rootLayout = rootLayout;
    this.cardLayout = cardLayout;
    this.wordImg = wordImg;
    this.wordText = wordText;
    this.meaningText = meaningText;
    this.contentText = contentText;
    this.voiceImg = voiceImg;
    this.playButton = playButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the outer root from bind, not cardLayout.
    return rootLayout;
  }

  @NonNull
  public static LearnWordDetailCardContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnWordDetailCardContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater, so bind's argument is always the card's own root.
    View root = inflater.inflate(R.layout.learn_word_detail_card_content, parent, false);
    // Callers requesting attachment must pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnWordDetailCardContentBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // The order is card, image, word, meaning, content, voice, play; the first null breaks out
    // with id set to it. For example, if meaningText and playButton are both missing, meaningText
    // is reported.
    missingId: {
      id = R.id.cardLayout;
      ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.wordImg;
      ImageView wordImg = ViewBindings.findChildViewById(rootView, id);
      if (wordImg == null) {
        break missingId;
      }

      id = R.id.wordText;
      TextView wordText = ViewBindings.findChildViewById(rootView, id);
      if (wordText == null) {
        break missingId;
      }

      id = R.id.meaningText;
      TextView meaningText = ViewBindings.findChildViewById(rootView, id);
      if (meaningText == null) {
        break missingId;
      }

      id = R.id.contentText;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      // voiceImg and playButton are both ImageView, and only the id tells them apart.
      id = R.id.voiceImg;
      ImageView voiceImg = ViewBindings.findChildViewById(rootView, id);
      if (voiceImg == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      // All seven lookups succeeded; the outer root is cast to ConstraintLayout and throws
      // ClassCastException if it is another type.
      return new LearnWordDetailCardContentBinding((ConstraintLayout) rootView, cardLayout, wordImg, wordText, meaningText, contentText, voiceImg, playButton);
    }
    // Gives a full name such as "pkg:id/text", so the message names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
