package com.cyvonex.aistudy.learn.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the LinearLayout root and its countdown TextView; both are final and set only by the
 * constructor.
 */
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
}
