/*
 * Inflates or binds the activity_pick_country layout and keeps typed references to its search
 * field, country list, confirm button and two containers. inflate builds the view tree and passes
 * it to bind. bind looks up each required child by id in a fixed order and either returns the
 * binding or throws, naming the first child it could not find.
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
 * View binding of R.layout.activity_pick_country (written in the form of the generated bindings).
 */
public final class ActivityPickCountryBinding implements ViewBinding {
  /**
   * The view given to bind and returned by getRoot; flRoot is a separate child found under it by
   * id.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final LinearLayout clContent;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView rvCountry;

  @NonNull
  public final TextView btnConfirm;

  /**
   * Private, so every instance comes from bind after all five children were found.
   */
  private ActivityPickCountryBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flRoot, @NonNull LinearLayout clContent, @NonNull EditText etSearch, @NonNull RecyclerView rvCountry, @NonNull TextView btnConfirm) {
    this.rootView = rootView;
    this.flRoot = flRoot;
    this.clContent = clContent;
    this.etSearch = etSearch;
    this.rvCountry = rvCountry;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPickCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPickCountryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params suited to that parent, while
    // false defers attaching to the check below; attachToParent true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_pick_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPickCountryBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the missing view's id; a
    // layout without etSearch stops at the third check, and the message names id/etSearch.
    missingId: {
      id = R.id.flRoot;
      FrameLayout flRoot = ViewBindings.findChildViewById(rootView, id);
      if (flRoot == null) {
        break missingId;
      }

      id = R.id.clContent;
      LinearLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rvCountry;
      RecyclerView rvCountry = ViewBindings.findChildViewById(rootView, id);
      if (rvCountry == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // The cast requires the root itself to be a FrameLayout, otherwise it throws
      // ClassCastException.
      return new ActivityPickCountryBinding((FrameLayout) rootView, flRoot, clContent, etSearch, rvCountry, btnConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full "package:id/name" form, so the message says which view is
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
