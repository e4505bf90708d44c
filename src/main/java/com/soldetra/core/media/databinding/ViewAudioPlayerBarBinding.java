/*
 * Binds an already inflated audio player bar. bind looks up the title, play/pause button, next
 * button and seek bar, in that order, under the given root. The first one missing stops the lookup
 * with a NullPointerException naming its resource. The root itself is cast to ConstraintLayout.
 */
package com.soldetra.core.media.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldetra.core.media.R;

public final class ViewAudioPlayerBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView playPauseBtn;

  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final SeekBar seekBar;

  /**
   * Public and unchecked: callers who skip bind must pass the non-null views themselves.
   */
  public ViewAudioPlayerBarBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView tvTitle,
      @NonNull ImageView playPauseBtn, @NonNull ImageView nextButton, @NonNull SeekBar seekBar) {
    this.rootLayout = rootLayout;
    this.tvTitle = tvTitle;
    this.playPauseBtn = playPauseBtn;
    this.nextButton = nextButton;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  /**
   * Binds an already inflated view_audio_player_bar; its root must be a ConstraintLayout.
   */
  @NonNull
  public static ViewAudioPlayerBarBinding bind(@NonNull View root) {
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(root, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.playPauseBtn;
      ImageView playPauseBtn = ViewBindings.findChildViewById(root, id);
      if (playPauseBtn == null) {
        break missingId;
      }
      id = R.id.nextButton;
      ImageView nextButton = ViewBindings.findChildViewById(root, id);
      if (nextButton == null) {
        break missingId;
      }
      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(root, id);
      if (seekBar == null) {
        break missingId;
      }
      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new ViewAudioPlayerBarBinding((ConstraintLayout) root, tvTitle, playPauseBtn, nextButton, seekBar);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
