/*
 * Inflates fragment_sentence_drag and looks up six required views by id in a fixed order: image,
 * stem text, options row, two play views, and the result container. The result container gets its
 * own nested LearnExBottomCorrectAnimBinding. The first id that cannot be found stops the lookup,
 * and a NullPointerException names it. All found views go into final public fields, and the
 * ConstraintLayout root is exposed through getRoot.
 */
package com.cyvonex.aistudy.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cyvonex.aistudy.learn.R;
import com.soldetra.feature.bravenia.learn.view.TrumpetView;

public final class FragmentSentenceDragBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvStem;

  @NonNull
  public final LinearLayout llOptions;

  @NonNull
  public final ImageView trumpet;

  @NonNull
  public final TrumpetView ivStemPlay;

  @NonNull
  public final LearnExBottomCorrectAnimBinding layoutResult;

  public FragmentSentenceDragBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivImage, @NonNull TextView tvStem, @NonNull LinearLayout llOptions, @NonNull ImageView trumpet, @NonNull TrumpetView ivStemPlay, @NonNull LearnExBottomCorrectAnimBinding layoutResult) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvStem = tvStem;
    this.llOptions = llOptions;
    this.trumpet = trumpet;
    this.ivStemPlay = ivStemPlay;
    this.layoutResult = layoutResult;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSentenceDragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSentenceDragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the parent only gives layout params; the explicit addView
    // attaches, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sentence_drag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Remember which required child view is missing, to report it below
    int id;
    missingId: {
      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(root, id);
      if (ivImage == null) {
        break missingId;
      }
      id = R.id.tv_stem;
      TextView tvStem = ViewBindings.findChildViewById(root, id);
      if (tvStem == null) {
        break missingId;
      }
      id = R.id.ll_options;
      LinearLayout llOptions = ViewBindings.findChildViewById(root, id);
      if (llOptions == null) {
        break missingId;
      }
      id = R.id.trumpet;
      ImageView trumpet = ViewBindings.findChildViewById(root, id);
      if (trumpet == null) {
        break missingId;
      }
      id = R.id.iv_stem_play;
      // findChildViewById is generic, so the type comes from this declaration; a view of another
      // class under iv_stem_play fails with a ClassCastException rather than the missing-view
      // message.
      TrumpetView ivStemPlay = ViewBindings.findChildViewById(root, id);
      if (ivStemPlay == null) {
        break missingId;
      }
      id = R.id.layout_result;
      View layoutResultView = ViewBindings.findChildViewById(root, id);
      if (layoutResultView == null) {
        break missingId;
      }
      // The nested bind is only reached once every earlier lookup has succeeded, and it handles
      // the container's own children.
      LearnExBottomCorrectAnimBinding layoutResult = LearnExBottomCorrectAnimBinding.bind(layoutResultView);
      return new FragmentSentenceDragBinding((ConstraintLayout) root, ivImage, tvStem, llOptions, trumpet, ivStemPlay, layoutResult);
    }
    // Example: if tv_stem is found but ll_options is not, id still holds R.id.ll_options, and the
    // message names that id.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
