/*
 * Gives typed access to the four bubble views of the layout_home_bubbles layout. bind looks them
 * up by id, bubble1 to bubble4, and either returns an instance holding them or throws, naming the
 * first one missing. inflate creates the tree detached, optionally attaches it, and defers to
 * bind.
 */
package com.soldetra.feature.home.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldetra.feature.home.impl.R;

public final class LayoutHomeBubblesBinding implements ViewBinding {
  @NonNull
  public final android.widget.FrameLayout rootView;

  /**
   * Each bubble is typed as plain View, so callers get only View methods without a cast.
   */
  @NonNull
  public final android.view.View bubble1;

  @NonNull
  public final android.view.View bubble2;

  @NonNull
  public final android.view.View bubble3;

  @NonNull
  public final android.view.View bubble4;

  public LayoutHomeBubblesBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.view.View bubble1, @NonNull android.view.View bubble2, @NonNull android.view.View bubble3, @NonNull android.view.View bubble4) {
    this.rootView = rootView;
    this.bubble1 = bubble1;
    this.bubble2 = bubble2;
    this.bubble3 = bubble3;
    this.bubble4 = bubble4;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeBubblesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates layout_home_bubbles; parent may be null and only supplies layout params unless attachToParent.
   */
  @NonNull
  public static LayoutHomeBubblesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_home_bubbles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With bubble2 and bubble4 both absent, the message names bubble2, because the search stops at
   * the first miss; only rootView's descendants are searched.
   */
  @NonNull
  public static LayoutHomeBubblesBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // A miss breaks out with id still set; the block otherwise ends in return, so the throw below
    // runs only on a miss.
    missingId: {
      id = R.id.bubble1;
      android.view.View bubble1 = ViewBindings.findChildViewById(rootView, id);
      if (bubble1 == null) {
        break missingId;
      }
      id = R.id.bubble2;
      android.view.View bubble2 = ViewBindings.findChildViewById(rootView, id);
      if (bubble2 == null) {
        break missingId;
      }
      id = R.id.bubble3;
      android.view.View bubble3 = ViewBindings.findChildViewById(rootView, id);
      if (bubble3 == null) {
        break missingId;
      }
      id = R.id.bubble4;
      android.view.View bubble4 = ViewBindings.findChildViewById(rootView, id);
      if (bubble4 == null) {
        break missingId;
      }
      // The cast requires rootView to be a FrameLayout, else ClassCastException.
      return new LayoutHomeBubblesBinding((android.widget.FrameLayout) rootView, bubble1, bubble2, bubble3, bubble4);
    }
    // getResourceName yields the full package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
