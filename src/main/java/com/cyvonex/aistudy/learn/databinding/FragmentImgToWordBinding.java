/*
 * Binds the fragment_img_to_word layout in one step: inflate builds the tree, optionally adds it
 * to a parent, then looks up the image, the recycler view and the correct_anim container by id.
 * The container is wrapped in its own LearnExBottomCorrectAnimBinding, so its children are reached
 * through correctAnim. The first id that is not found ends the lookup with a NullPointerException
 * naming it.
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

public final class FragmentImgToWordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LearnExBottomCorrectAnimBinding correctAnim;

  public FragmentImgToWordBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image, @NonNull RecyclerView recyclerView, @NonNull LearnExBottomCorrectAnimBinding correctAnim) {
    this.rootView = rootView;
    this.image = image;
    this.recyclerView = recyclerView;
    this.correctAnim = correctAnim;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImgToWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImgToWordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params only; addView then
    // attaches. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_img_to_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Remember which required child view is missing, to report it below
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(root, id);
      if (image == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.correct_anim;
      View correctAnimView = ViewBindings.findChildViewById(root, id);
      if (correctAnimView == null) {
        break missingId;
      }
      // Only the container view is looked up here; binding its inner views is left to
      // LearnExBottomCorrectAnimBinding.bind.
      LearnExBottomCorrectAnimBinding correctAnim = LearnExBottomCorrectAnimBinding.bind(correctAnimView);
      return new FragmentImgToWordBinding((ConstraintLayout) root, image, recyclerView, correctAnim);
    }
    // Example: image and recycler_view are found but correct_anim is absent; id was last set to
    // R.id.correct_anim, so that id is the one named in the exception.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
