/*
 * Binds R.layout.activity_phone_verify_login, a FrameLayout root with twelve required children, to
 * typed fields. Both inflate overloads inflate the layout without attaching it, optionally add it
 * to the parent, and then rely on bind. bind checks the children in declaration order, from ivBg
 * to btnLogin. It stops at the first one not found and throws with its resource name; otherwise it
 * returns a binding whose fields are all non-null. Each child is looked up by its own id, so no
 * two fields share a view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.soldetra.feature.account.impl.R;

/**
 * View binding of R.layout.activity_phone_verify_login (written in the form of the generated bindings).
 */
public final class ActivityPhoneVerifyLoginBinding implements ViewBinding {
  /**
   * The inflated top view. bind casts it to FrameLayout, so a layout with another root type throws
   * ClassCastException there; getRoot hands it back.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBg;

  /**
   * Declared as plain View, so any view class under R.id.blurView satisfies the lookup.
   */
  @NonNull
  public final View blurView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView btnLogin;

  /**
   * Private, and reached only through bind after all twelve lookups succeed. Its parameters are
   * positional, and several share a type (four TextViews, three ImageViews besides the root's
   * children), so a reorder compiles silently.
   */
  private ActivityPhoneVerifyLoginBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBg, @NonNull View blurView, @NonNull LinearLayout llContent, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull TextView tvSubtitle, @NonNull TextView tvCountryCode, @NonNull ImageView ivArrow, @NonNull EditText etPhone, @NonNull EditText etCode, @NonNull TextView tvGetCode, @NonNull TextView btnLogin) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.blurView = blurView;
    this.llContent = llContent;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvCountryCode = tvCountryCode;
    this.ivArrow = ivArrow;
    this.etPhone = etPhone;
    this.etCode = etCode;
    this.tvGetCode = tvGetCode;
    this.btnLogin = btnLogin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent given, the root's layout_ attributes have nothing to build LayoutParams from,
   * and the view stays detached until the caller adds it.
   */
  @NonNull
  public static ActivityPhoneVerifyLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against parent but not attaching lets the root get parent-typed LayoutParams, with
   * attaching done by addView below. attachToParent true with a null parent throws
   * NullPointerException there.
   */
  @NonNull
  public static ActivityPhoneVerifyLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_phone_verify_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneVerifyLoginBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // A break jumps past the return to the throw, with id holding the lookup that failed. For
    // example, if tvCountryCode is absent, the message names it, and ivArrow through btnLogin are
    // never looked up.
    missingId: {
      id = R.id.ivBg;
      // The lookup is generic, so a view under this id that is not an ImageView throws
      // ClassCastException at this assignment.
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.blurView;
      View blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvCountryCode;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etCode;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.tvGetCode;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, and rootView is cast to FrameLayout here.
      return new ActivityPhoneVerifyLoginBinding((FrameLayout) rootView, ivBg, blurView, llContent, ivBack, tvTitle, tvSubtitle, tvCountryCode, ivArrow, etPhone, etCode, tvGetCode, btnLogin);
    }
    // getResourceName turns the remembered id into its package:type/entry name for the exception
    // message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
