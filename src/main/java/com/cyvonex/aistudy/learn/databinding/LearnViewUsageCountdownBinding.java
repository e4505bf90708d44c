/*
 * Binds the learn_view_usage_countdown layout, a LinearLayout root with a countdownText TextView.
 * inflate creates it, optionally attaches it to parent and calls bind. bind finds countdownText by
 * id or throws a NullPointerException carrying that id's resource name.
 */
package com.cyvonex.aistudy.learn.databinding;

import com.cyvonex.aistudy.learn.R;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class LearnViewUsageCountdownBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView countdownText;

  public LearnViewUsageCountdownBinding(@NonNull LinearLayout rootLayout,
      @NonNull TextView countdownText) {
    this.rootLayout = rootLayout;
    this.countdownText = countdownText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LearnViewUsageCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnViewUsageCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.learn_view_usage_countdown, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnViewUsageCountdownBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives one shared exit for a missing child: break skips the return and
    // falls through to the throw.
    missingId: {
      id = R.id.countdownText;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      return new LearnViewUsageCountdownBinding((LinearLayout) rootView, countdownText);
    }
    // For example, a missing countdownText gives a message ending in a name of the form
    // package:id/countdownText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
