/*
 * Gives typed, non-null references to the views of the me_fragment_sidebar layout, whose root is a
 * ScrollView. Either inflate method builds the view tree and hands it to bind. bind finds each
 * required child by id in a fixed order and passes them all to the constructor, and getRoot then
 * returns the root. bind can also be called on a tree inflated elsewhere, and any missing view
 * makes it throw rather than return a partly filled binding.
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

public final class MeFragmentSidebarBinding implements ViewBinding {
  @NonNull
  public final android.widget.ScrollView rootView;

  @NonNull
  public final android.widget.FrameLayout iconAvatar;

  @NonNull
  public final android.widget.ImageView ivAvatar;

  @NonNull
  public final android.widget.ImageView ivGenderBadge;

  /**
   * This is the module's own GradientOutlineTextView, so the layout must declare that class at
   * this id, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final com.soldetra.feature.me.impl.ui.sidebar.GradientOutlineTextView tvNickname;

  @NonNull
  public final android.widget.TextView tvAge;

  @NonNull
  public final android.widget.TextView tvCountry;

  @NonNull
  public final android.widget.TextView imgClickLogout;

  @NonNull
  public final android.widget.LinearLayout tvNick;

  @NonNull
  public final android.widget.TextView tvInterfaceLanguage;

  @NonNull
  public final android.widget.TextView imgGoto;

  @NonNull
  public final android.widget.TextView relDownHelp;

  @NonNull
  public final android.widget.TextView relAbout;

  @NonNull
  public final android.widget.TextView tvEntry;

  @NonNull
  public final android.widget.TextView iconCover;

  @NonNull
  public final android.widget.TextView txtVersion;

  /**
   * Stores the references without checking them; bind is the path that guarantees none is null, so
   * a direct caller must guarantee the same.
   */
  public MeFragmentSidebarBinding(@NonNull android.widget.ScrollView rootView, @NonNull android.widget.FrameLayout iconAvatar, @NonNull android.widget.ImageView ivAvatar, @NonNull android.widget.ImageView ivGenderBadge, @NonNull com.soldetra.feature.me.impl.ui.sidebar.GradientOutlineTextView tvNickname, @NonNull android.widget.TextView tvAge, @NonNull android.widget.TextView tvCountry, @NonNull android.widget.TextView imgClickLogout, @NonNull android.widget.LinearLayout tvNick, @NonNull android.widget.TextView tvInterfaceLanguage, @NonNull android.widget.TextView imgGoto, @NonNull android.widget.TextView relDownHelp, @NonNull android.widget.TextView relAbout, @NonNull android.widget.TextView tvEntry, @NonNull android.widget.TextView iconCover, @NonNull android.widget.TextView txtVersion) {
    this.rootView = rootView;
    this.iconAvatar = iconAvatar;
    this.ivAvatar = ivAvatar;
    this.ivGenderBadge = ivGenderBadge;
    this.tvNickname = tvNickname;
    this.tvAge = tvAge;
    this.tvCountry = tvCountry;
    this.imgClickLogout = imgClickLogout;
    this.tvNick = tvNick;
    this.tvInterfaceLanguage = tvInterfaceLanguage;
    this.imgGoto = imgGoto;
    this.relDownHelp = relDownHelp;
    this.relAbout = relAbout;
    this.tvEntry = tvEntry;
    this.iconCover = iconCover;
    this.txtVersion = txtVersion;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MeFragmentSidebarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates me_fragment_sidebar; parent may be null and only supplies layout params unless attachToParent.
   */
  @NonNull
  public static MeFragmentSidebarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than
    // parent, so attaching is done separately by addView; attachToParent therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.me_fragment_sidebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached, so the same checks apply in both
    // cases.
    return bind(root);
  }

  @NonNull
  public static MeFragmentSidebarBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Each lookup sets id before searching, so on a break id names the view not found. The checks
    // run in field order and stop at the first gap, so only one missing view is reported even if
    // several are absent. Example: if tvAge is missing, the four views before it are found, id
    // becomes R.id.tvAge, and control leaves the block at its null check.
    missingId: {
      id = R.id.iconAvatar;
      android.widget.FrameLayout iconAvatar = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar == null) {
        break missingId;
      }
      id = R.id.ivAvatar;
      android.widget.ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }
      id = R.id.ivGenderBadge;
      android.widget.ImageView ivGenderBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivGenderBadge == null) {
        break missingId;
      }
      id = R.id.tvNickname;
      com.soldetra.feature.me.impl.ui.sidebar.GradientOutlineTextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }
      id = R.id.tvAge;
      android.widget.TextView tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }
      id = R.id.tvCountry;
      android.widget.TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }
      id = R.id.imgClickLogout;
      android.widget.TextView imgClickLogout = ViewBindings.findChildViewById(rootView, id);
      if (imgClickLogout == null) {
        break missingId;
      }
      id = R.id.tvNick;
      android.widget.LinearLayout tvNick = ViewBindings.findChildViewById(rootView, id);
      if (tvNick == null) {
        break missingId;
      }
      id = R.id.tvInterfaceLanguage;
      android.widget.TextView tvInterfaceLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvInterfaceLanguage == null) {
        break missingId;
      }
      id = R.id.imgGoto;
      android.widget.TextView imgGoto = ViewBindings.findChildViewById(rootView, id);
      if (imgGoto == null) {
        break missingId;
      }
      id = R.id.relDownHelp;
      android.widget.TextView relDownHelp = ViewBindings.findChildViewById(rootView, id);
      if (relDownHelp == null) {
        break missingId;
      }
      id = R.id.relAbout;
      android.widget.TextView relAbout = ViewBindings.findChildViewById(rootView, id);
      if (relAbout == null) {
        break missingId;
      }
      id = R.id.tvEntry;
      android.widget.TextView tvEntry = ViewBindings.findChildViewById(rootView, id);
      if (tvEntry == null) {
        break missingId;
      }
      id = R.id.iconCover;
      android.widget.TextView iconCover = ViewBindings.findChildViewById(rootView, id);
      if (iconCover == null) {
        break missingId;
      }
      id = R.id.txtVersion;
      android.widget.TextView txtVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }
      // Reached only when all fifteen children were found; the root is cast to ScrollView here,
      // which throws a ClassCastException if the layout's root is another class.
      return new MeFragmentSidebarBinding((android.widget.ScrollView) rootView, iconAvatar, ivAvatar, ivGenderBadge, tvNickname, tvAge, tvCountry, imgClickLogout, tvNick, tvInterfaceLanguage, imgGoto, relDownHelp, relAbout, tvEntry, iconCover, txtVersion);
    }
    // getResourceName turns the numeric id into its full name, of the form package:id/tvAge in the
    // example above, so the exception message names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
