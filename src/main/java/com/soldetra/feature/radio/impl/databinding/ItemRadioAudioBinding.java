/*
 * Gives typed access to the six child views of one item_radio_audio row, rooted at a LinearLayout.
 * inflate inflates the row and passes its root to bind. bind looks up the children one by one and
 * throws, naming the first missing id, or returns a binding holding all of them.
 */
package com.soldetra.feature.radio.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldetra.feature.radio.impl.R;

/**
 * Fields are final and set only in the constructor, so a binding stays tied to the row it was
 * built from.
 */
public final class ItemRadioAudioBinding implements ViewBinding {
  @NonNull
  public final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView ivFmAudioAvatar;

  @NonNull
  public final android.widget.TextView nameText;

  @NonNull
  public final android.widget.TextView ageText;

  @NonNull
  public final android.widget.TextView listenCountText;

  @NonNull
  public final com.soldetra.feature.radio.impl.ui.view.RadioShakeView shakeView;

  @NonNull
  public final android.widget.ImageView playButton;

  /**
   * Stores the views without checking them; bind only calls it after every lookup has succeeded.
   */
  public ItemRadioAudioBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView ivFmAudioAvatar, @NonNull android.widget.TextView nameText, @NonNull android.widget.TextView ageText, @NonNull android.widget.TextView listenCountText, @NonNull com.soldetra.feature.radio.impl.ui.view.RadioShakeView shakeView, @NonNull android.widget.ImageView playButton) {
    this.rootView = rootView;
    this.ivFmAudioAvatar = ivFmAudioAvatar;
    this.nameText = nameText;
    this.ageText = ageText;
    this.listenCountText = listenCountText;
    this.shakeView = shakeView;
    this.playButton = playButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRadioAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates item_radio_audio; parent may be null and only supplies layout params unless attachToParent.
   */
  @NonNull
  public static ItemRadioAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The row is inflated unattached, so the returned view is the row root. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_radio_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRadioAudioBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return; id then still holds
    // the id that failed, e.g. R.id.shakeView if that view is absent.
    missingId: {
      id = R.id.ivFmAudioAvatar;
      android.widget.ImageView ivFmAudioAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivFmAudioAvatar == null) {
        break missingId;
      }
      id = R.id.nameText;
      android.widget.TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }
      id = R.id.ageText;
      android.widget.TextView ageText = ViewBindings.findChildViewById(rootView, id);
      if (ageText == null) {
        break missingId;
      }
      id = R.id.listenCountText;
      android.widget.TextView listenCountText = ViewBindings.findChildViewById(rootView, id);
      if (listenCountText == null) {
        break missingId;
      }
      id = R.id.shakeView;
      com.soldetra.feature.radio.impl.ui.view.RadioShakeView shakeView = ViewBindings.findChildViewById(rootView, id);
      if (shakeView == null) {
        break missingId;
      }
      id = R.id.playButton;
      android.widget.ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }
      // The cast requires the row's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ItemRadioAudioBinding((android.widget.LinearLayout) rootView, ivFmAudioAvatar, nameText, ageText, listenCountText, shakeView, playButton);
    }
    // The numeric id is turned into its resource name so that the exception names the missing view
    // rather than showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
