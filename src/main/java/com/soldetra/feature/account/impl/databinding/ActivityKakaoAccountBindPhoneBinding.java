/*
 * Binds R.layout.activity_kakao_account_bind_phone, whose root is a FrameLayout with eight
 * required children, to typed fields. inflate inflates without attaching, adds the root to the
 * parent when asked, then calls bind. bind looks the children up one by one in declaration order.
 * It returns the binding once all eight are found and otherwise throws, naming the first absent
 * id. Each of the eight ids is looked up once, so every field holds a different view.
 */
package com.soldetra.feature.account.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.soldetra.feature.account.impl.R;

/**
 * View binding of R.layout.activity_kakao_account_bind_phone (written in the form of the generated bindings).
 */
public final class ActivityKakaoAccountBindPhoneBinding implements ViewBinding {
  /**
   * The inflated root, cast to FrameLayout in bind; a top-level view of another type fails there
   * with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View blurOverlay;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvDialCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final TextView tvSendCode;

  @NonNull
  public final TextView btnLogin;

  /**
   * Called only from bind once all eight lookups succeed, so no field is null.
   */
  private ActivityKakaoAccountBindPhoneBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBackground, @NonNull View blurOverlay, @NonNull ImageView ivBack, @NonNull TextView tvDialCode, @NonNull EditText etPhone, @NonNull EditText etCode, @NonNull TextView tvSendCode, @NonNull TextView btnLogin) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.blurOverlay = blurOverlay;
    this.ivBack = ivBack;
    this.tvDialCode = tvDialCode;
    this.etPhone = etPhone;
    this.etCode = etCode;
    this.tvSendCode = tvSendCode;
    this.btnLogin = btnLogin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKakaoAccountBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, or parent.addView throws NullPointerException.
   * The inflater still sees parent, so the root gets LayoutParams of parent's type before it is
   * attached.
   */
  @NonNull
  public static ActivityKakaoAccountBindPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_kakao_account_bind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKakaoAccountBindPhoneBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Each failed check breaks out with id naming that view. For example, without etCode the
    // checks stop there, and tvSendCode and btnLogin are never looked up.
    missingId: {
      id = R.id.ivBackground;
      // The generic lookup casts to ImageView on assignment, so a view of another class under this
      // id throws ClassCastException before the null check.
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.blurOverlay;
      View blurOverlay = ViewBindings.findChildViewById(rootView, id);
      if (blurOverlay == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvDialCode;
      TextView tvDialCode = ViewBindings.findChildViewById(rootView, id);
      if (tvDialCode == null) {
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

      id = R.id.tvSendCode;
      TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCode == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      return new ActivityKakaoAccountBindPhoneBinding((FrameLayout) rootView, ivBackground, blurOverlay, ivBack, tvDialCode, etPhone, etCode, tvSendCode, btnLogin);
    }
    // The message carries the resource name of the first absent id, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
