/*
 * Binds the me_activity_profile_edit layout: a LinearLayout root and fifteen child views. These
 * include an EditText, five LinearLayout rows and option containers, and the ImageViews and
 * TextViews inside them. Each inflate overload ends in bind, which looks up the fifteen ids in a
 * fixed order. bind either builds the binding from all of them or throws with the name of the
 * first missing id. The fields are public and final, so callers read the views directly.
 */
package com.soldetra.feature.me.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldetra.feature.me.impl.R;

/**
 * Widget types are written fully qualified because only View, ViewGroup and LayoutInflater are
 * imported from android.view, and no android.widget classes are imported.
 */
public final class MeActivityProfileEditBinding implements ViewBinding {
  /**
   * Obtained by casting the view bind receives, not by id lookup, so the layout's root must be a
   * LinearLayout.
   */
  @NonNull
  public final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final android.widget.TextView btnSave;

  @NonNull
  public final android.widget.ImageView ivAvatar;

  @NonNull
  public final android.widget.EditText etUserName;

  @NonNull
  public final android.widget.LinearLayout boyOption;

  @NonNull
  public final android.widget.ImageView ivBoyChecked;

  @NonNull
  public final android.widget.LinearLayout girlOption;

  @NonNull
  public final android.widget.ImageView ivGirlChecked;

  @NonNull
  public final android.widget.LinearLayout birthdayRow;

  @NonNull
  public final android.widget.TextView tvBirthday;

  @NonNull
  public final android.widget.LinearLayout countryRow;

  @NonNull
  public final android.widget.ImageView ivCountryFlag;

  @NonNull
  public final android.widget.TextView tvCountryName;

  @NonNull
  public final android.widget.LinearLayout languageRow;

  @NonNull
  public final android.widget.TextView tvLanguage;

  /**
   * The constructor is public and does not check its arguments. Only bind guarantees they are the
   * non-null views of one inflated tree.
   */
  public MeActivityProfileEditBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView ivBack, @NonNull android.widget.TextView btnSave, @NonNull android.widget.ImageView ivAvatar, @NonNull android.widget.EditText etUserName, @NonNull android.widget.LinearLayout boyOption, @NonNull android.widget.ImageView ivBoyChecked, @NonNull android.widget.LinearLayout girlOption, @NonNull android.widget.ImageView ivGirlChecked, @NonNull android.widget.LinearLayout birthdayRow, @NonNull android.widget.TextView tvBirthday, @NonNull android.widget.LinearLayout countryRow, @NonNull android.widget.ImageView ivCountryFlag, @NonNull android.widget.TextView tvCountryName, @NonNull android.widget.LinearLayout languageRow, @NonNull android.widget.TextView tvLanguage) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.btnSave = btnSave;
    this.ivAvatar = ivAvatar;
    this.etUserName = etUserName;
    this.boyOption = boyOption;
    this.ivBoyChecked = ivBoyChecked;
    this.girlOption = girlOption;
    this.ivGirlChecked = ivGirlChecked;
    this.birthdayRow = birthdayRow;
    this.tvBirthday = tvBirthday;
    this.countryRow = countryRow;
    this.ivCountryFlag = ivCountryFlag;
    this.tvCountryName = tvCountryName;
    this.languageRow = languageRow;
    this.tvLanguage = tvLanguage;
  }

  /**
   * Declared to return View rather than LinearLayout, so code that needs LinearLayout methods on
   * the root reads rootView instead.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MeActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is neither attached nor given layout params by a
    // container.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates me_activity_profile_edit; parent may be null and only supplies layout params unless attachToParent.
   */
  @NonNull
  public static MeActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's own root, which bind's cast
    // requires. When attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.me_activity_profile_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated tree whose root is a LinearLayout containing all fifteen ids. It never
   * returns null.
   */
  @NonNull
  public static MeActivityProfileEditBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // A null lookup breaks out of this block to the throw, with id left at the first id in this
    // order that was not found.
    missingId: {
      // For example, if ivBack and btnSave are found but ivAvatar is not, the block exits with id
      // equal to R.id.ivAvatar. That name is reported, and the remaining ids are never searched.
      id = R.id.ivBack;
      android.widget.ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.btnSave;
      android.widget.TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }
      id = R.id.ivAvatar;
      android.widget.ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }
      id = R.id.etUserName;
      // The found view is cast to EditText without a check at the call, so a view of another class
      // under this id throws ClassCastException here rather than being reported as missing.
      android.widget.EditText etUserName = ViewBindings.findChildViewById(rootView, id);
      if (etUserName == null) {
        break missingId;
      }
      id = R.id.boyOption;
      android.widget.LinearLayout boyOption = ViewBindings.findChildViewById(rootView, id);
      if (boyOption == null) {
        break missingId;
      }
      id = R.id.ivBoyChecked;
      android.widget.ImageView ivBoyChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivBoyChecked == null) {
        break missingId;
      }
      id = R.id.girlOption;
      android.widget.LinearLayout girlOption = ViewBindings.findChildViewById(rootView, id);
      if (girlOption == null) {
        break missingId;
      }
      id = R.id.ivGirlChecked;
      android.widget.ImageView ivGirlChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivGirlChecked == null) {
        break missingId;
      }
      id = R.id.birthdayRow;
      android.widget.LinearLayout birthdayRow = ViewBindings.findChildViewById(rootView, id);
      if (birthdayRow == null) {
        break missingId;
      }
      id = R.id.tvBirthday;
      android.widget.TextView tvBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthday == null) {
        break missingId;
      }
      id = R.id.countryRow;
      android.widget.LinearLayout countryRow = ViewBindings.findChildViewById(rootView, id);
      if (countryRow == null) {
        break missingId;
      }
      id = R.id.ivCountryFlag;
      android.widget.ImageView ivCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivCountryFlag == null) {
        break missingId;
      }
      id = R.id.tvCountryName;
      android.widget.TextView tvCountryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryName == null) {
        break missingId;
      }
      id = R.id.languageRow;
      android.widget.LinearLayout languageRow = ViewBindings.findChildViewById(rootView, id);
      if (languageRow == null) {
        break missingId;
      }
      id = R.id.tvLanguage;
      android.widget.TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }
      // Reached only after all fifteen lookups succeeded. The root cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new MeActivityProfileEditBinding((android.widget.LinearLayout) rootView, ivBack, btnSave, ivAvatar, etUserName, boyOption, ivBoyChecked, girlOption, ivGirlChecked, birthdayRow, tvBirthday, countryRow, ivCountryFlag, tvCountryName, languageRow, tvLanguage);
    }
    // getResourceName maps the numeric id back to its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
