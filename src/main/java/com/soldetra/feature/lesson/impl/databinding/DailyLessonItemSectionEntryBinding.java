/*
 * View binding with no bound views, whose root accessor returns null.
 */
package com.soldetra.feature.lesson.impl.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class DailyLessonItemSectionEntryBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
