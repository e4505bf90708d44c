/*
 * Inflates fragment_sentence_to_img and looks up the stem text, the correct_anim container, the
 * options list and two play views by id. Each result goes into a final public field. The
 * correct_anim container is wrapped at once in a nested LearnExBottomCorrectAnimBinding. Lookup
 * stops at the first id not found, and a NullPointerException naming that id is thrown; otherwise
 * the ConstraintLayout root and the found views form the binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cyvonex.aistudy.learn.R;
import com.soldetra.feature.bravenia.learn.view.TrumpetView;

public final class FragmentSentenceToImgBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvStem;

  @NonNull
  public final LearnExBottomCorrectAnimBinding correctAnim;

  @NonNull
  public final RecyclerView rvOptions;

  @NonNull
  public final ImageView trumpet;

  @NonNull
  public final TrumpetView ivStemPlay;

  public FragmentSentenceToImgBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvStem, @NonNull LearnExBottomCorrectAnimBinding correctAnim, @NonNull RecyclerView rvOptions, @NonNull ImageView trumpet, @NonNull TrumpetView ivStemPlay) {
    this.rootView = rootView;
    this.tvStem = tvStem;
    this.correctAnim = correctAnim;
    this.rvOptions = rvOptions;
    this.trumpet = trumpet;
    this.ivStemPlay = ivStemPlay;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSentenceToImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSentenceToImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params and addView does any
    // attaching; passing attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_sentence_to_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Remember which required child view is missing, to report it below
    int id;
    missingId: {
      id = R.id.tv_stem;
      TextView tvStem = ViewBindings.findChildViewById(root, id);
      if (tvStem == null) {
        break missingId;
      }
      id = R.id.correct_anim;
      View correctAnimView = ViewBindings.findChildViewById(root, id);
      if (correctAnimView == null) {
        break missingId;
      }
      // The nested binding runs before rv_options is even looked up, so whatever
      // LearnExBottomCorrectAnimBinding.bind does with the container happens before the remaining
      // checks.
      LearnExBottomCorrectAnimBinding correctAnim = LearnExBottomCorrectAnimBinding.bind(correctAnimView);
      id = R.id.rv_options;
      RecyclerView rvOptions = ViewBindings.findChildViewById(root, id);
      if (rvOptions == null) {
        break missingId;
      }
      id = R.id.trumpet;
      ImageView trumpet = ViewBindings.findChildViewById(root, id);
      if (trumpet == null) {
        break missingId;
      }
      id = R.id.iv_stem_play;
      // The declared type sets the cast: a view of another class under iv_stem_play gives a
      // ClassCastException rather than the missing-view message.
      TrumpetView ivStemPlay = ViewBindings.findChildViewById(root, id);
      if (ivStemPlay == null) {
        break missingId;
      }
      return new FragmentSentenceToImgBinding((ConstraintLayout) root, tvStem, correctAnim, rvOptions, trumpet, ivStemPlay);
    }
    // Example: tv_stem and correct_anim found, rv_options absent: id was last set to
    // R.id.rv_options, so that name is reported.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
