/*
 * Inflates the audio-to-image exercise fragment layout and resolves its children into a binding,
 * one of which is itself a nested binding. The three-argument inflate inflates without attaching,
 * optionally attaches, and then looks children up in order. The view found for
 * ex_bottom_correct_anim is passed to LearnExBottomCorrectAnimBinding.bind, and the resulting
 * nested binding is stored in place of the raw view. There is no standalone bind method on this
 * class.
 */
package com.cyvonex.aistudy.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cyvonex.aistudy.learn.R;
import com.soldetra.feature.bravenia.learn.view.TrumpetView;

public final class LearnFragmentAudioToImgBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TrumpetView ivStemPlay;

  /**
   * Holds a nested binding rather than a view; reach the included layout's views through it.
   */
  @NonNull
  public final LearnExBottomCorrectAnimBinding exBottomCorrectAnim;

  @NonNull
  public final RecyclerView dragRecycleView;

  @NonNull
  public final ImageView audioToImageRtvListen;

  /**
   * Direct construction skips all presence checks, including building the nested binding.
   */
  public LearnFragmentAudioToImgBinding(@NonNull ConstraintLayout rootView, @NonNull TrumpetView ivStemPlay, @NonNull LearnExBottomCorrectAnimBinding exBottomCorrectAnim, @NonNull RecyclerView dragRecycleView, @NonNull ImageView audioToImageRtvListen) {
    this.rootView = rootView;
    this.ivStemPlay = ivStemPlay;
    this.exBottomCorrectAnim = exBottomCorrectAnim;
    this.dragRecycleView = dragRecycleView;
    this.audioToImageRtvListen = audioToImageRtvListen;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LearnFragmentAudioToImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnFragmentAudioToImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attach is false here so that root remains the fragment layout's own root for the lookups and
    // the cast below.
    View root = inflater.inflate(R.layout.learn_fragment_audio_to_img, parent, false);
    // Callers passing true must also pass a parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Remember which required child view is missing, to report it below
    int id;
    // Each lookup assigns id first, so a break leaves the id of the first missing view; later
    // lookups are not run.
    missingId: {
      id = R.id.iv_stem_play;
      TrumpetView ivStemPlay = ViewBindings.findChildViewById(root, id);
      if (ivStemPlay == null) {
        break missingId;
      }
      id = R.id.ex_bottom_correct_anim;
      // Looked up as a plain View because it is only used to build the nested binding on the next
      // line.
      View exBottomCorrectAnimView = ViewBindings.findChildViewById(root, id);
      if (exBottomCorrectAnimView == null) {
        break missingId;
      }
      // This step runs before drag_recycle_view is checked, so the nested binding is built even if
      // a later required view turns out to be missing.
      LearnExBottomCorrectAnimBinding exBottomCorrectAnim = LearnExBottomCorrectAnimBinding.bind(exBottomCorrectAnimView);
      id = R.id.drag_recycle_view;
      RecyclerView dragRecycleView = ViewBindings.findChildViewById(root, id);
      if (dragRecycleView == null) {
        break missingId;
      }
      id = R.id.audio_to_image_rtv_listen;
      ImageView audioToImageRtvListen = ViewBindings.findChildViewById(root, id);
      if (audioToImageRtvListen == null) {
        break missingId;
      }
      // The root must be a ConstraintLayout for this cast to succeed.
      return new LearnFragmentAudioToImgBinding((ConstraintLayout) root, ivStemPlay, exBottomCorrectAnim, dragRecycleView, audioToImageRtvListen);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
