/*
 * Inflates or wraps the lesson-finished layout and resolves twelve required children under a
 * RelativeLayout root: a Lottie view, three lesson groups, and two text actions. inflate always
 * delegates to bind, which checks every child in order before any object exists. A missing view
 * ends the process with a NullPointerException naming its resource. Each lesson group index 0 to 2
 * contributes a container, a RollingTextView and a TextView, looked up in that order.
 */
package com.cyvonex.aistudy.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.cyvonex.aistudy.learn.R;
import com.soldetra.feature.bravenia.learn.view.RollingTextView;

/**
 * Fields are final and set only by the constructor, so a binding always reflects the single tree
 * given to bind.
 */
public final class LearnFinishedAnimLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LottieAnimationView vLottie;

  @NonNull
  public final LinearLayout layLesson0;

  @NonNull
  public final RollingTextView numLesson0Tv;

  @NonNull
  public final TextView contentLesson0Tv;

  @NonNull
  public final LinearLayout layLesson1;

  @NonNull
  public final RollingTextView numLesson1Tv;

  @NonNull
  public final TextView contentLesson1Tv;

  @NonNull
  public final LinearLayout layLesson2;

  @NonNull
  public final RollingTextView numLesson2Tv;

  @NonNull
  public final TextView contentLesson2Tv;

  @NonNull
  public final TextView shareTv;

  @NonNull
  public final TextView nextTv;

  /**
   * Several consecutive parameters share a type, for example contentLesson2Tv, shareTv and nextTv
   * are all TextView. Swapping arguments still compiles, so the order in the bind call must match
   * this list.
   */
  public LearnFinishedAnimLayoutBinding(@NonNull RelativeLayout rootLayout,
      @NonNull LottieAnimationView vLottie,
      @NonNull LinearLayout layLesson0,
      @NonNull RollingTextView numLesson0Tv,
      @NonNull TextView contentLesson0Tv,
      @NonNull LinearLayout layLesson1,
      @NonNull RollingTextView numLesson1Tv,
      @NonNull TextView contentLesson1Tv,
      @NonNull LinearLayout layLesson2,
      @NonNull RollingTextView numLesson2Tv,
      @NonNull TextView contentLesson2Tv,
      @NonNull TextView shareTv,
      @NonNull TextView nextTv) {
    this.rootLayout = rootLayout;
    this.vLottie = vLottie;
    this.layLesson0 = layLesson0;
    this.numLesson0Tv = numLesson0Tv;
    this.contentLesson0Tv = contentLesson0Tv;
    this.layLesson1 = layLesson1;
    this.numLesson1Tv = numLesson1Tv;
    this.contentLesson1Tv = contentLesson1Tv;
    this.layLesson2 = layLesson2;
    this.numLesson2Tv = numLesson2Tv;
    this.contentLesson2Tv = contentLesson2Tv;
    this.shareTv = shareTv;
    this.nextTv = nextTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root narrowed to RelativeLayout, which is the type bind casts to.
    return rootLayout;
  }

  @NonNull
  public static LearnFinishedAnimLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the caller adds getRoot() wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnFinishedAnimLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so bind always receives the layout root, never the parent.
    View root = inflater.inflate(R.layout.learn_finished_anim_layout, parent, false);
    // The parent must be non-null whenever attachToParent is true, as it is used without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnFinishedAnimLayoutBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Twelve lookups follow. Each first records its id, so a break reports the earliest missing
    // view. For example, if numLesson1Tv and shareTv are absent, the message names numLesson1Tv.
    missingId: {
      id = R.id.vLottie;
      LottieAnimationView vLottie = ViewBindings.findChildViewById(rootView, id);
      if (vLottie == null) {
        break missingId;
      }

      // The three lesson groups are checked one after another, each as container, number, then
      // content; reordering these steps changes which view a failure names.
      id = R.id.layLesson0;
      LinearLayout layLesson0 = ViewBindings.findChildViewById(rootView, id);
      if (layLesson0 == null) {
        break missingId;
      }

      id = R.id.numLesson0Tv;
      RollingTextView numLesson0Tv = ViewBindings.findChildViewById(rootView, id);
      if (numLesson0Tv == null) {
        break missingId;
      }

      id = R.id.contentLesson0Tv;
      TextView contentLesson0Tv = ViewBindings.findChildViewById(rootView, id);
      if (contentLesson0Tv == null) {
        break missingId;
      }

      id = R.id.layLesson1;
      LinearLayout layLesson1 = ViewBindings.findChildViewById(rootView, id);
      if (layLesson1 == null) {
        break missingId;
      }

      id = R.id.numLesson1Tv;
      RollingTextView numLesson1Tv = ViewBindings.findChildViewById(rootView, id);
      if (numLesson1Tv == null) {
        break missingId;
      }

      id = R.id.contentLesson1Tv;
      TextView contentLesson1Tv = ViewBindings.findChildViewById(rootView, id);
      if (contentLesson1Tv == null) {
        break missingId;
      }

      id = R.id.layLesson2;
      LinearLayout layLesson2 = ViewBindings.findChildViewById(rootView, id);
      if (layLesson2 == null) {
        break missingId;
      }

      id = R.id.numLesson2Tv;
      RollingTextView numLesson2Tv = ViewBindings.findChildViewById(rootView, id);
      if (numLesson2Tv == null) {
        break missingId;
      }

      id = R.id.contentLesson2Tv;
      TextView contentLesson2Tv = ViewBindings.findChildViewById(rootView, id);
      if (contentLesson2Tv == null) {
        break missingId;
      }

      id = R.id.shareTv;
      TextView shareTv = ViewBindings.findChildViewById(rootView, id);
      if (shareTv == null) {
        break missingId;
      }

      id = R.id.nextTv;
      TextView nextTv = ViewBindings.findChildViewById(rootView, id);
      if (nextTv == null) {
        break missingId;
      }

      // Only reached after all twelve lookups succeed. The argument order mirrors the constructor,
      // and the cast throws if the root is not a RelativeLayout.
      return new LearnFinishedAnimLayoutBinding((RelativeLayout) rootView, vLottie, layLesson0, numLesson0Tv, contentLesson0Tv, layLesson1, numLesson1Tv, contentLesson1Tv, layLesson2, numLesson2Tv, contentLesson2Tv, shareTv, nextTv);
    }
    // Gives a full name such as "pkg:id/text", so the message names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
