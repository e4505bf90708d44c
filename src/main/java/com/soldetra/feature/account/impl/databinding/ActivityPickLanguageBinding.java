/*
 * Inflates or binds the activity_pick_language layout and keeps typed references to its search
 * box, language list, empty-state text and save button. inflate creates the view tree and hands it
 * to bind. bind resolves the six required children by id in a set order; it builds the binding
 * only when every one is present, and otherwise throws with the name of the first one missing.
 */
package com.soldetra.feature.account.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.soldetra.feature.account.impl.R;

/**
 * View binding of R.layout.activity_pick_language (written in the form of the generated bindings).
 */
public final class ActivityPickLanguageBinding implements ViewBinding {
  /**
   * The view bind was called with and getRoot returns; rootLayout is a distinct child looked up by
   * id, not this view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final FrameLayout laySearchLayout;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView rvLanguages;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView btnSave;

  /**
   * Only bind calls this constructor, after every required child has been found, so no field is
   * ever null.
   */
  private ActivityPickLanguageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootLayout, @NonNull FrameLayout laySearchLayout, @NonNull EditText etSearch, @NonNull RecyclerView rvLanguages, @NonNull TextView tvEmpty, @NonNull TextView btnSave) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.laySearchLayout = laySearchLayout;
    this.etSearch = etSearch;
    this.rvLanguages = rvLanguages;
    this.tvEmpty = tvEmpty;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPickLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPickLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, and only when asked,
    // which is why attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pick_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPickLanguageBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // The lookups run in field order, and each assigns id first, so breaking out leaves id set to
    // the absent view; if rvLanguages is missing, the fourth check breaks and the message names
    // id/rvLanguages.
    missingId: {
      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.laySearchLayout;
      FrameLayout laySearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (laySearchLayout == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rvLanguages;
      // The generic lookup result is cast to the declared type on assignment, so a view with this
      // id but another class fails with ClassCastException rather than a missing-view error.
      RecyclerView rvLanguages = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguages == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityPickLanguageBinding((LinearLayout) rootView, rootLayout, laySearchLayout, etSearch, rvLanguages, tvEmpty, btnSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name from getResourceName, such as
    // "package:id/tvEmpty".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
