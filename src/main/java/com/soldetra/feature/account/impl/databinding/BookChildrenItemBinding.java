/*
 * Implements ViewBinding with no fields, and getRoot always returns null.
 */
package com.soldetra.feature.account.impl.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class BookChildrenItemBinding implements ViewBinding {

  @Override
  public final View getRoot() {
    return null;
  }

}
