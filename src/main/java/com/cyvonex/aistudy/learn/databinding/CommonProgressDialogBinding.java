/*
 * Declares no view fields or factory methods, and getRoot always returns null.
 */
package com.cyvonex.aistudy.learn.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class CommonProgressDialogBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
