/*
 * Holds the views of the common_trumpet_view layout: a LinearLayout root and its voiceImg
 * ImageView. inflate builds the layout and passes it to bind, which looks up the child by id and
 * throws if it is absent.
 */
package com.cyvonex.aistudy.learn.databinding;

import com.cyvonex.aistudy.learn.R;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class CommonTrumpetViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView voiceImg;

  public CommonTrumpetViewBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageView voiceImg) {
    this.rootLayout = rootLayout;
    this.voiceImg = voiceImg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CommonTrumpetViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTrumpetViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params and attaching is done
    // separately below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.common_trumpet_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTrumpetViewBinding bind(@NonNull View rootView) {
    int id;
    // In this labelled block a break carries the failing id to the exception below instead of
    // returning.
    missingId: {
      id = R.id.voiceImg;
      ImageView voiceImg = ViewBindings.findChildViewById(rootView, id);
      if (voiceImg == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayout, and any other root type throws
      // ClassCastException.
      return new CommonTrumpetViewBinding((LinearLayout) rootView, voiceImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
