/*
 * Implements ViewBinding without any fields or views; its getRoot method returns null.
 */
package com.soldetra.core.designsystem.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class DsDialogNameInputBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
