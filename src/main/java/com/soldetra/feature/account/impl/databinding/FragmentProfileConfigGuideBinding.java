/*
 * Inflates or binds the fragment_profile_config_guide layout and keeps typed references to its
 * container, decorations, skip text, name field, birthday row, interest list, next button and
 * placeholder view. inflate produces the view tree and delegates to bind. bind searches for each
 * of the eleven required children by id in declaration order. It returns the binding when all are
 * found, and otherwise throws, naming the first one that is absent.
 */
package com.soldetra.feature.account.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.soldetra.core.designsystem.PlaceholderView;
import com.soldetra.feature.account.impl.R;

/**
 * View binding of R.layout.fragment_profile_config_guide (written in the form of the generated bindings).
 */
public final class FragmentProfileConfigGuideBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, exposed through getRoot; the container below is a separate
   * child found by id.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutProfileConfigGuideContainer;

  @NonNull
  public final ImageView ivDecorStart;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final LinearLayout layoutBirthday;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final RecyclerView rvInterest;

  @NonNull
  public final TextView btnNext;

  /**
   * A view type from the design-system module, found and typed like the platform views.
   */
  @NonNull
  public final PlaceholderView placeholderView;

  /**
   * Private; the only caller is bind, which passes a non-null view for every parameter.
   */
  private FragmentProfileConfigGuideBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layoutProfileConfigGuideContainer, @NonNull ImageView ivDecorStart, @NonNull TextView tvSkip, @NonNull EditText etName, @NonNull EditText nameInput, @NonNull LinearLayout layoutBirthday, @NonNull TextView tvBirthday, @NonNull ImageView ivArrow, @NonNull RecyclerView rvInterest, @NonNull TextView btnNext, @NonNull PlaceholderView placeholderView) {
    this.rootView = rootView;
    this.layoutProfileConfigGuideContainer = layoutProfileConfigGuideContainer;
    this.ivDecorStart = ivDecorStart;
    this.tvSkip = tvSkip;
    this.etName = etName;
    this.nameInput = nameInput;
    this.layoutBirthday = layoutBirthday;
    this.tvBirthday = tvBirthday;
    this.ivArrow = ivArrow;
    this.rvInterest = rvInterest;
    this.btnNext = btnNext;
    this.placeholderView = placeholderView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileConfigGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileConfigGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root layout params fitting that parent without attaching
    // it; the attach is a separate step, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile_config_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileConfigGuideBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Setting id before each lookup means a break leaves id naming the missing child; a layout
    // without tvBirthday breaks at the seventh check, and the message names id/tvBirthday.
    missingId: {
      id = R.id.layoutProfileConfigGuideContainer;
      LinearLayout layoutProfileConfigGuideContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfileConfigGuideContainer == null) {
        break missingId;
      }

      id = R.id.ivDecorStart;
      // The lookup is generic, so the cast to ImageView happens on assignment; a view with this id
      // but another class throws ClassCastException here instead of being reported as missing.
      ImageView ivDecorStart = ViewBindings.findChildViewById(rootView, id);
      if (ivDecorStart == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.layoutBirthday;
      LinearLayout layoutBirthday = ViewBindings.findChildViewById(rootView, id);
      if (layoutBirthday == null) {
        break missingId;
      }

      id = R.id.tvBirthday;
      TextView tvBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.rvInterest;
      RecyclerView rvInterest = ViewBindings.findChildViewById(rootView, id);
      if (rvInterest == null) {
        break missingId;
      }

      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.placeholderView;
      // Resolved last, so a missing placeholder is reported only when every earlier child was
      // found.
      PlaceholderView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      // The root view itself must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentProfileConfigGuideBinding((FrameLayout) rootView, layoutProfileConfigGuideContainer, ivDecorStart, tvSkip, etName, nameInput, layoutBirthday, tvBirthday, ivArrow, rvInterest, btnNext, placeholderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the id into its full "package:id/name" form for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
