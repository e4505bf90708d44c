/*
 * Holds no views; getRoot returns null, so callers get no view to attach.
 */
package com.soldetra.feature.radio.impl.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class LayoutRadioShakeViewBinding implements ViewBinding {

  @Override
  public View getRoot() {
    return null;
  }
}
