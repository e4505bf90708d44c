/*
 * Implements ViewBinding with only a getRoot method; the class declares no fields or view
 * references.
 */
package com.soldetra.feature.main.impl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemMainTabBinding implements ViewBinding {
  @NonNull
  @Override
  public final View getRoot() {
    return null;
  }
}
